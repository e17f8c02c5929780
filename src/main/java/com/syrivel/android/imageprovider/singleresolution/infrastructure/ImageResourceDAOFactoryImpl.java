/*
 * Builds image DAOs around one Android Context given at construction. Each call returns a new DAO
 * sharing that Context, one for multi-resolution and one for single-resolution queries; no other
 * state is kept.
 */
package com.syrivel.android.imageprovider.singleresolution.infrastructure;

import android.content.Context;

import com.syrivel.android.imageprovider.singleresolution.domain.ImageResourceDAO;
import com.syrivel.android.imageprovider.singleresolution.domain.ImageResourceDAOFactory;

public class ImageResourceDAOFactoryImpl implements ImageResourceDAOFactory {

	private Context context;
	
	public ImageResourceDAOFactoryImpl(Context context) {
		this.context = context;
	}

	@Override
	public ImageResourceDAO createMultiResolutionDAO() {
		return new MultiResolutionImageResourceDAO(context);
	}

	@Override
	public ImageResourceDAO createSingleResolutionDAO() {
		return new SingleResolutionImageResourceDAO(context);
	}

}
