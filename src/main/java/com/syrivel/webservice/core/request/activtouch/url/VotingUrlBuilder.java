package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * This builder makes use of the base configured URL, replacing its parameters according to the needs.
 */
public class VotingUrlBuilder extends AbstractUrlBuilder<VotingUrlBuilder> {

	/**
	 * Configurable url in order to make the build of the final implied url for posting a product vote.
	 */
	public static final String POST_PRODUCT_VOTE = "url.post.voting";

	// ------------------------------------------------------------------------------------------------
	// PRODUCT VOTING PARAMETER KEYS
	// ------------------------------------------------------------------------------------------------

	/**
	 * Key used by the url for retrieving votingType parameter.
	 */
	private static final String VOTING_TYPE_PARAMETER_KEY = "voting_type";

	/**
	 * Key used by the url for retrieving target_id parameter.
	 */
	private static final String TARGET_ID_PARAMETER_KEY = "id";

	/**
	 * Key used by the url for retrieving language parameter.
	 */
	private static final String LOCALE_PARAMETER_KEY = "locale";

	/**
	 * Key used by the url for retrieving udid parameter.
	 */
	private static final String UDID_PARAMETER_KEY = "udid";

	/**
	 * Key used by the url for retrieving user_id parameter.
	 */
	private static final String USER_ID_PARAMETER_KEY = "user_id";

	/**
	 * Public constructor; also available through RequestUrlBuilderFactory.buildVotingUrlBuilder.
	 */
	public VotingUrlBuilder(final WebServiceConfiguration configuration){
		super(configuration.getUrl(POST_PRODUCT_VOTE));
	}

	/**
	 * Sets the votingType that will replace the corresponding
	 * parameter of the raw url.
	 *
	 * @param votingType the votingType to set.
	 * @return this builder updated with the given votingType. 
	 */
	public VotingUrlBuilder votingType(String votingType){
		this.votingType = votingType;
		return this;
	}

	/**
	 * All five values start empty, so an unset parameter is sent blank instead of leaving its
	 * token in the URL.
	 */
	private String votingType = DEFAULT_PARAMETER_VALUE;

	/**
	 * Sets the userId that will replace the corresponding
	 * parameter of the raw url.
	 *
	 * @param userId the userId to add.
	 * @return this builder updated with the given userId.
	 */
	public VotingUrlBuilder userId(String userId){
		this.userId = userId;
		return this;
	}
	
	private String userId = DEFAULT_PARAMETER_VALUE;

	/**
	 * Sets the targetId that will replace the corresponding
	 * parameter of the raw url.
	 *
	 * @param targetId the targetId to set
	 * @return this builder updated with target_id param.
	 */
	public VotingUrlBuilder targetId(String targetId){
		// Fills the token named "id", not "target_id".
		this.targetId = targetId;
		return this;
	}

	private String targetId = DEFAULT_PARAMETER_VALUE;

	/**
	 * Sets the locale that will replace the corresponding
	 * parameter of the raw url.
	 *
	 * @param locale the locale to set.
	 * @return this builder updated with the locale in parameter.
	 *
	 */
	public VotingUrlBuilder locale(String locale){
		this.locale = locale;
		return this;
	}

	private String locale = DEFAULT_PARAMETER_VALUE;

	/**
	 * Sets the udid that will replace the corresponding
	 * parameter of the raw url.
	 *
	 * @param udid the udid to set
	 * @return this builder updated with the udid param
	 */
	public VotingUrlBuilder udid(String udid){
		this.udid = udid;
		return this;
	}

	private String udid = DEFAULT_PARAMETER_VALUE;

	/**
	 * Overrides AbstractUrlBuilder.buildUrl. The replacement order is voting_type, id, locale,
	 * user_id, udid, each literal and at every occurrence; a value containing a later token's text
	 * is also substituted. A null from any setter makes this throw NullPointerException. Example:
	 * votingType("like") and targetId("7") alone leave locale, user_id and udid empty.
	 */
	public String buildUrl(){
		return rawUrl.replace(tokenize(VOTING_TYPE_PARAMETER_KEY), votingType)
				.replace(tokenize(TARGET_ID_PARAMETER_KEY), targetId)
				.replace(tokenize(LOCALE_PARAMETER_KEY), locale)
				.replace(tokenize(USER_ID_PARAMETER_KEY), userId)
				.replace(tokenize(UDID_PARAMETER_KEY), udid);
	}
}
