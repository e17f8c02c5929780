package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder responsible for building GET (file) requests for Notifications.
 */
public class NotificationConfigurationFileUrlBuilder extends AbstractUrlBuilder<NotificationConfigurationFileUrlBuilder> {

	// ------------------------------------------------------------------------------------------------
	// NOTIFICATION - CONFIGURATION - DOWNLOAD
	// ------------------------------------------------------------------------------------------------
	/**
	 * Holds the url to dowload the notificationConfigurationFile resources.
	 */
	public static final String URL_NOTIFICATION_SETTINGS = "url.notification.settings";
	
	public NotificationConfigurationFileUrlBuilder(final WebServiceConfiguration configuration) {
		super(configuration.getUrl(URL_NOTIFICATION_SETTINGS));
	}

	/**
	 * Nothing to substitute: the configured URL is returned as is, except for parameters removed
	 * through removeParameter.
	 */
	@Override
	public String buildUrl() {
		return rawUrl;
	}
}
