/*
 * Defines how the JSON answer of a successful login is stored. NULL ignores every result and never
 * throws, for callers that need no writer.
 */
package com.syrivel.atouch.domain.login;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores what a successful login answered.
 */
public interface LoginResultWriter {

    LoginResultWriter NULL = new LoginResultWriter() {
        @Override
        public void write(Context context, JSONObject loginResult) {
            // Null Object
        }
    };

    void write(Context context, JSONObject loginResult) throws JSONException;
}
