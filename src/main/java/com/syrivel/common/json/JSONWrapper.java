/*
 * Parses a raw JSON object string lazily on the first attribute read and keeps the resulting map,
 * or starts from a copy of a given map. Nested objects come back as new wrappers built from the
 * submap, so they need no parsing.
 */
package com.syrivel.common.json;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.parser.ParseException;

@Deprecated
public class JSONWrapper {

    /**
     * Emptiness doubles as the not-yet-parsed flag, so a string that parses to {} or fails to
     * parse is parsed again on every read.
     */
    private Map<String, Object> values = new HashMap<String, Object>();

    private String rawJson;

    public JSONWrapper(String rawJson) {
        this.rawJson = rawJson;
    }

    public JSONWrapper(Map<String, Object> map) {
        values.putAll(map);
    }

    public boolean getBoolean(String attributeName) {

        return Boolean.valueOf(String.valueOf(getMappedValues().get(attributeName)));
    }

    public String getString(String attributeName) {

        // A missing attribute makes get return null and toString throw a NullPointerException,
        // whereas getBoolean turns it into "null" and so false.
        return getMappedValues().get(attributeName).toString();
    }

    public JSONWrapper getObject(String attributeName) {

        return new JSONWrapper((Map<String, Object>) getMappedValues().get(attributeName));
    }

    private Map<String, Object> getMappedValues() {

        if (values.isEmpty()) {

            values.putAll(parseJson());
        }

        return values;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> parseJson() {

        try {

            return (Map<String, Object>) new org.json.simple.parser.JSONParser().parse(rawJson);

        } catch (ParseException parseException) {

            return Collections.EMPTY_MAP;
        }
    }
}
