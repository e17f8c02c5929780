package com.syrivel.webservice.core.configuration;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The web service URLs (by {@code url.*} key) and the connection timeout, as built by
 * {@link WebServiceConfigurationBuilder}. Any URL can be overwritten with {@link #put(String, String)}.
 */
public class WebServiceConfigurationImpl implements WebServiceConfiguration {

    private final Map<String, String> urls = new HashMap<String, String>();
    private final int timeOut;

    WebServiceConfigurationImpl(final Map<String, String> urls, final int timeOut) {
        // The map is copied, so later changes to the caller's map do not reach this configuration,
        // and put() does not reach the caller's map.
        this.urls.putAll(urls);
        this.timeOut = timeOut;
    }

    @Override
    public String getUrl(String urlId) {
        // Keys carry the "url." prefix. An unknown key gives null.
        return urls.get(urlId);
    }

    @Override
    public int getTimeOut() {
        return timeOut;
    }

    @Override
    public void put(String urlId, String url) {
        urls.put(urlId, url);
    }
}
