/*
 * Builds the POST that registers a show for notifications. The setters collect the package, name,
 * API key and sender id into a JSONBodyBuilder. build adds the fixed create-show option, names the
 * body parameter message and posts it form-urlencoded to the URL from the URL builder. When a
 * destination stream is given, it goes straight to the resolver.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.common.json.JSONBodyBuilder;
import com.syrivel.webservice.core.request.activtouch.WebServiceRequest;
import com.syrivel.webservice.core.request.activtouch.url.ShowNotificationRegistrationRequestUrlBuilder;
import com.syrivel.webservice.core.request.http.PostRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

import java.io.OutputStream;

public class ShowNotificationRegistrationRequestBuilder {

    /**
     * Keys passed to the body builder, except CREATE_SHOW_COMMAND_TOKEN, which is the value build
     * always stores under OPTIONS_TOKEN.
     */
    private static final String CREATE_SHOW_COMMAND_TOKEN = "create-show";
    private static final String SHOW_NAME_TOKEN = "show_name";
    private static final String SHOW_API_TOKEN = "show_api_key";
    private static final String SHOW_SENDER_TOKEN = "show_sender_id";
    private static final String SHOW_PACKAGE_TOKEN = "show_package";
    private static final String OPTIONS_TOKEN = "option";
    /**
     * One body per builder instance; setter calls accumulate into it until build.
     */
    private JSONBodyBuilder body = new JSONBodyBuilder();
    private final ResponseResolver responseResolver;

    private PostRequestFactory requestFactory;
    private ShowNotificationRegistrationRequestUrlBuilder urlBuilder;

    ShowNotificationRegistrationRequestBuilder(ShowNotificationRegistrationRequestUrlBuilder urlBuilder, PostRequestFactory postRequestFactory, ResponseResolver responseResolver) {
        this.responseResolver = responseResolver;
        this.requestFactory = postRequestFactory;
        this.urlBuilder = urlBuilder;
    }

    public ShowNotificationRegistrationRequestBuilder showPackage(String showPackage) {
        body.set(SHOW_PACKAGE_TOKEN, showPackage);
        return this;
    }

    public ShowNotificationRegistrationRequestBuilder showName(String showName) {
        body.set(SHOW_NAME_TOKEN, showName);
        return this;
    }

    public ShowNotificationRegistrationRequestBuilder apiKey(String apiKey) {
        body.set(SHOW_API_TOKEN, apiKey);
        return this;
    }

    public ShowNotificationRegistrationRequestBuilder senderId(String senderId) {
        body.set(SHOW_SENDER_TOKEN, senderId);
        return this;
    }

    public ShowNotificationRegistrationRequestBuilder destinationStream(OutputStream outputStream) {
        responseResolver.responseStream(outputStream);
        return this;
    }

    public WebServiceRequest build() {
        String baseUrl = urlBuilder.buildUrl();
        // The option entry is added on every build, so every request from this builder carries
        // create-show whichever setters ran.
        body.set(OPTIONS_TOKEN, CREATE_SHOW_COMMAND_TOKEN);
        body.parameterName("message");
        return requestFactory.createRequest(baseUrl, "application/x-www-form-urlencoded", body.build(), responseResolver);
    }
}
