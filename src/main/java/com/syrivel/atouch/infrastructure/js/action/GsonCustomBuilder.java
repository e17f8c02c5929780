package com.syrivel.atouch.infrastructure.js.action;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The {@link Gson} of the user-data actions: the user data exchanged with the pages keeps the dates in the format the
 * user-data table stores them in.
 */
final class GsonCustomBuilder {

    /**
     * 24-hour time with seconds and no time zone in the text, so the default zone applies both
     * ways.
     */
    private static final String USER_DATA_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private GsonCustomBuilder() {
    }

    static Gson newBuilder() {
        return new GsonBuilder().setDateFormat(USER_DATA_DATE_FORMAT).create();
    }
}
