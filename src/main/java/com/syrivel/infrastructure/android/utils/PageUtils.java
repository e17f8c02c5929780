/*
 * Reads string extras from the Intent of the Activity behind a Context; resolveEntityId is
 * resolvePageParameter with the key "targetParameterValue".
 */
package com.syrivel.infrastructure.android.utils;

import android.app.Activity;
import android.content.Context;

import com.syrivel.common.util.StringUtil;

public class PageUtils {

    public static String resolveEntityId(Context context) {
        return resolvePageParameter(context, "targetParameterValue");
    }

    public static String resolvePageParameter(Context context, String parameterId) {
        try {
            // A Context that is not an Activity throws inside the try and yields an empty string,
            // while a missing extra yields null, so callers can get either.
            return ((Activity) context).getIntent().getStringExtra(parameterId);
        } catch (Exception e) {
            return StringUtil.EMPTY_STRING;
        }
    }
}
