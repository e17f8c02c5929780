package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder responsible for building GET (index) requests.
 */
public class DatabaseUpdateUrlRequestBuilder extends AbstractUrlBuilder<DatabaseUpdateUrlRequestBuilder> {


    // ------------------------------------------------------------------------------------------------
    // DATABASE UPDATE
    // ------------------------------------------------------------------------------------------------

    /**
     * Configuration key holding the URL used to download the database Index file.
     */
    public static final String URL_DATABASE_UPDATE_KEY = "url.database.update";

    /**
     * lang attribute key.
     */
    private static final String LANG_ATTRIBUTE = "lang";

    /**
     * currentRevisionId attribute key.
     */
    private static final String CURRENT_REVISION_ID_ATTRIBUTE = "currentRevisionId";

    DatabaseUpdateUrlRequestBuilder(final WebServiceConfiguration configuration) {
        super(configuration.getUrl(URL_DATABASE_UPDATE_KEY));
    }

    /**
     * the lang part of our url.
     */
    private String lang = DEFAULT_PARAMETER_VALUE;

    /**
     * Url are composed by using {@literal lang}.
     * This method feed the lang of the url with the lang passed in parameter.
     *
     * @param lang the new lang to set.
     * @return this builder updated the given {@literal lang}.
     */
    public DatabaseUpdateUrlRequestBuilder lang(String lang) {
        this.lang = lang;
        return this;
    }

    /**
     * the currentRevisionId part of our url.
     */
    private String revisionId = "0";

    /**
     * Url are composed by using {@literal currentRevisionId}.
     * This methods enables to save the passed revisionId as a part of the URL.
     *
     * @param revisionId the current revisionId to set.
     * @return this builder updated with the currentRevisionId of the given revisionId.
     */
    public DatabaseUpdateUrlRequestBuilder revisionId(String revisionId){
        // Without a call, revision "0" is sent rather than an empty value, unlike the other
        // parameters.
        this.revisionId = revisionId;
        return this;
    }

    /**
     * replaceAll reads each token as a regular expression and each value as a replacement string,
     * so a '$' or '\' in lang or revisionId is interpreted, not copied; LoginUrlRequestBuilder
     * quotes its values for this. Example: revisionId "42" turns the currentRevisionId token into
     * "42".
     */
    @Override
    public String buildUrl() {
        return rawUrl.replaceAll(tokenize(LANG_ATTRIBUTE), lang).replaceAll(tokenize(CURRENT_REVISION_ID_ATTRIBUTE), revisionId);
    }
}
