/*
 * Uploads survey XML with a uuid and a locale through a GET request and writes the server's reply
 * into a stream the caller supplies.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.SurveyUploadService;
import com.syrivel.webservice.core.request.activtouch.builder.GetRequestBuilderFactory;
import com.syrivel.webservice.core.response.activtouch.survey.SurveyUploadServiceException;

import java.io.IOException;
import java.io.OutputStream;

public class SurveyUploadServiceImpl implements SurveyUploadService {

	private final GetRequestBuilderFactory requestBuilderFactory;

	SurveyUploadServiceImpl(GetRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	/**
	 * SurveyUploadServiceException is declared but not thrown in this body, so it can only come
	 * from the builder chain. Any failure in the chain skips the closing call.
	 */
	@Override
	public void uploadSurvey(
			OutputStream downloadedContent,
			String uuid,
			String locale,
			String surveyXml) throws IOException, SurveyUploadServiceException {

		requestBuilderFactory.createSurveyUploadRequestBuilder()
			.surveyData(surveyXml)
			.uuid(uuid)
			.destinationStream(downloadedContent)
			.locale(locale)
			.build()
			.execute()
			.close();
	}
}
