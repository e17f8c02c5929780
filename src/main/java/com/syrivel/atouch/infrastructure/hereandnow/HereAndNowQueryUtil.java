/*
 * Fills location placeholders in HTML with the stored map position and a localized accuracy
 * string. The accuracy token is replaced first, then x and y. Each pass uses String.replaceAll, so
 * every occurrence is replaced and the tokens are read as regular expressions. Coordinates come
 * from Float.toString, so 12.5f becomes "12.5".
 */
package com.syrivel.atouch.infrastructure.hereandnow;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;

public class HereAndNowQueryUtil {

    private static final String HERE_AND_NOW_GEO_ZONE_X_TOKEN = ":hereandnow_x";
    private static final String HERE_AND_NOW_GEO_ZONE_Y_TOKEN = ":hereandnow_y";
    private static final String HERE_AND_NOW_ACCURACY_TOKEN = ":hereandnow_accuracy";

    public static String replaceHereAndNowTokens(Context context, String htmlContent) {
        GeolocationPosition mapPositionFromScanner = MapPositionPersistentStorage.load(context);

        return htmlContent.replaceAll(HERE_AND_NOW_ACCURACY_TOKEN, context.getString(R.string.hereandnow_accuracy))
                .replaceAll(HERE_AND_NOW_GEO_ZONE_X_TOKEN, Float.toString(mapPositionFromScanner.getX()))
                .replaceAll(HERE_AND_NOW_GEO_ZONE_Y_TOKEN, Float.toString(mapPositionFromScanner.getY()));
    }

}
