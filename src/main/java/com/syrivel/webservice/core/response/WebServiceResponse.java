/*
 * A result that can consume a response body and then be closed.
 */
package com.syrivel.webservice.core.response;

import java.io.IOException;
import java.io.InputStream;

public interface WebServiceResponse {

	/**
	 * A response that does nothing, for when the body should be ignored.
	 */
	WebServiceResponse NULL = new WebServiceResponse() {

		public void writeContent(InputStream responseStream) throws IOException {

		}

		public void close() {
		}
	};

	void close();

	void writeContent(InputStream responseStream) throws IOException;

}
