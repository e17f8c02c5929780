/*
 * Builds a POST that sends statistics text as the request data to the URL from
 * StatReportUrlBuilder.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.WebServiceRequest;
import com.syrivel.webservice.core.request.activtouch.url.StatReportUrlBuilder;
import com.syrivel.webservice.core.request.http.PostRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StatReportRequestBuilder {

    private final PostRequestFactory requestFactory;
    private final StatReportUrlBuilder urlBuilder;
    private final ResponseResolver responseResolver;
    private InputStream statsData;

    public StatReportRequestBuilder(PostRequestFactory requestFactory, StatReportUrlBuilder urlBuilder, ResponseResolver responseResolver) {
        this.requestFactory = requestFactory;
        this.urlBuilder = urlBuilder;
        this.responseResolver = responseResolver;
    }

    public StatReportRequestBuilder reportStats(String statData) {
        // getBytes() with no charset uses the platform default encoding, and a null statData
        // throws NullPointerException here.
        this.statsData = new ByteArrayInputStream(statData.getBytes());
        return this;
    }

    public WebServiceRequest build() {
        String url = urlBuilder.buildUrl();
        // If reportStats was never called, statsData is still null when it is passed to
        // createRequest.
        return requestFactory.createRequest(url, statsData, responseResolver);
    }
}
