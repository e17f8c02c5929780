/*
 * Builds the voting POST. Locale, voting type, udid, target code and user id go to the
 * VotingUrlBuilder, while the vote content is stored in contentToPost, a field inherited from
 * AbstractPostRequestBuilder.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.VotingUrlBuilder;
import com.syrivel.webservice.core.request.http.PostRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

public class VotingRequestBuilder extends AbstractPostRequestBuilder<VotingRequestBuilder> {

    /**
     * The same URL builder passed to super, kept typed as VotingUrlBuilder.
     */
    private final VotingUrlBuilder urlBuilder;

    public VotingRequestBuilder(VotingUrlBuilder urlBuilder, PostRequestFactory requestFactory, ResponseResolver responseResolver) {
        super(urlBuilder, requestFactory, responseResolver);
        this.urlBuilder = urlBuilder;
    }

    public VotingRequestBuilder locale(String locale) {
        urlBuilder.locale(locale);
        return this;
    }

    public VotingRequestBuilder votingType(String votingType) {
        urlBuilder.votingType(votingType);
        return this;
    }

    public VotingRequestBuilder content(String contentToPost) {
        // The only setter here that does not touch the URL builder.
        this.contentToPost = contentToPost;
        return this;
    }

    public VotingRequestBuilder udid(String udid) {
        urlBuilder.udid(udid);
        return this;
    }

    /**
     * The code is written to the URL builder as its target id.
     */
    public VotingRequestBuilder code(String code) {
        urlBuilder.targetId(code);
        return this;
    }

    public VotingRequestBuilder userId(String userId) {
        urlBuilder.userId(userId);
        return this;
    }
}
