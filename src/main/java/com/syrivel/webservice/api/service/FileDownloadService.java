/*
 * Downloads a named file from a folder of a show. The two overloads differ only in the
 * destination: an OutputStream or a ResponseWriter.
 */
package com.syrivel.webservice.api.service;

import com.syrivel.webservice.core.response.ResponseWriter;

import java.io.IOException;
import java.io.OutputStream;

public interface FileDownloadService {
    void downloadFile(String showCode, String folderApplicationRelativeId, String fileName, OutputStream outputStream) throws IOException;

    void downloadFile(String showCode, String folderApplicationRelativeId, String fileName, ResponseWriter responseWriter) throws IOException;
}
