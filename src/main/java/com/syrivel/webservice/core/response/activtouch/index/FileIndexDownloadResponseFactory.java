/*
 * Sends successful index downloads to FileIndexDownloadResponse with the writer given here; the
 * other outcomes come from AbstractResponseFactory.
 */
package com.syrivel.webservice.core.response.activtouch.index;

import com.syrivel.webservice.api.service.FileIndexDownloadService;
import com.syrivel.webservice.core.response.WebServiceResponse;
import com.syrivel.webservice.core.response.failure.AbstractResponseFactory;

import java.io.OutputStream;

public class FileIndexDownloadResponseFactory extends AbstractResponseFactory
{
    private final FileIndexDownloadService.FileIndexWriter writer;

    public FileIndexDownloadResponseFactory(FileIndexDownloadService.FileIndexWriter writer)
    {
        this.writer = writer;
    }

    @Override
    public WebServiceResponse createSuccessfulResponse(final String url, final OutputStream stream) {
        // Both the URL and the resolver's stream are ignored, because the content goes to the
        // writer.
        return new FileIndexDownloadResponse(this.writer);
    }
}
