/*
 * Streams the database update for the given show id and atouch id into the caller's OutputStream.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;
import java.io.OutputStream;

public interface DownloadDatabaseUpdateService {
    void downloadDatabaseUpdate(OutputStream outputStream, String showId, String atouchId) throws IOException;
}
