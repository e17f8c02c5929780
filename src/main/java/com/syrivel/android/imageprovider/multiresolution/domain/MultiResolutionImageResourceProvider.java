/*
 * Answers ad and marker image queries by fetching candidate images from a multi-resolution DAO and
 * letting an ImageResolutionResolver pick one. Both query methods follow the same path: a fresh
 * DAO from the factory, the resolver's choice, then a wrapping result object. A null choice
 * becomes a NullImageQueryResult, whose apply step does nothing, so callers never receive a null
 * result.
 */
package com.syrivel.android.imageprovider.multiresolution.domain;

import com.syrivel.android.imageprovider.singleresolution.domain.ImageResolutionResolver;
import com.syrivel.android.imageprovider.singleresolution.domain.ImageResourceDAO;
import com.syrivel.android.imageprovider.singleresolution.domain.ImageResourceDAOFactory;
import com.syrivel.android.imageprovider.singleresolution.domain.NullImageQueryResult;
import com.syrivel.android.imageprovider.singleresolution.domain.SuccessfullyImageQueryResult;
import com.syrivel.atouch.domain.ad.ImageResourceProvider;
import com.syrivel.atouch.domain.ad.ImageResourceQueryResult;
import com.syrivel.atouch.domain.resource.ImageResource;

import java.util.List;

public class MultiResolutionImageResourceProvider implements ImageResourceProvider {

	private ImageResourceDAOFactory daoFactory;
	private ImageResolutionResolver imageResolutionResolver;
	
	public MultiResolutionImageResourceProvider(ImageResourceDAOFactory daoFactory, ImageResolutionResolver imageResolutionResolver) {
		this.daoFactory = daoFactory;
		this.imageResolutionResolver = imageResolutionResolver;
	}

	/**
	 * A new DAO is requested from the factory on every query, and nothing is cached between calls.
	 */
	private ImageResourceDAO createImageDAO() {
		return daoFactory.createMultiResolutionDAO();
	}

	private ImageResourceQueryResult resolveImage(List<ImageResource> fileResources) {
		ImageResource resolveBestFileResource = imageResolutionResolver.resolveBestFileResource(fileResources);
		// A null from the resolver, for example for an empty candidate list, yields the no-op
		// result instead of null.
		return resolveBestFileResource == null ? new NullImageQueryResult() : new SuccessfullyImageQueryResult(resolveBestFileResource);
	}
	
	@Override
	public ImageResourceQueryResult queryAdImages(String queryID) {
		List<ImageResource> fileResources = createImageDAO().retrieveAdImages(queryID);
		return resolveImage(fileResources);
	}

	@Override
	public ImageResourceQueryResult queryMarkerImages(int queryID) {
		List<ImageResource> fileResources = createImageDAO().retrieveMarkerImages(queryID);
		return resolveImage(fileResources);
	}
}
