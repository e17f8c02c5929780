/*
 * Chooses the best image for the current display. It first keeps only the candidates whose
 * orientation equals the display's, then hands that subset to the portrait strategy when the
 * display is portrait and to the landscape strategy otherwise. The orientation is read once per
 * call, so the filtering and the strategy choice use the same value.
 */
package com.syrivel.android.imageprovider.singleresolution.domain;

import com.syrivel.android.imageprovider.singleresolution.domain.strategy.ImageSelectorStrategy;
import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.domain.resource.DisplayOrientation;
import com.syrivel.atouch.domain.resource.ImageResource;

import java.util.ArrayList;
import java.util.List;

public class LandscapePortraitStrategyResolutionResolver implements ImageResolutionResolver {

	private DisplayContextProvider context;
	private ImageSelectorStrategy landscapeStrategy;
	private ImageSelectorStrategy portraitStrategy;

	public LandscapePortraitStrategyResolutionResolver(DisplayContextProvider context, ImageSelectorStrategy landscapeStrategy, ImageSelectorStrategy portraitStrategy) {
		this.context = context;
		this.landscapeStrategy = landscapeStrategy;
		this.portraitStrategy = portraitStrategy;
	}

	@Override
	public ImageResource resolveBestFileResource(List<ImageResource> fileResources) {
		DisplayOrientation orientation = context.getOrientation();
		// The filtered list may be empty, for example when every candidate is landscape on a
		// portrait display, and the strategy then receives an empty list.
		List<ImageResource> compatibleResources = filterByOrientation(fileResources, orientation);
		if(DisplayOrientation.PORTRAIT.equals(orientation)) {
			return portraitStrategy.selectImage(compatibleResources, context);
		} else {
			return landscapeStrategy.selectImage(compatibleResources, context);
		}
	}

	private List<ImageResource> filterByOrientation(List<ImageResource> fileResources, DisplayOrientation orientation) {
		List<ImageResource> filteredResourse = new ArrayList<ImageResource>();  
		for (ImageResource imageResource : fileResources) {
			// equals is called on each image's orientation, so every candidate must have a
			// non-null orientation.
			if(imageResource.getOrientation().equals(orientation)) {
				filteredResourse.add(imageResource);
			}
		}
		return filteredResourse;
	}
	
}
