/*
 * Fetches contact data for a user and badge number over a GET request, handing the results to a
 * ContactDataWriter supplied by the caller rather than to a stream.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.ContactDataRetrievalService;
import com.syrivel.webservice.api.service.ContactDataWriter;
import com.syrivel.webservice.core.request.activtouch.builder.GetRequestBuilderFactory;

import java.io.IOException;

public class ContactDataRetrievalServiceImpl implements ContactDataRetrievalService {

	private final GetRequestBuilderFactory requestBuilderFactory;

	public ContactDataRetrievalServiceImpl(GetRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	/**
	 * The writer is given to the factory when the builder is created, not set on the builder
	 * later. The request is built, executed and its result closed in one chain, so each call sends
	 * one request.
	 */
	@Override
	public void retrieveContactData(String userId, String badgeNumber, ContactDataWriter writer) throws IOException {
		requestBuilderFactory.newContactDataRetrievalRequestBuilder(writer)
			.badgeNumber(badgeNumber)
			.userId(userId)
			.build()
			.execute()
			.close();
	}
}
