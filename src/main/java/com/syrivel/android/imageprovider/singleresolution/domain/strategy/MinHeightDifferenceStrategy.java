/*
 * Returns the image whose height is closest to the display height, by absolute difference. An
 * empty list gives null. The comparison is strict, so on ties the first wins: with display 800,
 * heights 768 then 832 both differ by 32, and 768 is returned.
 */
package com.syrivel.android.imageprovider.singleresolution.domain.strategy;

import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.domain.resource.ImageResource;

import java.util.List;

public class MinHeightDifferenceStrategy implements ImageSelectorStrategy {
	
	@Override
	public ImageResource selectImage(List<ImageResource> images, DisplayContextProvider displayContext) {
		ImageResource bestImage = null;
		int minHeightDifference = Integer.MAX_VALUE;
		for (ImageResource image : images) {		
			int diff = Math.abs(image.getHeight() - displayContext.getHeight());
			if (diff < minHeightDifference) {
				minHeightDifference = diff;
				bestImage = image;
			}
		}		
		return bestImage;
	}
}
