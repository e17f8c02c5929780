package com.syrivel.android.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpUtil
{
	/**
	 * 5*1000 ms = 5 seconds, used for both the connect and the read timeout.
	 */
	public static final int DEFAULT_TIMEOUT = 5*1000;

	private static final String CLIENT_USER_AGENT  = "ActivTouch-Android-Client";
	private static final MediaType POST_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

	private static Observable<String> newAsyncHttpStream(final String url)
	{
		// Nothing is sent until subscription, and each new subscriber triggers its own GET;
		// failures reach onError instead of being thrown.
		final Observable<String> urlContent = Observable.create(new Observable.OnSubscribe<String>()
		{
			@Override
			public void call(Subscriber<? super String> subscriber)
			{
				try
				{
					subscriber.onNext(get(url));
					subscriber.onCompleted();
				}
				catch (Exception e)
				{
					subscriber.onError(e);
				}
			}
		});

		// Moves the blocking request off the subscribing thread.
		return urlContent.subscribeOn(Schedulers.io());
	}

	public static Observable<String> newAndroidAsyncHttpStream(final String url)
	{
		// Results are delivered on the main thread, so subscribers can update views directly.
		return newAsyncHttpStream(url).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 *
	 * @param url
	 * @param urlParameters url-encoded parameters, wrap required values with {@link java.net.URLEncoder#encode(String)}
	 * @return
	 */
	private static Observable<String> newAsyncHttpPostStream(final String url, final String urlParameters)
	{
		// Like the GET stream, each subscriber sends the POST again.
		final Observable<String> urlContent = Observable.create(new Observable.OnSubscribe<String>()
		{
			@Override
			public void call(Subscriber<? super String> subscriber)
			{
				try
				{
					subscriber.onNext(post(url, urlParameters));
					subscriber.onCompleted();
				}
				catch (Exception e)
				{
					subscriber.onError(e);
				}
			}
		});

		return urlContent.subscribeOn(Schedulers.io());
	}

	/**
	 *
	 * @param url
	 * @param urlParameters url-encoded parameters, wrap required values with {@link java.net.URLEncoder#encode(String)}
	 * @return
	 */
	public static Observable<String> newAndroidAsyncHttpPostStream(final String url, final String urlParameters)
	{
		return newAsyncHttpPostStream(url, urlParameters).observeOn(AndroidSchedulers.mainThread());
	}

	public static OkHttpClient newHttpClient()
	{
		return newHttpClient(DEFAULT_TIMEOUT);
	}

	public static OkHttpClient newHttpClient(int timeoutInMillis)
	{
		return newHttpClientBuilder(timeoutInMillis).build();
	}

	public static OkHttpClient.Builder newHttpClientBuilder(int timeoutInMillis)
	{
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// Connect and read limits are set separately; a slow body can take longer than this in
		// total.
		builder.connectTimeout(timeoutInMillis, TimeUnit.MILLISECONDS);
		builder.readTimeout(timeoutInMillis, TimeUnit.MILLISECONDS);
		return builder;
	}

	public static Request.Builder newHttpRequestBuilder(String serverUrl)
	{
		// Every request built here sends the same fixed User-Agent.
		return new Request.Builder()
			.addHeader("User-Agent", CLIENT_USER_AGENT)
			.url(serverUrl);
	}

	public static String get(String url) throws IOException
	{
		// string() reads the whole body into memory and closes it.
		return get(url, DEFAULT_TIMEOUT).string();
	}

	public static InputStream getByte(String url) throws IOException
	{
		// The caller owns the returned stream and must close it to free the connection.
		return get(url, DEFAULT_TIMEOUT).byteStream();
	}

	/**
	 * HTTP error codes do not throw here; a 404 or 500 body is returned like any other.
	 */
	public static ResponseBody get(String url, int timeoutInMillis) throws IOException
	{
		return getResponse(url, timeoutInMillis).body();
	}

	/**
	 * Issue a GET HTTP Request
	 * @param url
	 * @return the result of the HTTP request, if the connection was successful. If an exception
	 *         is thrown, then so should close the response body
	 * @throws IOException
	 */
	public static Response getResponse(String url) throws IOException
	{
		return getResponse(url, DEFAULT_TIMEOUT);
	}

	/**
	 * Issue a GET HTTP Request
	 * @param url
	 * @param timeoutInMillis
	 * @return the result of the HTTP request, if the connection was successful. If an exception
	 *         is thrown, then so should close the response body
	 * @throws IOException
	 */
	public static Response getResponse(String url, int timeoutInMillis) throws IOException
	{
		// Builds a new client on every call, so connections are not reused between calls.
		return getResponse(newHttpClient(timeoutInMillis), url);
	}

	/**
	 * Issue a GET HTTP Request
	 * @param httpClient
	 * @param url
	 * @return the result of the HTTP request, if the connection was successful. If an exception
	 *         is thrown, then so should close the response body
	 * @throws IOException
	 */
	public static Response getResponse(OkHttpClient httpClient, String url) throws IOException
	{
		Request req = newHttpRequestBuilder(url).build();
		return execRequest(httpClient, req);
	}

	/**
	 * Issue a GET HTTP Request
	 * @param request
	 * @param timeoutInMillis
	 * @return the result of the HTTP request, if the connection was successful. If an exception
	 *         is thrown, then so should close the response body
	 * @throws IOException
	 */
	public static Response getResponse(Request request, int timeoutInMillis) throws IOException
	{
		return execRequest(newHttpClient(timeoutInMillis), request);
	}

	/**
	 * Issue a POST HTTP Request
	 * @param url
	 * @param urlParameters url-encoded parameters, wrap required values with {@link java.net.URLEncoder#encode(String)}
	 * @return
	 */
	public static String post(String url, String urlParameters) throws IOException
	{
		return post(url, urlParameters, DEFAULT_TIMEOUT).body().string();
	}

	/**
	 * Issue a POST HTTP Request
	 * @param url
	 * @param urlParameters url-encoded parameters, wrap required values with {@link java.net.URLEncoder#encode(String)}
	 * @return the result of the HTTP request, if the connection was successful. If an exception
	 *         is thrown, then so should close the response body
	 * @throws IOException
	 */
	public static Response post(String url, String urlParameters, int timeoutInMillis) throws IOException
	{
		// urlParameters is sent as-is, so it must already be encoded, e.g. "a=1&b=x%20y".
		RequestBody requestBody = RequestBody.create(POST_MEDIA_TYPE, urlParameters);
		Request request = newHttpRequestBuilder(url).post(requestBody).build();
		return execRequest(newHttpClient(timeoutInMillis), request);
	}

	private static Response execRequest(OkHttpClient client, Request request) throws IOException
	{
		// execute() blocks the calling thread; on Android it must not run on the main thread.
		return client.newCall(request).execute();
	}
}
