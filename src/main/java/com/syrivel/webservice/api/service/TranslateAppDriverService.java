/*
 * Translates an application driver file for the given locale, reading from one stream and writing
 * the result to another.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface TranslateAppDriverService {

    void translateAppDriver(InputStream appDriverFile, OutputStream output, final String locale) throws IOException;

}
