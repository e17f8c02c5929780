/*
 * Returns the image whose width is closest to the display width, by absolute difference. An empty
 * list gives null. On ties the first wins because the test is strict: images all 0 wide against a
 * 480 display each differ by 480, so the first is returned.
 */
package com.syrivel.android.imageprovider.singleresolution.domain.strategy;

import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.domain.resource.ImageResource;

import java.util.List;

public class MinWidthDifferenceStrategy implements ImageSelectorStrategy {
	
	@Override
	public ImageResource selectImage(List<ImageResource> images, DisplayContextProvider displayContext) {
		ImageResource bestImage = null;
		int minWidthDifference = Integer.MAX_VALUE;
		for (ImageResource image : images) {		
			int diff = Math.abs(image.getWidth() - displayContext.getWidth());
			if (diff < minWidthDifference) {
				minWidthDifference = diff;
				bestImage = image;
			}
		}		
		return bestImage;
	}
}
