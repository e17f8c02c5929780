/*
 * Publishes a show's application binary together with its version name and version code, sending
 * the APK stream and the application driver stream in one call.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;
import java.io.InputStream;

public interface ShowBinaryPublicationService {

    void publishApplicationBinary(String showCode,
                                  String versionName,
                                  String versionCode,
                                  InputStream apkInputStream,
                                  InputStream applicationDriverInputStream) throws IOException;
}
