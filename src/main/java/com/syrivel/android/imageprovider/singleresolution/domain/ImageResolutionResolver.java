/*
 * Strategy for choosing one image from candidates. NULL is a shared default that takes the first
 * element and returns null for an empty list.
 */
package com.syrivel.android.imageprovider.singleresolution.domain;

import com.syrivel.atouch.domain.resource.ImageResource;

import java.util.List;

public interface ImageResolutionResolver {

	public ImageResolutionResolver NULL = new ImageResolutionResolver() {
		public ImageResource resolveBestFileResource(List<ImageResource> fileResources) {
			return fileResources.isEmpty() ? null : fileResources.get(0);
		}
	};
	
	public ImageResource resolveBestFileResource(List<ImageResource> fileResources);
	
}
