/*
 * Callback that receives a looked-up beacon notification for processing.
 */
package com.syrivel.beacon.common.data;

import com.syrivel.beacon.common.beacon.BeaconNotification;

public interface NotificationFinderStrategy {
    void processNotification(BeaconNotification beaconNotification);
}
