/*
 * Tells whether beacons can be used: the SDK must be newer than Jelly Bean MR2 and the device must
 * report Bluetooth LE.
 */
package com.syrivel.beacon.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class BeaconUtils {
    public static boolean isBeaconAvailable(Context context) {
        // The strict comparison means Jelly Bean MR2 itself counts as unavailable.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBeaconNotAvailable(Context context) {
        return !isBeaconAvailable(context);
    }
}
