package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder responsible for building POST Notifications registration requests requests.
 */
public class ShowNotificationRegistrationRequestUrlBuilder extends AbstractUrlBuilder<ShowNotificationRegistrationRequestUrlBuilder> {

	// ------------------------------------------------------------------------------------------------
	// NOTIFICATION REGISTRATION
	// ------------------------------------------------------------------------------------------------

	/**
	 * Configuration key holding the URL used to register the show for notifications.
	 */
	public static final String REGISTER_SHOW_FOR_NOTIFICATIONS_URL_KEY = "url.notifications";

	ShowNotificationRegistrationRequestUrlBuilder(final WebServiceConfiguration configuration) {
		super(configuration.getUrl(REGISTER_SHOW_FOR_NOTIFICATIONS_URL_KEY));
	}

	/**
	 * The template needs no values. The configured URL is returned, minus any parameter dropped
	 * with removeParameter, and repeated calls return the same text.
	 */
	@Override
	public String buildUrl() {
		return rawUrl;
	}

}
