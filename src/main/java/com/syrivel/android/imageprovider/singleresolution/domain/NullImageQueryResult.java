/*
 * No-op query result for when no image was resolved: applying a strategy never invokes it.
 */
package com.syrivel.android.imageprovider.singleresolution.domain;

import com.syrivel.atouch.domain.ad.ImageQueryResultStrategy;
import com.syrivel.atouch.domain.ad.ImageResourceQueryResult;

public class NullImageQueryResult implements ImageResourceQueryResult {

	@Override
	public void applyOnSuccessfullyResult(ImageQueryResultStrategy strategy) {}

}
