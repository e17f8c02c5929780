/*
 * Fetches a show's file index and hands it to a FileIndexWriter as key-value pairs.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;

public interface FileIndexDownloadService {
    void downloadFileIndex(String showCode, FileIndexWriter fileIndexWriter) throws IOException;

    interface FileIndexWriter {
        void write(String key, String value);
    }
}
