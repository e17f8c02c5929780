package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder responsible for building GET(file) requests for Locale downloading.
 */
public class LocaleDownloadUrlBuilder extends AbstractUrlBuilder<LocaleDownloadUrlBuilder> {

	// ------------------------------------------------------------------------------------------------
	// LOCALES - DOWNLOAD
	// ------------------------------------------------------------------------------------------------

	/**
	 * Configuration key holding the URL used to download a locale file binary.
	 */
	public static final String URL_DOWNLOAD_LOCALES = "url.download.locales";
	
	public LocaleDownloadUrlBuilder(final WebServiceConfiguration configuration) {
		super(configuration.getUrl(URL_DOWNLOAD_LOCALES));
	}

	/**
	 * No token is filled; the result is the configured URL minus anything taken out by
	 * removeParameter.
	 */
	@Override
	public String buildUrl() {
		return rawUrl;
	}
}
