/*
 * Builds the login GET request by writing the user id and password into the login URL builder,
 * which AbstractGetRequestBuilder also holds.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.LoginUrlRequestBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

public class LoginRequestBuilder extends AbstractGetRequestBuilder<LoginRequestBuilder> {

    /**
     * The same object passed to super, kept here with its concrete type so the credential setters
     * can reach userid and password.
     */
    private LoginUrlRequestBuilder urlBuilder;

    public LoginRequestBuilder(GetRequestFactory requestFactory, LoginUrlRequestBuilder urlBuilder, ResponseResolver responseResolver) {
        super(urlBuilder, requestFactory, responseResolver);
        this.urlBuilder = urlBuilder;
    }

    public LoginRequestBuilder userId(String userId) {
        urlBuilder.userid(userId);
        return this;
    }

    public LoginRequestBuilder password(String password) {
        urlBuilder.password(password);
        return this;
    }
}
