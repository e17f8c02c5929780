/*
 * Parses the body as a JSON array of objects and passes each object's "locale" value, in array
 * order, to a LocaleWriter; nothing is written to an output stream.
 */
package com.syrivel.webservice.core.response.locale;

import com.syrivel.common.json.JSONParser;
import com.syrivel.webservice.api.service.LocaleDownloadService;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

class LocaleDownloadResponse implements WebServiceResponse {

    private final LocaleDownloadService.LocaleWriter writer;

    LocaleDownloadResponse(LocaleDownloadService.LocaleWriter writer) {
        this.writer = writer;
    }

    @Override
    public void writeContent(InputStream stream) throws IOException {
        JSONParser builder = new JSONParser();
        for (HashMap locale : builder.<HashMap>parseArray(stream)) {
            // A missing locale key passes null to the writer; a non-string value fails the cast.
            writer.write((String) locale.get("locale"));
        }
    }

    @Override
    public void close() {
    }

}
