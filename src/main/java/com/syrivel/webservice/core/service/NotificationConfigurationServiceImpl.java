/*
 * Downloads the notification configuration file over GET into a stream the caller supplies.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.NotificationConfigurationService;
import com.syrivel.webservice.core.request.activtouch.builder.GetRequestBuilderFactory;

import java.io.IOException;
import java.io.OutputStream;

public class NotificationConfigurationServiceImpl implements NotificationConfigurationService {

	private final GetRequestBuilderFactory requestBuilderFactory;

	public NotificationConfigurationServiceImpl(GetRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	/**
	 * The destination is the only value set on the builder. The result of execute is closed before
	 * returning, and an IOException skips that close.
	 */
	@Override
	public void downloadNotificationConfigurationFile(OutputStream destination) throws IOException {
		requestBuilderFactory.createNotificationConfigurationFileRequestBuilder()
			.destinationStream(destination)
			.build()
			.execute()
			.close();
	}
}
