package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder responsible for building POST requests of translation of AppDriver items.
 */
public class AppDriverTranslationRequestUrlBuilder extends AbstractUrlBuilder<AppDriverTranslationRequestUrlBuilder> {


    // ------------------------------------------------------------------------------------------------
    // TRANSLATION - APPDRIVER
    // ------------------------------------------------------------------------------------------------

    /**
     * Configuration key holding the URL used to translate AppDrivers items.
     */
    public static final String TRANSLATE_APPDRIVER_URL_KEY = "url.translate.appdriver";

    /**
     * locale property key.
     */
    private static final String LOCALE_PROPERTY = "lang";

    AppDriverTranslationRequestUrlBuilder(final WebServiceConfiguration configuration) {
        super(configuration.getUrl(TRANSLATE_APPDRIVER_URL_KEY));
    }

    /**
     * url are composed with language property. This method enables to save the passed
     * locale parameter as a locale of the url.
     *
     * @param locale the locale to set.
     * @return this builder with locale updated to locale.
     */
    public AppDriverTranslationRequestUrlBuilder locale(String locale) {
        // Null is stored as is and makes buildUrl throw NullPointerException, because
        // String.replace rejects a null replacement.
        this.locale = locale;
        return this;
    }

    /**
     * the locale of the url.
     */
    private String locale = DEFAULT_PARAMETER_VALUE;

    /**
     * The locale fills the "lang" token. With no call to locale() the token becomes an empty
     * string. Every occurrence is replaced literally, not as a regex.
     */
    @Override
    public String buildUrl() {
        // Sets parameters
        return rawUrl.replace(tokenize(LOCALE_PROPERTY), locale);
    }
}
