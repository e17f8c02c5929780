/*
 * Downloads the notification configuration file and writes it into the supplied OutputStream.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;
import java.io.OutputStream;

public interface NotificationConfigurationService {
    void downloadNotificationConfigurationFile(OutputStream responseWriter) throws IOException;
}
