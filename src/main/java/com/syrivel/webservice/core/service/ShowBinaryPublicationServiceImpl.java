/*
 * Publishes an application binary and its install icon for a show, version and platform through a
 * file POST request.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.ShowBinaryPublicationService;
import com.syrivel.webservice.core.request.activtouch.builder.FilePostRequestBuilderFactory;

import java.io.IOException;
import java.io.InputStream;

public class ShowBinaryPublicationServiceImpl implements ShowBinaryPublicationService {

	private final FilePostRequestBuilderFactory requestBuilderFactory;

	ShowBinaryPublicationServiceImpl(FilePostRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	/**
	 * Both input streams are handed to the builder as given and are not closed here; only the
	 * object returned by execute is closed. Each call sends one request.
	 */
	@Override
	public void publishApplicationBinary(
			String showCode,
			String version,
			String platform,
			InputStream applicationBinary,
			InputStream installIcon) throws IOException {

		requestBuilderFactory.createApplicationBinaryPublicationRequestBuilder()
			.platform(platform)
			.version(version)
			.showCode(showCode)
			.binary(applicationBinary)
			.installIcon(installIcon)
			.build()
			.execute()
			.close();
	}
}
