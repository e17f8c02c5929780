/*
 * Contract for choosing one image out of a list of candidates, given the display it is meant for.
 */
package com.syrivel.android.imageprovider.singleresolution.domain.strategy;

import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.domain.resource.ImageResource;

import java.util.List;

public interface ImageSelectorStrategy {
	ImageResource selectImage(List<ImageResource> images, DisplayContextProvider displayContext);
}
