/*
 * Sends a campaign URL, together with a user id and a locale, in a GET request and writes the
 * reply into the caller's stream.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.ShowCampaignUploadService;
import com.syrivel.webservice.core.request.activtouch.builder.GetRequestBuilderFactory;

import java.io.IOException;
import java.io.OutputStream;

public class ShowCampaignUploadServiceImpl implements ShowCampaignUploadService {

	private final GetRequestBuilderFactory requestBuilderFactory;

	ShowCampaignUploadServiceImpl(GetRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	/**
	 * All four values go to a builder from the GET factory, and the object from execute is closed
	 * before the method returns.
	 */
	@Override
	public void upload(OutputStream destination, String campaignUrl, String userId, String locale) throws IOException {
		requestBuilderFactory.createShowCampaignUploadRequestUrlBuilder()
			.campaignUrl(campaignUrl)
			.userId(userId)
			.locale(locale)
			.destinationStream(destination)
			.build()
			.execute()
			.close();
	}
}
