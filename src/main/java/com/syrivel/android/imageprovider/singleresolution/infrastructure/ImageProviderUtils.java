/*
 * Declares an empty class with no fields or methods.
 */
package com.syrivel.android.imageprovider.singleresolution.infrastructure;

public class ImageProviderUtils {
}
