/*
 * Builds the survey upload as a GET request: the survey data, uuid and locale are all handed to
 * the URL builder, and building the request is inherited from AbstractGetRequestBuilder.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.SurveyUploadUrlBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

public class SurveyUploadRequestBuilder extends AbstractGetRequestBuilder<SurveyUploadRequestBuilder> {

    /**
     * The same URL builder passed to super, kept with its concrete type so these setters can reach
     * surveyData, uuid and locale.
     */
    private final SurveyUploadUrlBuilder urlBuilder;

    public SurveyUploadRequestBuilder(SurveyUploadUrlBuilder urlBuilder, GetRequestFactory requestFactory, ResponseResolver responseResolver) {
        super(urlBuilder, requestFactory, responseResolver);
        this.urlBuilder = urlBuilder;

    }

    public SurveyUploadRequestBuilder surveyData(String surveyData) {
        urlBuilder.surveyData(surveyData);
        return this;
    }

    public SurveyUploadRequestBuilder uuid(String uuid) {
        urlBuilder.uuid(uuid);
        return this;
    }

    public SurveyUploadRequestBuilder locale(String locale) {
        urlBuilder.locale(locale);
        return this;
    }
}
