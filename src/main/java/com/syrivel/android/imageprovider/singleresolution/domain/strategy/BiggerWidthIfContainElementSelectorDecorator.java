/*
 * Narrows the candidate list to images at least as wide as the display, then passes the result to
 * the wrapped strategy, which makes the final pick. When no image is wide enough, the wrapped
 * strategy gets the whole list instead. For example, with a display 480 wide and images 320, 480
 * and 720 wide, only 480 and 720 go on; with only 320 and 400, both go on.
 */
package com.syrivel.android.imageprovider.singleresolution.domain.strategy;

import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.domain.resource.ImageResource;

import java.util.ArrayList;
import java.util.List;

public class BiggerWidthIfContainElementSelectorDecorator implements ImageSelectorStrategy {

	private ImageSelectorStrategy decoratedObject;

	public BiggerWidthIfContainElementSelectorDecorator(
			ImageSelectorStrategy imageSelectorStrategy) {
		decoratedObject = imageSelectorStrategy;
	}

	@Override
	public ImageResource selectImage(List<ImageResource> images,
			DisplayContextProvider displayContext) {

		List<ImageResource> cleanImages = filterAllBiggerImageThanSize(images,
				displayContext.getWidth());

		// Falling back to the full list means the wrapped strategy never gets an empty list when
		// the input had images, so it can still return one.
		if (cleanImages.isEmpty()) {
			cleanImages = images;
		}
		return decoratedObject.selectImage(cleanImages, displayContext);
	}

	private List<ImageResource> filterAllBiggerImageThanSize(
			List<ImageResource> images, int width) {
		List<ImageResource> cleanImages = new ArrayList<ImageResource>();
		for (ImageResource imageResource : images) {
			// The test is >=, so an image exactly as wide as the display is kept.
			if (imageResource.getWidth() >= width) {
				cleanImages.add(imageResource);
			}
		}
		return cleanImages;
	}

}
