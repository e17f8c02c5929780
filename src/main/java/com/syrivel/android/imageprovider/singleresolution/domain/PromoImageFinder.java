/*
 * Looks up promo images matching an ImageCriteria and returns them as a PromoImageIterator.
 */
package com.syrivel.android.imageprovider.singleresolution.domain;

import com.syrivel.android.imageprovider.singleresolution.infrastructure.PromoImageIterator;

public interface PromoImageFinder {

	PromoImageIterator findImage(ImageCriteria criteria);
}
