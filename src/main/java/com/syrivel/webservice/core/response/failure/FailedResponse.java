/*
 * Response for a non-success outcome: writeContent discards the body and close throws a
 * WebServiceException carrying the url and status, so the failure surfaces when the caller closes
 * the response.
 */
package com.syrivel.webservice.core.response.failure;

import com.syrivel.webservice.api.exception.WebServiceException;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.InputStream;

public class FailedResponse implements WebServiceResponse {

    private final int httpStatus;
    private final String url;

    FailedResponse(String url, int httpStatus) {
        this.httpStatus = httpStatus;
        this.url = url;
    }

    @Override
    public void writeContent(InputStream stream) {
    }

    @Override
    public void close() {
        // Every call throws, including a second close.
        throw new WebServiceException(url, httpStatus);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison keeps subclasses apart even with equal url and status, e.g. a
        // 401 AuthenticationFailedResponse never equals a plain FailedResponse built with the same
        // url and 401.
        if (o == null || getClass() != o.getClass()) return false;

        FailedResponse that = (FailedResponse) o;

        if (httpStatus != that.httpStatus) return false;
        if (!url.equals(that.url)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = httpStatus;
        result =  31 * result + url.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "{" +
                "httpStatus=" + httpStatus +
                ", url='" + url + '\'' +
                '}';
    }

}
