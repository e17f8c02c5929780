/*
 * Callbacks for when a beacon notification is opened and when it is ready to be displayed, each
 * given a Context.
 */
package com.syrivel.beacon.common.beacon;

import android.content.Context;

public interface BeaconNotificationListener {
    void onNotificationOpened(Context context, BeaconNotification beaconNotification);

    void onNotificationReadyToBeDisplayed(Context context, BeaconNotification beaconNotification);
}
