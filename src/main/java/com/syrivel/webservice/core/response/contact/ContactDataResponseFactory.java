/*
 * Builds ContactDataResponse objects that all share the one ContactDataWriter given here, so each
 * successful contact request feeds the same writer.
 */
package com.syrivel.webservice.core.response.contact;

import com.syrivel.webservice.api.service.ContactDataWriter;
import com.syrivel.webservice.core.response.WebServiceResponse;
import com.syrivel.webservice.core.response.failure.AbstractResponseFactory;

import java.io.OutputStream;

public class ContactDataResponseFactory extends AbstractResponseFactory {

    private final ContactDataWriter writer;

    public ContactDataResponseFactory(ContactDataWriter writer) {
        this.writer = writer;
    }

    @Override
    public WebServiceResponse createSuccessfulResponse(String url, OutputStream responseStream) {
        // The url and responseStream are unused; output goes only through the writer.
        return new ContactDataResponse(writer);
    }

}
