/*
 * Exception for a failed survey upload whose message embeds the requested URLs and the raw
 * response content for diagnosis.
 */
package com.syrivel.webservice.core.response.activtouch.survey;

import com.syrivel.webservice.api.exception.WebServiceException;

public class SurveyUploadServiceException extends WebServiceException {

    public SurveyUploadServiceException(String urls, String responseContent) {
        super("ERROR while uploading survey [urls : " + urls + " ; response content : " + responseContent + "]");
    }

}
