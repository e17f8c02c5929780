package com.syrivel.common.json;

import com.syrivel.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class JSONMap {

    private final Map wrappedObject;

    JSONMap(Map wrappedObject) {
        this.wrappedObject = wrappedObject;
    }

    public String getString(String attributeName) {
        Object attribute = wrappedObject.get(attributeName);
        // A missing key and a JSON null both give the empty string. Numbers and booleans come back
        // through toString.
        return attribute == null ? StringUtil.EMPTY_STRING : attribute.toString();
    }

    public boolean getBoolean(String attributeName) {
        // True only for the text "true", in any case. A missing value or any other value gives
        // false.
        return Boolean.valueOf(getString(attributeName));
    }

    public JSONMap getObject(String attributeName) {
        return new JSONMap((Map) wrappedObject.get(attributeName));
    }

    public JSONArray getList(String attributeName) {
        // The value must be a JSON array, because json-simple arrays are ArrayLists. Any other
        // value throws ClassCastException.
        return new JSONArray<>((ArrayList) wrappedObject.get(attributeName));
    }

    /**
     * @return the value of the attribute with the given name. If the attribute name does not exist,
     *         then an empty string is returned
     */
    public String readAttribute(String name) {

        // getString already turns a missing value into the empty string.
        String object = getString(name);

        if (StringUtil.isNotNullAndNotEmpty(object)) {
            return object;
        }

        return StringUtil.EMPTY_STRING;
    }

}
