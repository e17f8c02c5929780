/*
 * Declares two ways to obtain a PromoImageFinder from an Android Context, one per resolution mode.
 */
package com.syrivel.android.imageprovider.singleresolution.infrastructure;

import android.content.Context;

import com.syrivel.android.imageprovider.singleresolution.domain.PromoImageFinder;

public interface PromoImageFinderFactory {

	PromoImageFinder createSingleResolutionFinder(Context context);
	
	PromoImageFinder createMultiResolutionFinder(Context context);
}
