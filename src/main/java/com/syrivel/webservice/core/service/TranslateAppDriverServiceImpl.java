/*
 * Translates an application driver into a target locale by posting its content and streaming the
 * reply into the caller's OutputStream.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.TranslateAppDriverService;
import com.syrivel.webservice.core.request.activtouch.builder.PostRequestBuilderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TranslateAppDriverServiceImpl implements TranslateAppDriverService {

	private final PostRequestBuilderFactory requestBuilderFactory;

	TranslateAppDriverServiceImpl(PostRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	/**
	 * The source stream is handed to the builder unchanged and is not closed here. The object
	 * returned by execute is closed once the request completes.
	 */
	@Override
	public void translateAppDriver(
			InputStream sourceApplicationDriver,
			OutputStream destination,
			String targetLocale) throws IOException {

		requestBuilderFactory.createAppDriverTranslationRequestBuilder()
			.destinationStream(destination)
			.locale(targetLocale)
			.appdriverContent(sourceApplicationDriver)
			.build()
			.execute()
			.close();
	}
}
