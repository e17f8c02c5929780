/*
 * Produces POST request builders. Each factory method fetches the call's URL builder from the
 * injected RequestUrlBuilderFactory and pairs it with a new WebServiceResponseResolver. It then
 * passes both, with the shared PostRequestFactory, to the builder's constructor. The
 * PostRequestFactory is created once over the given HttpPostService, so every builder from this
 * factory posts through the same service. Only the voting builder gets a resolver with a response
 * factory; the other four use a bare resolver.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.api.http.HttpPostService;
import com.syrivel.webservice.core.request.activtouch.url.AppDriverTranslationRequestUrlBuilder;
import com.syrivel.webservice.core.request.activtouch.url.FileUploadRequestUrlBuilder;
import com.syrivel.webservice.core.request.activtouch.url.RequestUrlBuilderFactory;
import com.syrivel.webservice.core.request.activtouch.url.ShowNotificationRegistrationRequestUrlBuilder;
import com.syrivel.webservice.core.request.activtouch.url.StatReportUrlBuilder;
import com.syrivel.webservice.core.request.activtouch.url.VotingUrlBuilder;
import com.syrivel.webservice.core.request.http.PostRequestFactory;
import com.syrivel.webservice.core.response.activtouch.WebServiceResponseResolver;
import com.syrivel.webservice.core.response.activtouch.survey.BackendServiceResponseFactory;

public class PostRequestBuilderFactory {

    /**
     * Created once in the constructor and shared by all five builders this factory can return.
     */
    private final PostRequestFactory requestFactory;
    private RequestUrlBuilderFactory requestUrlBuilderFactory;

    public PostRequestBuilderFactory(HttpPostService httpPostService, RequestUrlBuilderFactory requestUrlBuilderFactory) {
        this.requestFactory = new PostRequestFactory(httpPostService);
        this.requestUrlBuilderFactory = requestUrlBuilderFactory;
    }

    public AppDriverTranslationRequestBuilder createAppDriverTranslationRequestBuilder() {
        AppDriverTranslationRequestUrlBuilder urlBuilder = requestUrlBuilderFactory.buildTranslateAppDriverUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver();
        return new AppDriverTranslationRequestBuilder(urlBuilder, requestFactory, responseResolver);
    }

    /**
     * The registration builder assembles its own body; here it only receives its URL builder, the
     * shared factory and a bare resolver.
     */
    public ShowNotificationRegistrationRequestBuilder createRegisterShowForNotificationsRequestBuilder() {
        ShowNotificationRegistrationRequestUrlBuilder urlBuilder = requestUrlBuilderFactory.buildRegistrationShowForNotificationsUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver();
        return new ShowNotificationRegistrationRequestBuilder(urlBuilder, requestFactory, responseResolver);
    }

    public FileUploadRequestBuilder createFileUploadRequestBuilder() {
        FileUploadRequestUrlBuilder fileUploadRequestUrlBuilder = requestUrlBuilderFactory.createFileUploadRequestBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver();
        return new FileUploadRequestBuilder(fileUploadRequestUrlBuilder, requestFactory, responseResolver);
    }

    /**
     * StatReportRequestBuilder takes the request factory before the URL builder, the reverse of
     * the other constructors called here.
     */
    public StatReportRequestBuilder createStatReportRequestBuilder() {
        StatReportUrlBuilder urlBuilder = requestUrlBuilderFactory.buildStatReportUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver();
        return new StatReportRequestBuilder(requestFactory, urlBuilder, responseResolver);
    }

    /**
     * Voting replies are resolved through a BackendServiceResponseFactory, the same response
     * handling used by the survey and show campaign uploads on the GET side.
     */
    public VotingRequestBuilder createVotingRequestBuilder() {
        VotingUrlBuilder urlBuilder = requestUrlBuilderFactory.buildVotingUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver(new BackendServiceResponseFactory());
        return new VotingRequestBuilder(urlBuilder, requestFactory, responseResolver);
    }
}
