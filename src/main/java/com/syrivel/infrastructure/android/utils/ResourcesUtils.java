/*
 * Builds a map from a typed array of resource ids to a parallel string array, pairing the entries
 * by index.
 */
package com.syrivel.infrastructure.android.utils;

import android.content.Context;
import android.content.res.TypedArray;

import java.util.HashMap;
import java.util.Map;

public class ResourcesUtils {

    public static Map<Integer, String> getIntMap(Context ctx, int keyArrayId, int valueArrayId) {
        TypedArray ids = ctx.getResources().obtainTypedArray(
                keyArrayId);

        // The ids are copied out first because the TypedArray must not be read after recycle.
        final int[] keys = new int[ids.length()];
        for (int i = 0; i < keys.length; i++) {
            // An entry that is not a resource id becomes 0, and several such entries share key 0,
            // with the later one overwriting.
            keys[i] = ids.getResourceId(i, 0);
        }

        ids.recycle();
        final String[] values = ctx.getResources().getStringArray(valueArrayId);
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        // Pairs entries only up to the shorter array; for example, 3 ids and 2 strings give 2 map
        // entries.
        for (int i = 0; i < keys.length && i < values.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }
}
