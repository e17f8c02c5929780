/*
 * Named HTTP status codes; ResponseResolver checks only 200, 204 and 401.
 */
package com.syrivel.webservice.core.response;

public interface WebServiceServiceResponseCode {

    int HTTP_OK = 200;

    int HTTP_NO_CONTENT = 204;

    int HTTP_BAD_REQUEST = 400;

    int HTTP_FORBIDDEN = 403;

    int HTTP_NOT_FOUND = 404;

    int HTTP_UNAUTHORIZED = 401;

    int HTTP_SERVER_ERROR = 500;
}
