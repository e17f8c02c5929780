/*
 * Builds a GET request for a database update. lang and revisionId are written into the URL builder
 * shared with the base class. build then turns that builder's URL and the response resolver into
 * the request, so both values must be set first.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.DatabaseUpdateUrlRequestBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

public class DatabaseUpdateRequestBuilder extends AbstractGetRequestBuilder<DatabaseUpdateRequestBuilder> {

    /**
     * This is the base class's URL builder, held with its concrete type.
     */
    private final DatabaseUpdateUrlRequestBuilder urlBuilder;

    public DatabaseUpdateRequestBuilder(DatabaseUpdateUrlRequestBuilder urlBuilder, GetRequestFactory requestFactory, ResponseResolver responseResolver) {
        super(urlBuilder, requestFactory, responseResolver);
        this.urlBuilder = urlBuilder;
    }

    public DatabaseUpdateRequestBuilder lang(String lang) {
        urlBuilder.lang(lang);
        return this;
    }

    public DatabaseUpdateRequestBuilder revisionId(String revisionId) {
        urlBuilder.revisionId(revisionId);
        return this;
    }
}
