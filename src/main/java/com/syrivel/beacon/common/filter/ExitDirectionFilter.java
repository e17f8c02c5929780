/*
 * Accepts only notifications whose direction is exit.
 */
package com.syrivel.beacon.common.filter;

import com.syrivel.beacon.common.beacon.BeaconNotification;

class ExitDirectionFilter implements BeaconNotificationFilter {
    @Override
    public boolean accept(BeaconNotification notification) {
        // Putting the constant first makes a null direction give false instead of throwing.
        return BeaconNotification.DIRECTION_EXIT.equals(notification.getDirection());
    }
}
