/*
 * Gives the notification configuration file download its own GET request builder type, with no
 * setters beyond the inherited ones.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.NotificationConfigurationFileUrlBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

public class NotificationConfigurationFileRequestBuilder extends AbstractGetRequestBuilder<NotificationConfigurationFileRequestBuilder> {

    /**
     * The same URL builder handed to super, kept here with its concrete
     * NotificationConfigurationFileUrlBuilder type.
     */
    private final NotificationConfigurationFileUrlBuilder urlBuilder;

    public NotificationConfigurationFileRequestBuilder(NotificationConfigurationFileUrlBuilder urlBuilder, GetRequestFactory requestFactory, ResponseResolver responseResolver) {
        super(urlBuilder, requestFactory, responseResolver);
        this.urlBuilder = urlBuilder;
    }
}
