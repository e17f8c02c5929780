package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder responsible for building POST Survey requests everything into a GET URL.
 */
public class PostSurveyUrlBuilder extends AbstractUrlBuilder<PostSurveyUrlBuilder> {

	// ------------------------------------------------------------------------------------------------
	// POST SURVEY
	// ------------------------------------------------------------------------------------------------

	/**
	 * Configuration key holding the URL used while posting a survey request.
	 */
	public static final String POST_SURVEY_URL_KEY = "url.post.survey";

	/**
	 * UDID attribute key.
	 */ 
	private static final String UDID = "udid";
	
	/**
	 * user_id attribute key.
	 */ 
	private static final String USER_ID = "user_id";
	
	/**
	 * locale attribute key.
	 */ 
	private static final String LOCALE = "locale";
	
	/**
	 * email attribute key.
	 */ 
	private static final String EMAIL = "email";

	
	PostSurveyUrlBuilder(final WebServiceConfiguration configuration) {
		super(configuration.getUrl(POST_SURVEY_URL_KEY));
	}
	
	/**
	 * Url are composed with the {@literal UDID}.
	 * This method set the corresponding UDID value.
	 *
	 * @param udid : the UDID to set.
	 * @return this builder updated with the given {@literal UDID}.
	 */
	public PostSurveyUrlBuilder udid(String udid){
		this.udid = udid;
		return this;
	}
	/**
	 * Empty default, so buildUrl never sees null for an unset parameter; the same holds for
	 * user_id, locale and email.
	 */
	private String udid = DEFAULT_PARAMETER_VALUE;

	/**
	 * Url are composed with the {@literal user_id} part.
	 * This methods sets it.
	 *
	 * @param user_id the user id to set.
	 * @return this builder updated with the given {@literal user_id}.
	 */
	public PostSurveyUrlBuilder user_id(String user_id){
		this.user_id = user_id;
		return this;
	}
	private String user_id = DEFAULT_PARAMETER_VALUE;

	/**
	 * Url are composed with the {@literal locale} part.
	 * This methods sets it.
	 *
	 * @param locale : the locale part to set.
	 * @return this builder updated with the given {@literal locale}.
	 */
	public PostSurveyUrlBuilder locale(String locale){
		this.locale = locale;
		return this;
	}
	private String locale = DEFAULT_PARAMETER_VALUE;

	/**
	 * Call for this methods enables to set the email part of the URL by the given parameter.
	 *
	 * @param email : the email part of the URL.
	 * @return this builder updated with the given {@literal email}.
	 */
	public PostSurveyUrlBuilder email(String email){
		this.email = email;
		return this;
	}
	private String email = DEFAULT_PARAMETER_VALUE;

	/**
	 * Substitution order is udid, user_id, locale, email, and each is a literal replace of every
	 * occurrence. A null passed to any setter makes this throw NullPointerException. Example: with
	 * only email("x@y") set, the email token becomes "x@y" and the other three tokens become
	 * empty.
	 */
	@Override
	public String buildUrl() {
		return rawUrl
				.replace(tokenize(UDID), udid)
				.replace(tokenize(USER_ID), user_id)
				.replace(tokenize(LOCALE), locale)
				.replace(tokenize(EMAIL), email);
	}

	
}
