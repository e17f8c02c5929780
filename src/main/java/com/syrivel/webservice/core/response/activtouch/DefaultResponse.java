/*
 * Copies the body of a successful response into the output stream it was given, and closes that
 * stream when asked.
 */
package com.syrivel.webservice.core.response.activtouch;

import com.syrivel.common.io.IOUtils;
import com.syrivel.webservice.api.exception.WebServiceException;
import com.syrivel.webservice.core.response.WebServiceResponse;
import com.syrivel.webservice.core.response.WebServiceServiceResponseCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DefaultResponse implements WebServiceResponse {

	private final OutputStream destinationStream;
	private final String url;

	/**
	 * Package-private, so it is made within this package, such as by WebServiceResponseFactory.
	 */
	DefaultResponse(final String url, final OutputStream destinationStream) {
		this.destinationStream = destinationStream;
		this.url = url;
	}

	@Override
	public void writeContent(final InputStream responseStream) throws IOException {
		// Copies everything from the input to the destination but does not close the destination;
		// close does that.
		IOUtils.copy(responseStream, destinationStream);
	}

	@Override
	public void close() {
		try {
			destinationStream.close();
		} catch (IOException e) {
			// The checked failure becomes a WebServiceException with the URL and status 200, since
			// this response stands for a successful call.
			throw new WebServiceException(this.url, WebServiceServiceResponseCode.HTTP_OK, e);
		}
	}

}
