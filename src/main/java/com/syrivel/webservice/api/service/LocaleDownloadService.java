/*
 * Downloads the available locales and passes locale keys to a LocaleWriter.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;

public interface LocaleDownloadService {
    void downloadLocales(LocaleWriter localeWriter) throws IOException;

    interface LocaleWriter {
        void write(String key);
    }
}
