/*
 * Static factory for the filter classes, which are not public, so other packages build filters
 * only through these methods. asList joins filters with AND.
 */
package com.syrivel.beacon.common.filter;

import android.content.Context;

import java.util.Date;

public class NotificationFilterFactory {

    /**
     * Reads the viewed-ID list now, at creation time.
     */
    public static BeaconNotificationFilter newAlreadyShownFilter(Context context) {
        return new AlreadyShowNotificationFilter(context);
    }

    /**
     * For example, asList(newEnterDirectionFilter(), newBetweenDateFilter(now)) accepts only enter
     * notifications whose window contains now.
     */
    public static BeaconNotificationFilter asList(BeaconNotificationFilter... filters) {
        return new NotificationFilterCollection(filters);
    }

    public static BeaconNotificationFilter newEnterDirectionFilter() {
        return new EnterDirectionFilter();
    }

    public static BeaconNotificationFilter newExitDirectionFilter() {
        return new ExitDirectionFilter();
    }

    public static BeaconNotificationFilter newBetweenDateFilter(Date date) {
        return new BetweenDateFilter(date);
    }

    /**
     * Reads the user's switch now, at creation time.
     */
    public static BeaconNotificationFilter newNotificationActivatedFilter(Context context) {
        return new NotificationActivatedFilter(context);
    }
}
