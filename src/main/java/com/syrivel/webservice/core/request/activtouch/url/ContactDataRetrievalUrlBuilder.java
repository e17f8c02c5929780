package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Builder responsible for building GET contact retrieval requests.
 */
public class ContactDataRetrievalUrlBuilder extends AbstractUrlBuilder<ContactDataRetrievalUrlBuilder> {


    // ------------------------------------------------------------------------------------------------
    // CONTACT DATA RETRIEVAL
    // ------------------------------------------------------------------------------------------------

    /**
     * Configuration key holding the URL used to retrieve contact data.
     */
    public static final String GET_CONTACT_DATA_URL_KEY = "url.get.contact.data.by.badge";

    /**
     * user_id attribute key.
     */
    private static final String USER_ID_ATTRIBUTE = "user_id";

    /**
     * badge_number attribute key.
     */
    private static final String BADGE_NUMBER_ATTRIBUTE = "badge_number";

    ContactDataRetrievalUrlBuilder(final WebServiceConfiguration configuration) {
        super(configuration.getUrl(GET_CONTACT_DATA_URL_KEY));
    }

    /**
     * Url are composed by using {@literal userId}.
     * This method proceed to set it and return this builder with the updated {@literal userId}.
     *
     * @param userId the value of the userId to set.
     * @return this builder updated with the new userId.
     */
    public ContactDataRetrievalUrlBuilder userId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Starts empty rather than null, so buildUrl works when only the badge number is set.
     */
    private String userId = DEFAULT_PARAMETER_VALUE;

    /**
     * Url are composed by using {@literal badgeNumber}.
     * This method proceed to set it and return this builder with the updated {@literal badgeNumber}.
     *
     * @param badgeNumber the value of the badgeNumber to set.
     * @return this builder updated with the new badgeNumber.
     */
    public ContactDataRetrievalUrlBuilder badgeNumber(String badgeNumber) {
        this.badgeNumber = badgeNumber;
        return this;
    }

    private String badgeNumber = DEFAULT_PARAMETER_VALUE;

    /**
     * Both values default to empty, so an unset one leaves its parameter blank rather than the raw
     * token. userId is substituted first, so a userId that contains the badge_number token text is
     * itself replaced by badgeNumber. Setting either to null makes this throw
     * NullPointerException.
     */
    @Override
    public String buildUrl() {
        return rawUrl.replace(tokenize(USER_ID_ATTRIBUTE), userId).replace(tokenize(BADGE_NUMBER_ATTRIBUTE), badgeNumber);
    }
}
