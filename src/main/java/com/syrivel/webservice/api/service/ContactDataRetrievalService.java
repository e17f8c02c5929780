/*
 * Retrieves a contact's data for a show and passes it to the supplied ContactDataWriter.
 */
package com.syrivel.webservice.api.service;

import java.io.IOException;

public interface ContactDataRetrievalService {

    void retrieveContactData(String contactId, String showCode, ContactDataWriter writer) throws IOException;
}
