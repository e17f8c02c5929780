/*
 * Builds the show campaign upload as a GET request, handing the campaign URL, user id and locale
 * to the URL builder rather than to a request body.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.ShowCampaignUploadUrlBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

public class ShowCampaignUploadRequestBuilder extends AbstractGetRequestBuilder<ShowCampaignUploadRequestBuilder> {

    /**
     * The same URL builder handed to super, kept with its concrete type so the three setters can
     * call its methods.
     */
    private final ShowCampaignUploadUrlBuilder urlBuilder;

    public ShowCampaignUploadRequestBuilder(ShowCampaignUploadUrlBuilder urlBuilder, GetRequestFactory requestFactory, ResponseResolver responseResolver) {
        super(urlBuilder, requestFactory, responseResolver);
        this.urlBuilder = urlBuilder;
    }

    public ShowCampaignUploadRequestBuilder campaignUrl(String campaignUrl) {
        urlBuilder.campaignUrl(campaignUrl);
        return this;
    }

    public ShowCampaignUploadRequestBuilder userId(String userId) {
        urlBuilder.userId(userId);
        return this;
    }

    public ShowCampaignUploadRequestBuilder locale(String locale) {
        urlBuilder.locale(locale);
        return this;
    }
}
