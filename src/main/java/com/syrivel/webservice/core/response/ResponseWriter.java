/*
 * A single callback that reads a response body from an input stream.
 */
package com.syrivel.webservice.core.response;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseWriter {

     void write(final InputStream responseStream) throws IOException;

}
