/*
 * Uploads the contents of an InputStream under a media id.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;
import java.io.InputStream;

public interface FileUploadService {

    void uploadFile(String mediaId, InputStream inputStream) throws IOException;

}
