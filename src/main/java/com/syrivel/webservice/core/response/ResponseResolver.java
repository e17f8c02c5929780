/*
 * Chooses a response from an HTTP status code by asking the factory, and passes the stored output
 * stream only to the success case.
 */
package com.syrivel.webservice.core.response;

import com.syrivel.common.io.NullOutputStream;

import java.io.OutputStream;

public abstract class ResponseResolver  {

        /**
         * Starts as a stream that discards output, so a success response always gets a stream even
         * if responseStream is never set.
         */
        private OutputStream responseStream = new NullOutputStream();
        private ResponseFactory factory;

        public ResponseResolver(final ResponseFactory factory) {this.factory = factory;}

        /**
         * Returns itself for chaining; build reads the field each time, so set the stream before
         * build runs.
         */
        public ResponseResolver responseStream(final OutputStream responseStream) {
            this.responseStream = responseStream;
            return this;
        }

        /**
         * @return an appropriate response based on the returned HTTP response code.
         */
        public WebServiceResponse build(final int responseCode, final String url) {
            // Only exact matches count: 200 gives success, 401 an authentication failure and 204
            // no content, while 201, 404 or 500 all fall to the failed case.
            switch (responseCode) {
                case WebServiceServiceResponseCode.HTTP_OK:
                    return factory.createSuccessfulResponse(url,responseStream);
                case WebServiceServiceResponseCode.HTTP_UNAUTHORIZED:
                    return factory.createAuthenticationFailedResponse(url);
                case WebServiceServiceResponseCode.HTTP_NO_CONTENT:
                    return   factory.createNoContentResponse(url);
                default:
                    return factory.createFailedRequestResponse(url);
            }
        }


    }
