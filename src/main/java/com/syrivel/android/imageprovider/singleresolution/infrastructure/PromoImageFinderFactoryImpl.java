/*
 * Creates a new finder on every call, passing the given Context straight to the single- or
 * multi-resolution finder; it keeps no state between calls.
 */
package com.syrivel.android.imageprovider.singleresolution.infrastructure;

import android.content.Context;

import com.syrivel.android.imageprovider.singleresolution.domain.PromoImageFinder;

public class PromoImageFinderFactoryImpl implements PromoImageFinderFactory {

	@Override
	public PromoImageFinder createSingleResolutionFinder(Context context) {
		return new SingleResolutionPromoImageFinder(context);
	}

	@Override
	public PromoImageFinder createMultiResolutionFinder(Context context) {
		return new MultiResolutionPromoImageFinder(context);
	}
}
