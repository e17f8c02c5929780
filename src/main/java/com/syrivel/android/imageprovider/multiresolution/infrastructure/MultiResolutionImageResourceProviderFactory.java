/*
 * Builds MultiResolutionImageResourceProvider instances for full-page ads, banner ads and markers.
 * They differ only in the ImageResolutionResolver handed to each, and all three read images
 * through an ImageResourceDAOFactoryImpl built from the caller's Context. The two ad resolvers
 * filter candidates by the display's current orientation and then apply a per-orientation
 * selection strategy. Markers use the NULL resolver, which takes the first candidate.
 */
package com.syrivel.android.imageprovider.multiresolution.infrastructure;

import android.content.Context;

import com.syrivel.android.imageprovider.multiresolution.domain.MultiResolutionImageResourceProvider;
import com.syrivel.android.imageprovider.singleresolution.domain.ImageResolutionResolver;
import com.syrivel.android.imageprovider.singleresolution.domain.LandscapePortraitStrategyResolutionResolver;
import com.syrivel.android.imageprovider.singleresolution.domain.strategy.BiggerWidthIfContainElementSelectorDecorator;
import com.syrivel.android.imageprovider.singleresolution.domain.strategy.MinHeightDifferenceStrategy;
import com.syrivel.android.imageprovider.singleresolution.domain.strategy.MinWidthDifferenceStrategy;
import com.syrivel.android.imageprovider.singleresolution.infrastructure.ImageResourceDAOFactoryImpl;
import com.syrivel.atouch.domain.ad.ImageResourceProvider;
import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.infrastructure.android.ad.ImageResourceProviderFactory;

public class MultiResolutionImageResourceProviderFactory implements ImageResourceProviderFactory {

	@Override
	public ImageResourceProvider createFullPageAdResourceProvider(DisplayContextProvider context, Context callerContext) {
		// Full-page ads use a different strategy for each orientation: MinWidthDifferenceStrategy
		// for landscape and MinHeightDifferenceStrategy for portrait.
		MinWidthDifferenceStrategy landscapeAlgorithm = new MinWidthDifferenceStrategy();
		MinHeightDifferenceStrategy portraitAlgorithm = new MinHeightDifferenceStrategy();
		
		LandscapePortraitStrategyResolutionResolver imageResolutionResolver = new LandscapePortraitStrategyResolutionResolver(context, landscapeAlgorithm, portraitAlgorithm);
		return new MultiResolutionImageResourceProvider(new ImageResourceDAOFactoryImpl(callerContext), imageResolutionResolver);
	}
	
	@Override
	public ImageResourceProvider createBannerAdResourceProvider(DisplayContextProvider context, Context callerContext) {
		// Banner ads use the same decorated MinWidthDifferenceStrategy setup for both
		// orientations, built as two separate instances. Only the resolver's orientation filter
		// makes landscape and portrait results differ.
		BiggerWidthIfContainElementSelectorDecorator landscapeAlgorithm = new BiggerWidthIfContainElementSelectorDecorator(new MinWidthDifferenceStrategy());
		BiggerWidthIfContainElementSelectorDecorator portraitAlgorithm = new BiggerWidthIfContainElementSelectorDecorator(new MinWidthDifferenceStrategy());
		
		LandscapePortraitStrategyResolutionResolver imageResolutionResolver = new LandscapePortraitStrategyResolutionResolver(context, landscapeAlgorithm, portraitAlgorithm);
		return new MultiResolutionImageResourceProvider(new ImageResourceDAOFactoryImpl(callerContext), imageResolutionResolver);
	}
	
	@Override
	public ImageResourceProvider createMarkerResourceProvider(Context callerContext) {
		// Markers skip orientation filtering, because the NULL resolver returns the first
		// retrieved image, or null when there are none.
		ImageResolutionResolver imageResolutionResolver = ImageResolutionResolver.NULL;
		return new MultiResolutionImageResourceProvider(new ImageResourceDAOFactoryImpl(callerContext), imageResolutionResolver);
	}

}
