/*
 * Builds file upload requests that all share one upload service given at construction, so callers
 * supply only the per-call URL, resolver and body.
 */
package com.syrivel.webservice.core.request.http;

import com.syrivel.common.io.InputStreamMap;
import com.syrivel.webservice.api.http.FilePostHttpService;
import com.syrivel.webservice.core.request.activtouch.WebServiceRequest;
import com.syrivel.webservice.core.response.ResponseResolver;

public class FilePostRequestFactory {

    private FilePostHttpService filePostHttpService;
    public FilePostRequestFactory(FilePostHttpService filePostHttpService ) {
        this.filePostHttpService = filePostHttpService;
    }


    public WebServiceRequest createRequest (String url, ResponseResolver resolver, InputStreamMap body){

        // The factory takes the resolver before the body, but the constructor wants the body
        // first, so the arguments are swapped here.
        return new FilePostRequest(url, body, this.filePostHttpService, resolver);
    }

}
