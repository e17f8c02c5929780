/*
 * Registers a show for notifications by sending its package, name, API key and sender id in a POST
 * request, with the reply written to a stream the caller supplies.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.ShowNotificationRegistrationService;
import com.syrivel.webservice.core.request.activtouch.builder.PostRequestBuilderFactory;

import java.io.IOException;
import java.io.OutputStream;

public class ShowNotificationRegistrationServiceImpl implements ShowNotificationRegistrationService {

	private final PostRequestBuilderFactory requestBuilderFactory;

	ShowNotificationRegistrationServiceImpl(PostRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	/**
	 * apiKey and senderId are passed to the builder unchanged. One request is sent per call, and
	 * the object that execute returns is closed before the method returns.
	 */
	@Override
	public void registerShowForNotifications(OutputStream destination, String showPackage, String showName, String apiKey, String senderId) throws IOException {

		requestBuilderFactory.createRegisterShowForNotificationsRequestBuilder()
			.showPackage(showPackage)
			.showName(showName)
			.apiKey(apiKey)
			.senderId(senderId)
			.destinationStream(destination)
			.build()
			.execute()
			.close();
	}
}
