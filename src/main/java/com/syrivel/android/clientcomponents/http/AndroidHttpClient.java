/*
 * Sends GET and POST requests through HttpUtil using a fixed timeout, and turns each OkHttp
 * Response into a WebServiceResponse through the caller's ResponseResolver. Both verbs pass the
 * URL through getHttpsUrlForStats before sending. buildResponse is still given the URL exactly as
 * the caller passed it.
 */
package com.syrivel.android.clientcomponents.http;

import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.common.io.IOUtils;
import com.syrivel.webservice.api.configuration.WebServiceConfiguration;
import com.syrivel.webservice.api.http.HttpGetService;
import com.syrivel.webservice.api.http.HttpPostService;
import com.syrivel.webservice.core.response.ResponseResolver;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AndroidHttpClient implements HttpGetService, HttpPostService {

	/**
	 * Timeout passed to every HttpUtil.getResponse call; the one-argument constructor takes it
	 * from config.getTimeOut().
	 */
	private final int timeout;

	public AndroidHttpClient(WebServiceConfiguration config) {
		this(config, config.getTimeOut());
	}
	
	public AndroidHttpClient(WebServiceConfiguration config, int timeout) {
		this.timeout = timeout;
	}

	@Override
    public WebServiceResponse get(String url, ResponseResolver builder) throws IOException {

        Response response = HttpUtil.getResponse(getHttpsUrlForStats(url), timeout);

        return buildResponse(url, response, builder);
	}

    @Override
	public WebServiceResponse post(String url, String mediaType, InputStream entityInStream, ResponseResolver builder) throws IOException {

		// The whole entity stream is read into memory before the request is built, and the same
		// mediaType serves as the body type and as both the Accept and Content-Type headers.
		RequestBody body = RequestBody.create(MediaType.parse(mediaType), IOUtils.inputStreamToBytes(entityInStream));

        Request request = HttpUtil.newHttpRequestBuilder(getHttpsUrlForStats(url))
                .addHeader("Accept", mediaType)
                .addHeader("Content-Type", mediaType)
                .post(body).build();

        Response response = HttpUtil.getResponse(request, timeout);

        return buildResponse(url, response, builder);
	}

    private String getHttpsUrlForStats(String url) {
        if(url.contains("/json-services/data-import/import-new-stats/")) {
            return url.replace("http://","https://");
        }

        return url;
    }

    private WebServiceResponse buildResponse(String url, Response response, ResponseResolver builder) throws IOException {
        WebServiceResponse responseHandler = builder.build(response.code(), url);

        // OkHttp reports -1 when the length is unknown, so only bodies with a declared length of
        // zero are skipped and chunked bodies are still copied.
        if(response.body().contentLength() != 0) {
            responseHandler.writeContent(response.body().byteStream());
        }
        return responseHandler;
    }
}
