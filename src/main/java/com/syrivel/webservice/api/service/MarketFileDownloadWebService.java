/*
 * Writes the downloaded market file into the caller's OutputStream.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;
import java.io.OutputStream;

public interface MarketFileDownloadWebService {

    void downloadMarketFile(OutputStream stream) throws IOException;

}
