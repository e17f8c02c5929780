/*
 * Builds a GET request that retrieves contact data. userId and badgeNumber are forwarded to the
 * URL builder that the base class also holds, so values set before build end up in the URL it
 * produces.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.ContactDataRetrievalUrlBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

public class ContactDataRetrievalBuilder extends AbstractGetRequestBuilder<ContactDataRetrievalBuilder> {

    /**
     * This is the same instance passed to the base class, kept with its concrete type for the
     * setters.
     */
    private final ContactDataRetrievalUrlBuilder urlBuilder;

    public ContactDataRetrievalBuilder(ContactDataRetrievalUrlBuilder urlBuilder, GetRequestFactory requestFactory, ResponseResolver responseResolver) {
        super(urlBuilder, requestFactory, responseResolver);
        this.urlBuilder = urlBuilder;
    }

    public ContactDataRetrievalBuilder userId(String userId) {
        urlBuilder.userId(userId);
        return this;
    }

    public ContactDataRetrievalBuilder badgeNumber(String badgeNumber) {
        urlBuilder.badgeNumber(badgeNumber);
        return this;
    }
}
