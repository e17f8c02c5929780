/*
 * Maps URL ids to URLs, which can be set through put, and exposes a timeout.
 */
package com.syrivel.webservice.api.configuration;

public interface WebServiceConfiguration {

    String getUrl(String urlId);

    int getTimeOut();

    void put(String urlId, String url);

}
