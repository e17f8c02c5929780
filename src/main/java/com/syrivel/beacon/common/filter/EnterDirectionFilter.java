/*
 * Accepts only notifications whose direction is enter.
 */
package com.syrivel.beacon.common.filter;

import com.syrivel.beacon.common.beacon.BeaconNotification;

class EnterDirectionFilter implements BeaconNotificationFilter {
    @Override
    public boolean accept(BeaconNotification notification) {
        // Putting the constant first makes a null direction give false instead of throwing.
        return BeaconNotification.DIRECTION_ENTER.equals(notification.getDirection());
    }
}
