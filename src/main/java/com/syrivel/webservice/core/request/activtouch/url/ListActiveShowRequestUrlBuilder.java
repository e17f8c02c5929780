package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder responsible for building GET request of the active show list.
 */
public class ListActiveShowRequestUrlBuilder extends AbstractUrlBuilder<ListActiveShowRequestUrlBuilder> {

	// ------------------------------------------------------------------------------------------------
	// SHOW LIST
	// ------------------------------------------------------------------------------------------------
	/**
	 * Configuration key holding the URL used to retrieve the active show list.
	 */
	public static final String LIST_ACTIVE_SHOW_URL_KEY = "url.list.active.show";
	
	ListActiveShowRequestUrlBuilder(final WebServiceConfiguration configuration) {
		super(configuration.getUrl(LIST_ACTIVE_SHOW_URL_KEY));
	}

	/**
	 * No parameters: returns the configured template unchanged, apart from any parameter taken out
	 * with removeParameter.
	 */
	@Override
	public String buildUrl() {
		return rawUrl;
	}
}
