/*
 * Downloads a banner over an HTTP GET request into a stream the caller supplies.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.BannerDownloadService;
import com.syrivel.webservice.core.request.activtouch.builder.GetRequestBuilderFactory;

import java.io.IOException;
import java.io.OutputStream;

public class BannerDonwloadServiceImpl implements BannerDownloadService {

	private final GetRequestBuilderFactory requestBuilderFactory;

	public BannerDonwloadServiceImpl(GetRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	/**
	 * Builds one GET request carrying the banner file name and lookup key, with destination set as
	 * its output stream, then closes what execute returns. If build or execute throws, the close
	 * call is never reached.
	 */
	@Override
	public void downloadBanner(String bannerFileName, String lookupKey, OutputStream destination)
		throws IOException {

		requestBuilderFactory.createBannerDownloadRequestBuilder()
			.destinationStream(destination)
			.bannerFileName(bannerFileName)
			.lookupKey(lookupKey)
			.build()
			.execute()
			.close();
	}
}
