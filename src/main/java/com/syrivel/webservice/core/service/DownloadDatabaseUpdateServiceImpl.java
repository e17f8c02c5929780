/*
 * Requests a database update for a language and revision over GET and streams the reply into the
 * caller's OutputStream.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.DownloadDatabaseUpdateService;
import com.syrivel.webservice.core.request.activtouch.builder.GetRequestBuilderFactory;

import java.io.IOException;
import java.io.OutputStream;

public class DownloadDatabaseUpdateServiceImpl implements DownloadDatabaseUpdateService {

	private final GetRequestBuilderFactory requestBuilderFactory;

	DownloadDatabaseUpdateServiceImpl(GetRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	/**
	 * Each call builds and executes a fresh request, then closes what execute returns before
	 * returning. An IOException from any step of the chain propagates to the caller.
	 */
	@Override
	public void downloadDatabaseUpdate(OutputStream destination, String lang, String revisionId) throws IOException {
		requestBuilderFactory.createDatabaseUpdateRequestBuilder()
			.destinationStream(destination)
			.lang(lang)
			.revisionId(revisionId)
			.build()
			.execute()
			.close();
	}
}
