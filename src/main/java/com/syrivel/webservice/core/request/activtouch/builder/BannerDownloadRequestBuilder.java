/*
 * Builds a GET request that downloads a banner. bannerFileName and lookupKey are written straight
 * into the URL builder shared with the base class. They take effect only if set before build,
 * which asks that URL builder for the final URL.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.BannerDownloadUrlBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

public class BannerDownloadRequestBuilder extends AbstractGetRequestBuilder<BannerDownloadRequestBuilder> {

    /**
     * This is the base class's URL builder, typed concretely so its setters are reachable.
     */
    private final BannerDownloadUrlBuilder urlBuilder;

    public BannerDownloadRequestBuilder(BannerDownloadUrlBuilder urlBuilder, GetRequestFactory requestFactory, ResponseResolver responseResolver) {
        super(urlBuilder, requestFactory, responseResolver);
        this.urlBuilder = urlBuilder;
    }

    public BannerDownloadRequestBuilder bannerFileName(String bannerFileName) {
        urlBuilder.bannerFileName(bannerFileName);
        return this;
    }

    public BannerDownloadRequestBuilder lookupKey(String lookupKey) {
        urlBuilder.lookupKey(lookupKey);
        return this;
    }
}
