/*
 * Builds every web service implementation on demand from one shared configuration. The constructor
 * turns the configuration into a single RequestUrlBuilderFactory. Each create or new method wraps
 * the caller's HTTP service and that shared URL factory in a fresh GET, POST or file POST request
 * builder factory, then hands it to a new service instance. Nothing is cached, so each call
 * returns a new service bound to the HTTP service passed in. The localized file service is the
 * only one assembled from other services made by this factory.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;
import com.syrivel.webservice.api.http.FilePostHttpService;
import com.syrivel.webservice.api.http.HttpGetService;
import com.syrivel.webservice.api.http.HttpPostService;
import com.syrivel.webservice.api.service.BannerDownloadService;
import com.syrivel.webservice.api.service.ContactDataRetrievalService;
import com.syrivel.webservice.api.service.DownloadDatabaseUpdateService;
import com.syrivel.webservice.api.service.FileDownloadService;
import com.syrivel.webservice.api.service.FileIndexDownloadService;
import com.syrivel.webservice.api.service.FileUploadService;
import com.syrivel.webservice.api.service.ListActiveShowService;
import com.syrivel.webservice.api.service.LocaleDownloadService;
import com.syrivel.webservice.api.service.LocalizedFileDownloadService;
import com.syrivel.webservice.api.service.MarketFileDownloadWebService;
import com.syrivel.webservice.api.service.NotificationConfigurationService;
import com.syrivel.webservice.api.service.ShowBinaryPublicationService;
import com.syrivel.webservice.api.service.ShowCampaignUploadService;
import com.syrivel.webservice.api.service.ShowNotificationRegistrationService;
import com.syrivel.webservice.api.service.StatReportService;
import com.syrivel.webservice.api.service.SurveyUploadService;
import com.syrivel.webservice.api.service.TranslateAppDriverService;
import com.syrivel.webservice.api.service.VotingService;
import com.syrivel.webservice.api.service.WebRequestServiceFactory;
import com.syrivel.webservice.core.request.activtouch.builder.FilePostRequestBuilderFactory;
import com.syrivel.webservice.core.request.activtouch.builder.GetRequestBuilderFactory;
import com.syrivel.webservice.core.request.activtouch.builder.PostRequestBuilderFactory;
import com.syrivel.webservice.core.request.activtouch.url.RequestUrlBuilderFactory;

public class WebServiceServiceFactoryImpl implements WebRequestServiceFactory {

	/**
	 * Created once in the constructor and shared by every builder factory this class makes, so all
	 * services produced by one factory instance build their URLs from the same configuration.
	 */
	private final RequestUrlBuilderFactory urlBuilderFactory;

	/**
	 * The configuration is passed only to the URL builder factory; it is not stored on this class.
	 */
	public WebServiceServiceFactoryImpl(WebServiceConfiguration webServiceConfiguration) {
		urlBuilderFactory = new RequestUrlBuilderFactory(webServiceConfiguration);
	}

	/**
	 * GET-based. The pattern here repeats below: a new builder factory per call, then a new
	 * service around it.
	 */
	@Override
	public DownloadDatabaseUpdateService createDownloadDatabaseUpdateService(HttpGetService requestService) {
		GetRequestBuilderFactory requestBuilderFactory = new GetRequestBuilderFactory(requestService, urlBuilderFactory);
		return new DownloadDatabaseUpdateServiceImpl(requestBuilderFactory);
	}

	/**
	 * App-driver translation posts content, so it takes an HttpPostService and a POST builder
	 * factory.
	 */
	@Override
	public TranslateAppDriverService createAppDriverTranslationService(HttpPostService requestService) {
		PostRequestBuilderFactory requestBuilderFactory = new PostRequestBuilderFactory(requestService, urlBuilderFactory);
		return new TranslateAppDriverServiceImpl(requestBuilderFactory);
	}

	/**
	 * The only method that takes a FilePostHttpService, which it pairs with
	 * FilePostRequestBuilderFactory to upload the binary and the icon.
	 */
	@Override
	public ShowBinaryPublicationService createShowBinaryPublicationService(FilePostHttpService requestService) {
		FilePostRequestBuilderFactory filePostRequestBuilderFactory = new FilePostRequestBuilderFactory(requestService, urlBuilderFactory);
		return new ShowBinaryPublicationServiceImpl(filePostRequestBuilderFactory);
	}

	@Override
	public ShowNotificationRegistrationService createShowNotificationRegistrationService(HttpPostService requestService) {
		PostRequestBuilderFactory requestBuilderFactory = new PostRequestBuilderFactory(requestService, urlBuilderFactory);
		return new ShowNotificationRegistrationServiceImpl(requestBuilderFactory);
	}

	/**
	 * Returns a FileDownloadServiceImpl, the same class that createFileDownloadService returns,
	 * seen here through its market-file interface.
	 */
	@Override
	public MarketFileDownloadWebService createMarketFileDownloadWebService(HttpGetService requestService) {
		GetRequestBuilderFactory requestBuilderFactory = new GetRequestBuilderFactory(requestService, urlBuilderFactory);
		return new FileDownloadServiceImpl(requestBuilderFactory);
	}

	/**
	 * Survey upload uses a GET service and a GET builder factory, as does
	 * newShowCampaignUploadService.
	 */
	@Override
	public SurveyUploadService createSurveyUploadService(HttpGetService requestService) {
		GetRequestBuilderFactory requestBuilderFactory = new GetRequestBuilderFactory(requestService, urlBuilderFactory);
		return new SurveyUploadServiceImpl(requestBuilderFactory);
	}

	/**
	 * Returns BannerDonwloadServiceImpl, built over a GET builder factory like the other download
	 * services.
	 */
	@Override
	public BannerDownloadService createBannerDownloadService(HttpGetService requestService) {
		GetRequestBuilderFactory requestBuilderFactory = new GetRequestBuilderFactory(requestService, urlBuilderFactory);
		return new BannerDonwloadServiceImpl(requestBuilderFactory);
	}

	/**
	 * Also called by newLocalizedFileDownloadService, which wraps the result.
	 */
	@Override
	public FileDownloadService createFileDownloadService(HttpGetService requestService) {
		GetRequestBuilderFactory requestBuilderFactory = new GetRequestBuilderFactory(requestService, urlBuilderFactory);
		return new FileDownloadServiceImpl(requestBuilderFactory);
	}

	@Override
	public NotificationConfigurationService createNotificationConfigurationService(HttpGetService requestService) {
		GetRequestBuilderFactory requestBuilderFactory = new GetRequestBuilderFactory(requestService, urlBuilderFactory);
		return new NotificationConfigurationServiceImpl(requestBuilderFactory);
	}

	@Override
	public FileIndexDownloadService createFileIndexDownloadService(HttpGetService requestService) {
		GetRequestBuilderFactory requestBuilderFactory = new GetRequestBuilderFactory(requestService, urlBuilderFactory);
		return new FileIndexDownloadServiceImpl(requestBuilderFactory);
	}

	/**
	 * File upload is POST-based, while most other file services here use GET.
	 */
	@Override
	public FileUploadService createFileUploadService(HttpPostService requestService) {
		PostRequestBuilderFactory requestBuilderFactory = new PostRequestBuilderFactory(requestService, urlBuilderFactory);
		return new FileUploadServiceImpl(requestBuilderFactory);
	}

	/**
	 * Also called by newLocalizedFileDownloadService to supply the locale list.
	 */
	@Override
	public LocaleDownloadService createLocaleDownloadService(HttpGetService requestService) {
		GetRequestBuilderFactory requestBuilderFactory = new GetRequestBuilderFactory(requestService, urlBuilderFactory);
		return new LocaleDownloadServiceImpl(requestBuilderFactory);
	}

	/**
	 * Calls both factory methods above with the same requestService, so the locale lookup and
	 * every per-locale download share one HTTP service. Each call yields two new inner services
	 * and two builder factories.
	 */
	@Override
	public LocalizedFileDownloadService newLocalizedFileDownloadService(HttpGetService requestService) {
		FileDownloadService fileDownloadService = createFileDownloadService(requestService);
		LocaleDownloadService localeDownloadService = createLocaleDownloadService(requestService);
		return new LocalizedFileDownloadServiceImpl(fileDownloadService, localeDownloadService);
	}

	/**
	 * Creates ListActivShowServiceImpl, which offers both the closure form and the array form of
	 * the listing.
	 */
	@Override
	public ListActiveShowService newListActiveShowService(HttpGetService requestService) {
		GetRequestBuilderFactory requestBuilderFactory = new GetRequestBuilderFactory(requestService, urlBuilderFactory);
		return new ListActivShowServiceImpl(requestBuilderFactory);
	}

	/**
	 * Contact data is fetched over GET, and the service receives a writer on each call rather than
	 * at creation.
	 */
	@Override
	public ContactDataRetrievalService newContactDataRetrievalService(HttpGetService requestService) {
		GetRequestBuilderFactory requestBuilderFactory = new GetRequestBuilderFactory(requestService, urlBuilderFactory);
		return new ContactDataRetrievalServiceImpl(requestBuilderFactory);
	}

	/**
	 * Statistics reports are posted, so this takes an HttpPostService.
	 */
	@Override
	public StatReportService createStatReportService(HttpPostService requestService) {
		PostRequestBuilderFactory builderFactory = new PostRequestBuilderFactory(requestService, urlBuilderFactory);
		return new StatReportServiceImpl(builderFactory);
	}

	/**
	 * Both kinds of vote come from one VotingServiceImpl over a POST builder factory.
	 */
	@Override
	public VotingService createVotingService(HttpPostService requestService) {
		PostRequestBuilderFactory requestBuilderFactory = new PostRequestBuilderFactory(requestService, urlBuilderFactory);
		return new VotingServiceImpl(requestBuilderFactory);
	}

	/**
	 * Campaign upload uses a GET builder factory, like createSurveyUploadService.
	 */
	@Override
	public ShowCampaignUploadService newShowCampaignUploadService(HttpGetService requestService) {
		GetRequestBuilderFactory requestBuilderFactory = new GetRequestBuilderFactory(requestService, urlBuilderFactory);
		return new ShowCampaignUploadServiceImpl(requestBuilderFactory);
	}
}
