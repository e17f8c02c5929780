/*
 * Accepts notifications whose validity window contains the given date.
 */
package com.syrivel.beacon.common.filter;

import com.syrivel.beacon.common.beacon.BeaconNotification;

import java.util.Date;

class BetweenDateFilter implements BeaconNotificationFilter {
    private Date date;

    BetweenDateFilter(Date date) {
        this.date = date;
    }

    @Override
    public boolean accept(BeaconNotification notification) {
        // Both bounds are strict, so a notification that starts or ends exactly at the date is
        // rejected.
        return notification.getEndTime().after(date) && notification.getStartTime().before(date);
    }
}
