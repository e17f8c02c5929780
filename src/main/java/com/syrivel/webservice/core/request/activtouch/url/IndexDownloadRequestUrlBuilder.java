package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder responsible for building GET (index) requests.
 */
public class IndexDownloadRequestUrlBuilder extends AbstractUrlBuilder<IndexDownloadRequestUrlBuilder> {

	// ------------------------------------------------------------------------------------------------
	// INDEX DOWNLOAD
	// ------------------------------------------------------------------------------------------------

	/**
	 * Configuration key holding the URL used to download the index file.
	 */
	public static final String DOWNLOAD_FILE_URL_KEY = "url.download.index";

	/**
	 * locale attribute key.
	 */
	private static final String LOCALE_ATTRIBUTE = "locale";

	/**
	 * Reads "url.download.index". FileDownloadRequestUrlBuilder has a constant of the same name
	 * holding another key, so qualify it with the class.
	 */
	public IndexDownloadRequestUrlBuilder(final WebServiceConfiguration configuration) {
		super(configuration.getUrl(DOWNLOAD_FILE_URL_KEY));
	}

	/**
	 * Url are composed by using locale property.
	 * This method enables to set this value in the rawUrl.
	 * @param locale the locale part of the url.
	 * @return this builder updated with the given one. 
	 */
	public IndexDownloadRequestUrlBuilder locale(String locale) {
		this.locale = locale;
		return this;
	}

	/**
	 * the locale part of the url. 
	 */
	private String locale;
	
	/**
	 * locale has no default; buildUrl throws NullPointerException until locale() is given a
	 * non-null value.
	 */
	@Override
	public String buildUrl() {
		return rawUrl.replace(tokenize(LOCALE_ATTRIBUTE), locale);
	}
}
