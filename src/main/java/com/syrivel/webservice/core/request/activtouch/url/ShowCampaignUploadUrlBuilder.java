package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder responsible for building everything into a GET.
 */
public class ShowCampaignUploadUrlBuilder extends AbstractUrlBuilder<ShowCampaignUploadUrlBuilder> {

	// ------------------------------------------------------------------------------------------------
	// CAMPAIGN UPLOAD
	// ------------------------------------------------------------------------------------------------
	/**
	 * Configuration key holding the URL used to upload a campaign.
	 */

	public static final String SHOW_CAMPAIGN_UPLOAD_URL_KEY = "url.post.campaign";

	/**
	 * Key used to retrieve the campaign URL.
	 */
	private static final String CAMPAIGN_URL = "campaign.url";
	
	/**
	 * Key used to retrieve the locale.
	 */
	private static final String LOCALE = "locale";

	/**
	 * Key used to retrieve the UserId.
	 */
	private static final String USER_ID = "user.id";
	
	
	/**
	 * These token names contain dots. The literal replace in buildUrl matches them exactly, but
	 * removeParameter treats a dot as a regex wildcard.
	 */
	ShowCampaignUploadUrlBuilder(final WebServiceConfiguration configuration) {
		super(configuration.getUrl(SHOW_CAMPAIGN_UPLOAD_URL_KEY));
	}

	/**
	 * Url are composed by using {@literal campaignUrl}.
	 * This method proceed to set it by the given one.
	 *
	 * @param campaignUrl the campaign URL to set.
	 * @return this builder updated with the given parameter campaignUrl.
	 */
	public ShowCampaignUploadUrlBuilder campaignUrl(String campaignUrl){
		// The campaign URL is inserted verbatim into the template; no encoding is applied here.
		this.campaignUrl = campaignUrl;
		return this;
	}

	/**
	 * The actual campaignUrl that will be set in the rawUrl.
	 */
	private String campaignUrl;

	/**
	 * Url are composed by using {@literal locale}.
	 * This method proceed to set the locale by the given parameter.
	 *
	 * @param locale the corresponding locale to set.
	 * @return this builder updated with the given parameter locale.
	 */
	public ShowCampaignUploadUrlBuilder locale(String locale){
		this.locale = locale;
		return this;
	}

	/**
	 * The actual locale part of the rawUrl.
	 */
	private String locale;

	/**
	 * Url are composed by using {@literal userId}.
	 * This method proceed to set the userId of the user who created the campaign.
	 *
	 * @param userId the id of the user who create the campaign.
	 * @return this builder updated with the given parameter userId.
	 */
	public ShowCampaignUploadUrlBuilder userId(String userId){
		this.userId = userId;
		return this;
	}

	/**
	 * The userId that will feed the URL.
	 */
	private String userId;
	
	/**
	 * campaignUrl, locale and userId start as null, so all three must be set before this call, or
	 * replace throws NullPointerException. The order is campaign.url, locale, user.id, so a
	 * campaignUrl holding the text of a later token has it substituted as well.
	 */
	@Override
	public String buildUrl() {
		return rawUrl.
				replace(tokenize(CAMPAIGN_URL), campaignUrl).
				replace(tokenize(LOCALE), locale).
				replace(tokenize(USER_ID), userId);
	}
}
