/*
 * Downloads a file addressed by a localized path within a show and delivers it through a
 * ResponseWriter.
 */
package com.syrivel.webservice.api.service;

import com.syrivel.webservice.core.response.ResponseWriter;

import java.io.IOException;

public interface LocalizedFileDownloadService {

    void downloadFile(String showCode, String localizedPath, ResponseWriter responseWriter) throws IOException;

}
