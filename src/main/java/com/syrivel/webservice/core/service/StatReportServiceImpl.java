/*
 * Posts a statistics report, given as a single string, in a POST request.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.StatReportService;
import com.syrivel.webservice.core.request.activtouch.builder.PostRequestBuilderFactory;

import java.io.IOException;

public class StatReportServiceImpl implements StatReportService {

	private final PostRequestBuilderFactory requestBuilderFactory;

	StatReportServiceImpl(PostRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	/**
	 * content goes to the builder as is. Nothing is returned to the caller, and the result of
	 * execute is closed before returning.
	 */
	@Override
	public void reportStats(String content) throws IOException {
		requestBuilderFactory.createStatReportRequestBuilder()
			.reportStats(content)
			.build()
			.execute()
			.close();
	}
}
