/*
 * Gives the active-show listing call its own GET request builder type; all setup and building come
 * from AbstractGetRequestBuilder.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.AbstractUrlBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

public class ListActiveShowRequestBuilder extends AbstractGetRequestBuilder<ListActiveShowRequestBuilder> {

    /**
     * Package-private, so only classes in this package, such as GetRequestBuilderFactory, can
     * construct it.
     */
    ListActiveShowRequestBuilder(AbstractUrlBuilder<?> aUrlBuilder, GetRequestFactory aRequestFactory, ResponseResolver aResponseResolver) {
        super(aUrlBuilder, aRequestFactory, aResponseResolver);
    }
}
