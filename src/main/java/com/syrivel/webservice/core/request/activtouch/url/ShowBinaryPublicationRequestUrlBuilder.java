package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder responsible for building GET (file upload) requests.
 */
public class ShowBinaryPublicationRequestUrlBuilder extends AbstractUrlBuilder<ShowBinaryPublicationRequestUrlBuilder> {

	// ------------------------------------------------------------------------------------------------
	// PUBLICATION BINARY
	// ------------------------------------------------------------------------------------------------

	/**
	 * Configuration key holding the URL used to make a binary publication request.
	 */
	public static final String PUBLISH_APPLICATION_BINARY_URL_KEY = "url.publish.application.binary";

	
	/**
	 * version attribute key.
	 */
	private static final String VERSION_ATTRIBUTE = "version";
	
	
	/**
	 * platform attribute key.
	 */
	private static final String PLATFORM_ATTRIBUTE = "platform";

	
	/**
	 * Package-private; obtained through
	 * RequestUrlBuilderFactory.buildShowBinaryPublicationRequestBuilder.
	 */
	ShowBinaryPublicationRequestUrlBuilder(final WebServiceConfiguration configuration) {
		super(configuration.getUrl(PUBLISH_APPLICATION_BINARY_URL_KEY));
	}
	
	/**
	 * Build the URL with the given platform.
	 *
	 * @param platform : the platform to set in the url.
	 * @return this builder updated with the given {@literal platform}.
	 */
	public ShowBinaryPublicationRequestUrlBuilder setPlatform(final String platform) {
		this.platform = platform;
		return this;
	}
	
	/**
	 * The actual platform of the binary publication.
	 */
	private String platform;

	/**
	 * Build the URL with the given version.
	 *
	 * @param version : the version to set.
	 * @return this builder updated with the given{@literal version}.
	 */
	public ShowBinaryPublicationRequestUrlBuilder setVersion(final String version) {
		this.version = version;
		return this;
	}
	
	/**
	 * The actual version of the binary publication.
	 */
	private String version;

	/**
	 * platform and version have no default, so each must be set to a non-null value first, or
	 * replace throws NullPointerException. Platform is replaced before version, so a platform
	 * value containing the version token text also receives the version.
	 */
	@Override
	public String buildUrl() {
		return rawUrl.replace(tokenize(PLATFORM_ATTRIBUTE), platform).replace(tokenize(VERSION_ATTRIBUTE), version);
	}
}
