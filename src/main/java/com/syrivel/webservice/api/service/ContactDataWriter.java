/*
 * Receives contact fields in groups. Each method returns a writer, so calls can be chained, and
 * the four address fields arrive together in one call.
 */
package com.syrivel.webservice.api.service;

public interface ContactDataWriter {

    ContactDataWriter writeName(String firstName, String lastName);

    ContactDataWriter writeAddress(String address, String city, String country, String postalCode);

    ContactDataWriter writeTitle(String title);

    ContactDataWriter writeCompany(String company);

    ContactDataWriter writeEmail(String email);

    ContactDataWriter writePhone(String phone);

}
