/*
 * Produces GET request builders for each web service call. Each factory method gets the call's URL
 * builder from the injected RequestUrlBuilderFactory and makes a new WebServiceResponseResolver,
 * either bare or wrapping a response factory around a caller-supplied writer or closure. It then
 * passes both, together with the one GetRequestFactory this instance owns, to the builder's
 * constructor. Callers set parameters on the returned builder before building the request. Because
 * every method creates its own resolver, no two builders from this factory share one, while all of
 * them share requestFactory.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.common.Closure;
import com.syrivel.webservice.api.http.HttpGetService;
import com.syrivel.webservice.api.service.ContactDataWriter;
import com.syrivel.webservice.api.service.FileIndexDownloadService;
import com.syrivel.webservice.api.service.LocaleDownloadService;
import com.syrivel.webservice.core.request.activtouch.url.BannerDownloadUrlBuilder;
import com.syrivel.webservice.core.request.activtouch.url.ContactDataRetrievalUrlBuilder;
import com.syrivel.webservice.core.request.activtouch.url.DatabaseUpdateUrlRequestBuilder;
import com.syrivel.webservice.core.request.activtouch.url.FileDownloadRequestUrlBuilder;
import com.syrivel.webservice.core.request.activtouch.url.IndexDownloadRequestUrlBuilder;
import com.syrivel.webservice.core.request.activtouch.url.ListActiveShowRequestUrlBuilder;
import com.syrivel.webservice.core.request.activtouch.url.LocaleDownloadUrlBuilder;
import com.syrivel.webservice.core.request.activtouch.url.NotificationConfigurationFileUrlBuilder;
import com.syrivel.webservice.core.request.activtouch.url.RequestUrlBuilderFactory;
import com.syrivel.webservice.core.request.activtouch.url.ShowCampaignUploadUrlBuilder;
import com.syrivel.webservice.core.request.activtouch.url.SurveyUploadUrlBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.ResponseWriter;
import com.syrivel.webservice.core.response.activtouch.WebServiceResponseResolver;
import com.syrivel.webservice.core.response.activtouch.index.FileIndexDownloadResponseFactory;
import com.syrivel.webservice.core.response.activtouch.listactiveshow.ActiveShowListResponseFactory;
import com.syrivel.webservice.core.response.activtouch.survey.BackendServiceResponseFactory;
import com.syrivel.webservice.core.response.contact.ContactDataResponseFactory;
import com.syrivel.webservice.core.response.file.FileDownloadResponseFactory;
import com.syrivel.webservice.core.response.jrevision.JRevisionResponseFactory;
import com.syrivel.webservice.core.response.locale.LocaleDownloadResponseFactory;

public class GetRequestBuilderFactory {

    /**
     * Built once in the constructor from the HttpGetService and handed to every builder this
     * factory returns, so all of them depend on that same service.
     */
    private final GetRequestFactory requestFactory;
    /**
     * Source of the URL builders; each factory method asks it for exactly one builder per call.
     */
    private final RequestUrlBuilderFactory urlBuilderFactory;

    public GetRequestBuilderFactory(HttpGetService httpGetService, RequestUrlBuilderFactory urlBuilderFactory) {
        this.requestFactory = new GetRequestFactory(httpGetService);
        this.urlBuilderFactory = urlBuilderFactory;
    }

    /**
     * Uses a resolver with no response factory, unlike the overload below, which wraps the given
     * writer in a FileDownloadResponseFactory.
     */
    public FileDownloadRequestBuilder createFileDownloadRequestBuilder() {
        FileDownloadRequestUrlBuilder urlBuilder = urlBuilderFactory.buildDownloadFileUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver();
        return new FileDownloadRequestBuilder(urlBuilder, requestFactory, responseResolver);
    }

    public NotificationConfigurationFileRequestBuilder createNotificationConfigurationFileRequestBuilder() {
        NotificationConfigurationFileUrlBuilder urlBuilder = urlBuilderFactory.buildNotificationConfigurationFileBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver();
        return new NotificationConfigurationFileRequestBuilder(urlBuilder, requestFactory, responseResolver);
    }

    /**
     * Gets the same kind of URL builder as the no-argument overload; only the resolver differs,
     * with its FileDownloadResponseFactory holding responseWriter.
     */
    public FileDownloadRequestBuilder createFileDownloadRequestBuilder(ResponseWriter responseWriter) {
        FileDownloadRequestUrlBuilder urlBuilder = urlBuilderFactory.buildDownloadFileUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver(new FileDownloadResponseFactory(responseWriter));
        return new FileDownloadRequestBuilder(urlBuilder, requestFactory, responseResolver);
    }

    /**
     * The index writer is not stored here; the FileIndexDownloadResponseFactory inside this
     * builder's resolver captures it, which ties the writer to this one builder.
     */
    public FileIndexDownloadRequestBuilder createFileIndexDownloadRequestBuilder(FileIndexDownloadService.FileIndexWriter indexWriter) {
        IndexDownloadRequestUrlBuilder urlBuilder = urlBuilderFactory.buildIndexDownloadRequestUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver(new FileIndexDownloadResponseFactory(indexWriter));
        return new FileIndexDownloadRequestBuilder(urlBuilder, requestFactory, responseResolver);
    }

    /**
     * Database updates are resolved through a JRevisionResponseFactory, which needs nothing from
     * the caller.
     */
    public DatabaseUpdateRequestBuilder createDatabaseUpdateRequestBuilder() {
        DatabaseUpdateUrlRequestBuilder urlBuilder = urlBuilderFactory.buildDatabaseUpdateUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver(new JRevisionResponseFactory());
        return new DatabaseUpdateRequestBuilder(urlBuilder, requestFactory, responseResolver);
    }

    /**
     * The ContactDataWriter passed in is captured by the ContactDataResponseFactory of this
     * builder's resolver.
     */
    public ContactDataRetrievalBuilder newContactDataRetrievalRequestBuilder(ContactDataWriter writer) {
        ContactDataRetrievalUrlBuilder urlBuilder = urlBuilderFactory.buildContactDataRetrievalUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver(new ContactDataResponseFactory(writer));
        return new ContactDataRetrievalBuilder(urlBuilder, requestFactory, responseResolver);
    }

    /**
     * Survey uploads use the same response handling as show campaign uploads, a
     * BackendServiceResponseFactory, but each call gets its own instance.
     */
    public SurveyUploadRequestBuilder createSurveyUploadRequestBuilder() {
        SurveyUploadUrlBuilder urlBuilder = urlBuilderFactory.buildSurveyUploadUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver(new BackendServiceResponseFactory());
        return new SurveyUploadRequestBuilder(urlBuilder, requestFactory, responseResolver);
    }

    /**
     * Banner downloads use a bare resolver, as do the no-argument file download and the
     * notification configuration download.
     */
    public BannerDownloadRequestBuilder createBannerDownloadRequestBuilder() {
        BannerDownloadUrlBuilder bannerDownloadUrlBuilder = urlBuilderFactory.buildBannerDownloadUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver();
        return new BannerDownloadRequestBuilder(bannerDownloadUrlBuilder, requestFactory, responseResolver);
    }

    /**
     * The locale writer ends up inside the LocaleDownloadResponseFactory given to this builder's
     * resolver.
     */
    public LocaleDownloadRequestBuilder createLocaleDownloadRequestBuilder(LocaleDownloadService.LocaleWriter localeWriter) {
        LocaleDownloadUrlBuilder urlBuilder = urlBuilderFactory.buildLocaleDownloadUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver(new LocaleDownloadResponseFactory(localeWriter));
        return new LocaleDownloadRequestBuilder(urlBuilder, requestFactory, responseResolver);
    }

    /**
     * Resolves replies with a BackendServiceResponseFactory, like survey uploads.
     */
    public ShowCampaignUploadRequestBuilder createShowCampaignUploadRequestUrlBuilder() {
        ShowCampaignUploadUrlBuilder urlBuilder = urlBuilderFactory.newShowCampaignUploadRequestUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver(new BackendServiceResponseFactory());
        return new ShowCampaignUploadRequestBuilder(urlBuilder, requestFactory, responseResolver);
    }

    /**
     * configClosure is passed on to the ActiveShowListResponseFactory of the resolver; this
     * factory never invokes it itself.
     */
    public ListActiveShowRequestBuilder newListActiveShowRequestBuilder(Closure<String> configClosure) {
        ListActiveShowRequestUrlBuilder listActiveShowRequestUrlBuilder = urlBuilderFactory.newListActiveShowRequestUrlBuilder();
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver(new ActiveShowListResponseFactory(configClosure));
        return new ListActiveShowRequestBuilder(listActiveShowRequestUrlBuilder, requestFactory, responseResolver);
    }
}
