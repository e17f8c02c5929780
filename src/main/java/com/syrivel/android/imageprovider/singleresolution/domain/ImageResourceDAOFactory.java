/*
 * Creates image DAOs in single-resolution or multi-resolution variants.
 */
package com.syrivel.android.imageprovider.singleresolution.domain;

public interface ImageResourceDAOFactory {

	public ImageResourceDAO createSingleResolutionDAO();

	public ImageResourceDAO createMultiResolutionDAO();
	
}
