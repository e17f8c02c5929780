package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder responsible for building survey upload requests.
 */
public class SurveyUploadUrlBuilder extends AbstractUrlBuilder<SurveyUploadUrlBuilder> {

	// ------------------------------------------------------------------------------------------------
	// SURVEY UPLOAD
	// ------------------------------------------------------------------------------------------------

	/**
	 * Configuration key holding the URL used to upload a survey response.
	 */
	public static final String UPLOAD_SURVEY_URL_KEY = "url.upload.survey";
	
	/**
	 * Generated string for post a survey.
	 */
	private static final String SURVEY_DATA = "surveyData";

	/**
	 * UUID attribute key.
	 */
	private static final String UUID = "uuid";

	/**
	 * locale attribute key.
	 */
	private static final String LOCALE = "locale";
	
	
	SurveyUploadUrlBuilder(final WebServiceConfiguration configuration) {
		super(configuration.getUrl(UPLOAD_SURVEY_URL_KEY));
	}
	
	/**
	 * Url are composed by using {@literal data}.
	 * This method proceed to set it.
	 * 
	 * @param data the generated string that will appear into the URL.
	 * @return this builder updated with the generated string data.
	 */
	public SurveyUploadUrlBuilder surveyData(String data){
		// No default: data, uuid and locale all start as null and must each be set before
		// buildUrl.
		this.data = data;
		return this;
	}

	/**
	 * The actual generated string to post the survey.
	 */
	private String data;

	/**
	 * Substitutes surveyData first, then uuid, then locale, each literally and at every
	 * occurrence. Because the data goes in first, a survey string that contains the uuid or locale
	 * token text is rewritten by the later steps. A null field makes replace throw
	 * NullPointerException.
	 */
	@Override
	public String buildUrl() {
		return rawUrl.replace(tokenize(SURVEY_DATA), data).
				replace(tokenize(UUID), uuid).
				replace(tokenize(LOCALE), locale);
	}

	/**
	 * Url are composed by using {@literal uuid}.
	 * This method proceed to set it.
	 * 
	 * @param uuid the uuid to set.
	 * @return this builder updated with the given uuid.
	 */
	public SurveyUploadUrlBuilder uuid(String uuid) {
		this.uuid = uuid;
		return this;
	}

	/**
	 * The actual uuid.
	 */
	private String uuid;

	/**
	 * Url are composed by using {@literal locale}.
	 * This method proceed to set it by the given one.
	 * 
	 * @param locale the locale to set.
	 * @return this builder updated with the given locale.
	 */
	public SurveyUploadUrlBuilder locale(String locale) {
		this.locale = locale;
		return this;
	}

	/**
	 * The actual locale.
	 */
	private String locale;
}
