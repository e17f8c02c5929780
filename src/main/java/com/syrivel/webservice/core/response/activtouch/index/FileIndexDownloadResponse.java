/*
 * Parses a JSON array of file entries from the response body and passes each one's file and hash
 * strings, in order, to the writer.
 */
package com.syrivel.webservice.core.response.activtouch.index;

import com.syrivel.common.json.JSONParser;
import com.syrivel.webservice.api.service.FileIndexDownloadService;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class FileIndexDownloadResponse implements WebServiceResponse
{
    private final FileIndexDownloadService.FileIndexWriter writer;
    private final JSONParser jsonParser;

    FileIndexDownloadResponse(final FileIndexDownloadService.FileIndexWriter writer)
    {
        this.jsonParser = new JSONParser();
        this.writer = writer;
    }

    public void writeContent(InputStream responseStream) throws IOException
    {
        // Each array element is treated as a map, so the body must be a JSON array of objects.
        for (HashMap map : jsonParser.<HashMap>parseArray(responseStream))
        {
            // A missing key gives null, which is passed to the writer; a value that is not a
            // string throws ClassCastException.
            final String file = (String) map.get("file");
            final String hash = (String) map.get("hash");
            this.writer.write(file, hash);
        }
    }

    /**
     * The parser reads the stream but the response does not close it.
     */
    public void close() {}
}
