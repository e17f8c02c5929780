/*
 * Uploads survey data for a show id and atouch id and writes the response to the stream. Besides
 * I/O errors it may throw SurveyUploadServiceException.
 */
package com.syrivel.webservice.api.service;

import com.syrivel.webservice.core.response.activtouch.survey.SurveyUploadServiceException;

import java.io.IOException;
import java.io.OutputStream;

public interface SurveyUploadService {

    void uploadSurvey(OutputStream stream, String showId, String atouchId, String data) throws IOException, SurveyUploadServiceException;

}
