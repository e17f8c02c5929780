/*
 * Uploads a show campaign by issuing a GET request and streaming the backend reply into a
 * destination supplied by the caller. Each upload call builds a fresh request builder. That
 * builder is wired with a URL builder from the factory, the shared GET request factory, and a
 * resolver whose successful responses come from BackendServiceResponseFactory2. The call then sets
 * campaign URL, user id, locale and destination before it builds, executes and closes the request.
 */
package com.syrivel.atouch.infrastructure.webservice;

import com.syrivel.webservice.api.service.ShowCampaignUploadService;
import com.syrivel.webservice.core.request.activtouch.builder.ShowCampaignUploadRequestBuilder;
import com.syrivel.webservice.core.request.activtouch.url.RequestUrlBuilderFactory;
import com.syrivel.webservice.core.request.activtouch.url.ShowCampaignUploadUrlBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.activtouch.WebServiceResponseResolver;

import java.io.IOException;
import java.io.OutputStream;

class ShowCampaignUploadServiceImpl2 implements ShowCampaignUploadService 
{
	private final RequestUrlBuilderFactory urlBuilderFactory;
	private final GetRequestFactory getRequestFactory;

	ShowCampaignUploadServiceImpl2(RequestUrlBuilderFactory urlBuilderFactory, GetRequestFactory getRequestFactory) 
	{
		this.urlBuilderFactory = urlBuilderFactory;
		this.getRequestFactory = getRequestFactory;
	}

	@Override
	public void upload(OutputStream destination, String campaignUrl, String userBadge, String language) throws IOException 
	{
		// userBadge is sent as the user id. The object returned by execute is closed before upload
		// returns.
		createShowCampaignUploadRequestUrlBuilder2()
		.campaignUrl(campaignUrl)
		.userId(userBadge)
		.locale(language)
		.destinationStream(destination)
		.build().execute().close();
	}

	private ShowCampaignUploadRequestBuilder createShowCampaignUploadRequestUrlBuilder2() 
	{
		ShowCampaignUploadUrlBuilder builder = urlBuilderFactory.newShowCampaignUploadRequestUrlBuilder();
		// A new response factory and resolver are created on every upload call.
		BackendServiceResponseFactory2 responseFactory = new BackendServiceResponseFactory2();
		WebServiceResponseResolver responseResolver = new WebServiceResponseResolver(responseFactory);
		return new ShowCampaignUploadRequestBuilder(builder, getRequestFactory, responseResolver);
	}
}
