/*
 * Sends a statistics report, given as a single string.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;

public interface StatReportService {
    void reportStats(String statReport) throws IOException;
}
