/*
 * Buffers a JSON contact record from the response stream, parses it into a JSONMap and hands each
 * attribute to a ContactDataWriter rather than to an output stream. The writer receives calls in a
 * fixed order: email, title, phone, name, company, then address.
 */
package com.syrivel.webservice.core.response.contact;

import com.syrivel.common.io.IOUtils;
import com.syrivel.common.json.JSONMap;
import com.syrivel.common.json.JSONParser;
import com.syrivel.webservice.api.service.ContactDataWriter;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ContactDataResponse implements WebServiceResponse {

    private final ContactDataWriter writer;

    ContactDataResponse(ContactDataWriter writer) {
        this.writer = writer;
    }

    @Override
    public void writeContent(InputStream stream) throws IOException {
        String json = extractJSONResponse(stream);
        JSONMap jsonMap = new JSONParser().parse(json);
        writer.writeEmail(jsonMap.readAttribute("email"));
        writer.writeTitle(jsonMap.readAttribute("title"));
        writer.writePhone(jsonMap.readAttribute("phone"));
        // Name and address combine several JSON keys per writer call; firstName precedes lastName,
        // and the address arguments run city, state, country, zipCode.
        writer.writeName(jsonMap.readAttribute("firstName"), jsonMap.readAttribute("lastName"));
        writer.writeCompany(jsonMap.readAttribute("company"));
        writer.writeAddress(jsonMap.readAttribute("city"), jsonMap.readAttribute("state"), jsonMap.readAttribute("country"), jsonMap.readAttribute("zipCode"));
    }

    private String extractJSONResponse(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        IOUtils.copy(stream, buffer);
        // Decoded with the platform default charset.
        return new String(buffer.toByteArray());
    }

    @Override
    public void close() {

    }

}
