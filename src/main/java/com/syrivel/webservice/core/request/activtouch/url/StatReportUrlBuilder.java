package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder that provides everything in order to enable the POST of stats to servers.
 */
public class StatReportUrlBuilder extends AbstractUrlBuilder<StatReportUrlBuilder> {

	/**
	 * Configuration key holding the URL used to upload a stat to the implied server.
	 */
	public static final String POST_STATS = "url.post.stats";
	
	StatReportUrlBuilder(final WebServiceConfiguration configuration) {
		super(configuration.getUrl(POST_STATS));
	}

	/**
	 * No tokens to fill; returns the configured stats URL, less any removed parameter.
	 */
	@Override
	public String buildUrl() {
		return rawUrl;
	}
}
