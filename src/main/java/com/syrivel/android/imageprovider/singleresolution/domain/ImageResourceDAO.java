/*
 * Lookup contract returning the candidate images stored for an ad, with or without an extra
 * location argument, or for a marker by its integer ID.
 */
package com.syrivel.android.imageprovider.singleresolution.domain;

import com.syrivel.atouch.domain.resource.ImageResource;

import java.util.List;

public interface ImageResourceDAO {

	public List<ImageResource> retrieveAdImages(String adID, String appomyLocation);
	public List<ImageResource> retrieveAdImages(String adID);
	public List<ImageResource> retrieveMarkerImages(int markerID);
	
}
