/*
 * Assembles a flat JSON object of string keys and values, optionally prefixed by "name=", and
 * returns it as an in-memory byte stream. Setters return the builder for chaining, and build only
 * reads the state, so it can be called more than once.
 */
package com.syrivel.common.json;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSONBodyBuilder {

    private String parameterName = "";
    /**
     * HashMap keeps no insertion order, so properties do not appear in the order of set calls;
     * setting the same key twice keeps the last value.
     */
    private HashMap<String, String> attributes = new HashMap<String, String>();

    public JSONBodyBuilder set(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public JSONBodyBuilder parameterName(String name) {
        this.parameterName = name;
        return this;
    }

    /**
     * Builds the body as a stream of type
     * parameterName={"key":"value"}
     */
    public ByteArrayInputStream build() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!parameterName.isEmpty()) {
            stringBuilder.append(parameterName).append("=");
        }
        stringBuilder.append("{");

        for (Iterator<Map.Entry<String, String>> iterator = attributes.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            // Key and value fill the template by text replacement, so parameterName("data") with
            // set("a", "1") builds data={"a":"1"}.
            stringBuilder.append(JSON_PROPERTY_AFFECTATION.replace("key", entry.getKey()).replace("value", entry.getValue()));
            // The comma goes only between entries, so with no attributes the body is just {}.
            if (iterator.hasNext()) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append("}");
        // getBytes encodes with the platform default charset.
        return new ByteArrayInputStream(stringBuilder.toString().getBytes());
    }

    private static final String JSON_PROPERTY_AFFECTATION = "\"key\":\"value\"";
}
