/*
 * Finds a string resource id by name through reflection on the generated R.string class, turning
 * dots into underscores first, so "menu.title" looks up the field menu_title. Any failure,
 * including an unknown or null name, is logged at debug level and yields INVALID_ID (-1).
 */
package com.syrivel.atouch.infrastructure.android.util;

import com.syrivel.android.R;
import com.syrivel.android.common.log.factory.LoggerFactory;

import java.lang.reflect.Field;

public class ResourceUtils {

    public static int INVALID_ID = -1;

    public static int getStringId(String stringName) {
        int id = INVALID_ID;
        try {
            String sanitizedStringName = sanitize(stringName);
            Field field = R.string.class.getDeclaredField(sanitizedStringName);
            field.setAccessible(true);
            id = field.getInt(R.string.class);
        } catch (Exception e) {
            new LoggerFactory().createLoggerFor(new ResourceUtils()).debug("string id not found for " + stringName);
        }
        return id;
    }

    private static String sanitize(String stringName) {
        return stringName.replace(".", "_");
    }
}
