/*
 * Builds web service clients from one configuration that is created at construction. The
 * constructor gets the default configuration from the facade and lets app string resources
 * override URL entries. Only after that does it create the request service factory and two HTTP
 * clients. Each new method returns a fresh service. Every service uses the general client except
 * the stat report service, which uses the second client built with an extra 15000 argument.
 */
package com.syrivel.atouch.infrastructure.webservice;

import android.content.Context;

import com.syrivel.android.clientcomponents.http.AndroidHttpClient;
import com.syrivel.webservice.api.ActivTouchWebServicesFacade;
import com.syrivel.webservice.api.service.BannerDownloadService;
import com.syrivel.webservice.api.service.ContactDataRetrievalService;
import com.syrivel.webservice.api.service.DownloadDatabaseUpdateService;
import com.syrivel.webservice.api.service.FileDownloadService;
import com.syrivel.webservice.api.service.FileIndexDownloadService;
import com.syrivel.webservice.api.service.MarketFileDownloadWebService;
import com.syrivel.webservice.api.service.ShowCampaignUploadService;
import com.syrivel.webservice.api.service.StatReportService;
import com.syrivel.webservice.api.service.SurveyUploadService;
import com.syrivel.webservice.api.service.VotingService;
import com.syrivel.webservice.api.service.WebRequestServiceFactory;
import com.syrivel.webservice.core.configuration.WebServiceConfigurationImpl;
import com.syrivel.webservice.core.request.activtouch.url.RequestUrlBuilderFactory;
import com.syrivel.webservice.core.request.http.GetRequestFactory;

import java.io.IOException;

public class WebServiceFactory
{
	/**
	 * Kept so that newShowCampaignUploadService2 can build its own URL builder factory after
	 * construction.
	 */
	private final WebServiceConfigurationImpl		configuration;

	private final WebRequestServiceFactory			requestServiceFactory;
	private final AndroidHttpClient					httpClient;
	/**
	 * Second client from the same configuration, created with the 15000 argument; only
	 * newStatReportService uses it.
	 */
	private final AndroidHttpClient					httpStatsClient;

	public WebServiceFactory(Context ctx)
	{
		try
		{
			ActivTouchWebServicesFacade facade = new ActivTouchWebServicesFacade();
			// The cast expects the facade to return a WebServiceConfigurationImpl; any other type
			// throws ClassCastException.
			configuration = (WebServiceConfigurationImpl) facade.createWebServiceConfiguration();
			// Runs before the request service factory and clients are created from configuration,
			// so they are built with the overrides already in place.
			WebServiceFactoryConfigurationOverwrite.overwrite(ctx, configuration);
			requestServiceFactory = facade.createWebRequestServiceFactory(configuration);
			httpClient = new AndroidHttpClient(configuration);
			httpStatsClient = new AndroidHttpClient(configuration, 15000);
		}
		catch (IOException e)
		{
			// Wrapping the IOException means construction needs no throws clause; callers see a
			// RuntimeException with the IOException as its cause.
			throw new RuntimeException(e);
		}
	}

	public DownloadDatabaseUpdateService newDownloadDatabaseUpdateService()
	{
		return requestServiceFactory.createDownloadDatabaseUpdateService(httpClient);
	}

	public MarketFileDownloadWebService newMarketFileDownloadWebService()
	{
		return requestServiceFactory.createMarketFileDownloadWebService(httpClient);
	}

	public SurveyUploadService newSurveyUploadService()
	{
		return requestServiceFactory.createSurveyUploadService(httpClient);
	}

	public BannerDownloadService newBannerDownloadService()
	{
		return requestServiceFactory.createBannerDownloadService(httpClient);
	}

	public FileDownloadService newFileDownloadService()
	{
		return requestServiceFactory.createFileDownloadService(httpClient);
	}

	public FileIndexDownloadService newFileIndexDownloadService()
	{
		return requestServiceFactory.createFileIndexDownloadService(httpClient);
	}
	
	public ShowCampaignUploadService newShowCampaignUploadService() 
	{
		return requestServiceFactory.newShowCampaignUploadService(httpClient);
	}
	
	/**
	 * Unlike newShowCampaignUploadService, this bypasses requestServiceFactory and builds
	 * ShowCampaignUploadServiceImpl2 directly over the shared httpClient.
	 */
	public ShowCampaignUploadService newShowCampaignUploadService2() 
	{
		return new ShowCampaignUploadServiceImpl2(
				new RequestUrlBuilderFactory(configuration),
				new GetRequestFactory(httpClient));
	}

	public StatReportService newStatReportService()
	{
		return requestServiceFactory.createStatReportService(httpStatsClient);
	}

	public ContactDataRetrievalService newContactDataRetrievalService()
	{
		return requestServiceFactory.newContactDataRetrievalService(httpClient);
	}

	public VotingService newVotingService()
	{
		return this.requestServiceFactory.createVotingService(this.httpClient);
	}

}
