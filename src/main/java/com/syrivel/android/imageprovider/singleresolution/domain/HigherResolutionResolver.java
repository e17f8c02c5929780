/*
 * Picks from a list of candidate images the one with the greatest height when the display is
 * portrait. Otherwise, which includes landscape and a null orientation, it picks the one with the
 * greatest width.
 */
package com.syrivel.android.imageprovider.singleresolution.domain;

import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.domain.resource.DisplayOrientation;
import com.syrivel.atouch.domain.resource.ImageResource;

import java.util.List;

public class HigherResolutionResolver implements ImageResolutionResolver {

	private DisplayContextProvider context;
	
	public HigherResolutionResolver(DisplayContextProvider context) {
		this.context = context;
	}

	@Override
	public ImageResource resolveBestFileResource(List<ImageResource> fileResources) {
		DisplayOrientation orientation = context.getOrientation();
		if(DisplayOrientation.PORTRAIT.equals(orientation)) {
			return resolveImageWithLargerHeight(fileResources);
		} else {
			return resolveImageWithLargerWidth(fileResources);
		}
	}

	private ImageResource resolveImageWithLargerHeight(List<ImageResource> imageResources) {
		int largestHeight = 0;
		ImageResource selectedResource = null;
		// Strict less-than keeps the first image among ties, and an image with height 0 or less is
		// never selected. An empty list or all non-positive heights therefore returns null.
		// Example: heights 300, 500, 500 select the second image. The width variant below works
		// the same way.
		for (ImageResource imageResource : imageResources) {
			if(largestHeight < imageResource.getHeight()) {
				largestHeight = imageResource.getHeight();
				selectedResource = imageResource;
			}
		}
		return selectedResource;
	}
	
	private ImageResource resolveImageWithLargerWidth(List<ImageResource> imageResources) {
		int largestWidth = 0;
		ImageResource selectedResource = null;
		for (ImageResource imageResource : imageResources) {
			if(largestWidth < imageResource.getWidth()) {
				largestWidth = imageResource.getWidth();
				selectedResource = imageResource;
			}
		}
		return selectedResource;
	}
	
}
