/*
 * Copies the whole incoming body unchanged into the output stream supplied at construction.
 * writeContent first reads the input fully into memory as a String, then turns it back into bytes
 * and copies them out. close leaves the output stream open.
 */
package com.syrivel.atouch.infrastructure.webservice;

import com.syrivel.common.io.IOUtils;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Simply write the full JSon response to the output stream.
 */
class BackendJSonResponse2 implements WebServiceResponse {

    private final OutputStream responseStream;

    BackendJSonResponse2(OutputStream responseStream) {
        this.responseStream = responseStream;
    }

    @Override
    public void writeContent(InputStream xmlResponseStream) throws IOException {
        // The entire body is buffered before any byte is written, so memory use grows with the
        // response size.
        String jsonResponse = extractJSONResponse(xmlResponseStream);
        // getBytes here and new String in extractJSONResponse both use the platform default
        // charset.
        InputStream jsonResponseStream = new ByteArrayInputStream(jsonResponse.getBytes());
        IOUtils.copy(jsonResponseStream, responseStream);
    }

    private String extractJSONResponse(InputStream xmlResponseStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        IOUtils.copy(xmlResponseStream, byteArrayOutputStream);
        return new String(byteArrayOutputStream.toByteArray());
    }

    /**
     * The output stream was handed in from outside and is not closed here.
     */
    @Override
    public void close() {
        // do nothing
    }
}
