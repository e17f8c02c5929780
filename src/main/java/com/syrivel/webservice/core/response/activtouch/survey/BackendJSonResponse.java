/*
 * Reads a JSON body from the backend, pulls out its "message" string and copies only that text to
 * the output stream given at construction; BackendServiceResponseFactory creates it for successful
 * calls.
 */
package com.syrivel.webservice.core.response.activtouch.survey;

import com.syrivel.common.io.IOUtils;
import com.syrivel.common.json.JSONMap;
import com.syrivel.common.json.JSONParser;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BackendJSonResponse implements WebServiceResponse {

    private final OutputStream responseStream;

    BackendJSonResponse(OutputStream responseStream) {
        this.responseStream = responseStream;
    }

    @Override
    public void writeContent(InputStream stream) throws IOException {
        // The whole body is buffered and decoded with the platform default charset before parsing,
        // so the full response is held in memory.
        String json = extractJSONResponse(stream);
        JSONMap jsonMap = new JSONParser().parse(json);
        String message = jsonMap.getString("message");
        IOUtils.copy(new ByteArrayInputStream(message.getBytes()), responseStream);
    }

    private String extractJSONResponse(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        IOUtils.copy(stream, buffer);
        return new String(buffer.toByteArray());
    }

    /**
     * Leaves responseStream open, so the caller still owns it after this response is closed.
     */
    @Override
    public void close() {}

}
