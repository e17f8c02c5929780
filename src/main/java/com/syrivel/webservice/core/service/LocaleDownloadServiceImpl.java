/*
 * Downloads the list of available locales over GET, reporting each locale to a LocaleWriter.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.LocaleDownloadService;
import com.syrivel.webservice.core.request.activtouch.builder.GetRequestBuilderFactory;

import java.io.IOException;

public class LocaleDownloadServiceImpl implements LocaleDownloadService {

	private final GetRequestBuilderFactory requestBuilderFactory;

	LocaleDownloadServiceImpl(GetRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	/**
	 * The writer is bound when the builder is created. Each call sends a single request and closes
	 * its result.
	 */
	@Override
	public void downloadLocales(LocaleWriter localeWriter) throws IOException {
		requestBuilderFactory.createLocaleDownloadRequestBuilder(localeWriter)
			.build()
			.execute()
			.close();
	}
}
