/*
 * Query result wrapping a resolved image. Applying a strategy passes that image to its
 * processResult, so callers handle success without null checks, while the empty case is
 * NullImageQueryResult.
 */
package com.syrivel.android.imageprovider.singleresolution.domain;

import com.syrivel.atouch.domain.ad.ImageQueryResultStrategy;
import com.syrivel.atouch.domain.ad.ImageResourceQueryResult;
import com.syrivel.atouch.domain.resource.ImageResource;

public class SuccessfullyImageQueryResult implements ImageResourceQueryResult {

	private ImageResource resource;

	public SuccessfullyImageQueryResult(ImageResource resolvedResource) {
		this.resource = resolvedResource;
	}

	@Override
	public void applyOnSuccessfullyResult(ImageQueryResultStrategy strategy) {
		strategy.processResult(resource);
	}

}
