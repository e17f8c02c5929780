/*
 * Uploads campaign data for a show and device and writes the response into the given OutputStream.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;
import java.io.OutputStream;

public interface ShowCampaignUploadService {
    void upload(OutputStream outputStream, String showCode, String deviceId, String data) throws IOException;
}
