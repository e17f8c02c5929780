/*
 * Registers a device for a show's notifications using its ucid and telephone, and writes the
 * response into the supplied stream.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;
import java.io.OutputStream;

public interface ShowNotificationRegistrationService {
    void registerShowForNotifications(OutputStream response, String showCode, String ucid, String deviceId, String telephone) throws IOException;
}
