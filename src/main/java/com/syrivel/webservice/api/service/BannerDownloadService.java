/*
 * Writes the banner identified by show code and banner id into the caller's OutputStream.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;
import java.io.OutputStream;

public interface BannerDownloadService {

    void downloadBanner(String showCode, String bannerId, OutputStream response) throws IOException;
}
