/*
 * Wraps the json-simple parser to turn strings or streams into JSONMap and JSONArray views,
 * replacing parse failures with empty results. parseResultsArray expects an envelope object
 * carrying a "success" flag and a "results" list. A single json-simple parser instance is reused
 * by every call on this object.
 */
package com.syrivel.common.json;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class JSONParser {

    private final org.json.simple.parser.JSONParser jsonParser = new org.json.simple.parser.JSONParser();

    public JSONArray parseArray(String jsonArray) {
        try {
            // The top-level value must be a JSON array; only ParseException is caught here, so a
            // valid object or scalar fails the cast and the exception propagates.
            return new JSONArray((List) jsonParser.parse(jsonArray));
        } catch (ParseException e) {
            return new JSONArray(Collections.emptyList());
        }
    }

    public JSONMap parse(String jsonString) {
        try {
            return new JSONMap((Map) jsonParser.parse(jsonString));
        } catch (ParseException e) {
            return new JSONMap(Collections.emptyMap());
        }
    }

    public JSONMap parse(InputStream inputStream) {
        try {
            // The reader decodes with the platform default charset and the stream is not closed
            // here; catching Exception also covers read errors and a top level that is not an
            // object.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            return new JSONMap((Map) jsonParser.parse(reader));
        } catch (Exception e) {
            return new JSONMap(Collections.emptyMap());
        }
    }

    public <T> JSONArray<T> parseArray(InputStream inputStream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            return new JSONArray<T>((List) jsonParser.parse(reader));
        } catch (Exception e) {
            return new JSONArray(Collections.emptyList());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> JSONArray<T> parseResultsArray(InputStream inputStream) {
        try {
            JSONObject json = parseObject(inputStream);

            // String.valueOf turns a missing "success" into "null", which BooleanUtils.toBoolean
            // reads as false, so {"success":true,"results":[1]} yields [1] while {"results":[1]}
            // yields an empty array.
            if (BooleanUtils.toBoolean(String.valueOf(json.get("success")))) {
                return new JSONArray<T>((List<T>) json.get("results"));
            }
        } catch (Exception e) {

        }
        // Reached when success is false or when "results" is not a list, since that cast throws a
        // ClassCastException that the empty catch swallows.
        return new JSONArray((List<T>) Collections.emptyList());
    }

    private JSONObject parseObject(InputStream inputStream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            // Any failure, including a top-level array failing this cast, gives an empty
            // JSONObject, which parseResultsArray then treats as unsuccessful.
            return (JSONObject) jsonParser.parse(reader);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
