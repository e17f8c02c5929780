/*
 * Factory whose successful locale responses all report to the single LocaleWriter supplied at
 * construction; the url and response stream are unused, and failure responses come from
 * AbstractResponseFactory.
 */
package com.syrivel.webservice.core.response.locale;

import com.syrivel.webservice.api.service.LocaleDownloadService;
import com.syrivel.webservice.core.response.WebServiceResponse;
import com.syrivel.webservice.core.response.failure.AbstractResponseFactory;

import java.io.OutputStream;

public class LocaleDownloadResponseFactory extends AbstractResponseFactory {

    private final LocaleDownloadService.LocaleWriter writer;

    public LocaleDownloadResponseFactory(LocaleDownloadService.LocaleWriter writer) {
        this.writer = writer;
    }

    @Override
    public WebServiceResponse createSuccessfulResponse(String url, OutputStream responseStream) {
        return new LocaleDownloadResponse(writer);
    }

}
