/*
 * Passes every notification or none, depending on the user's beacon-notification switch.
 */
package com.syrivel.beacon.common.filter;

import android.content.Context;

import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.beacon.common.R;
import com.syrivel.beacon.common.beacon.BeaconNotification;

class NotificationActivatedFilter implements BeaconNotificationFilter {

    private boolean isActivated;

    public NotificationActivatedFilter(Context context) {
        SharedPreferencesWrapper wrapper = new SharedPreferencesWrapper(context);
        // The switch is read once at construction and counts as on when unset, so a later change
        // needs a new filter.
        this.isActivated = wrapper.readBoolean(
                context.getString(R.string.polestar_beacon_preference_enable_key), true);
    }

    @Override
    public boolean accept(BeaconNotification notification) {
        // The notification itself is ignored.
        return isActivated;
    }
}
