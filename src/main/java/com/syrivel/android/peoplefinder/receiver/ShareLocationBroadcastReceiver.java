/*
 * Handles a request to share the user's location with a target user. A missing or empty target id
 * does nothing. Otherwise LoginDSL.login runs first. On success a REQUEST_LOCATION broadcast
 * carrying the target id is built. That broadcast is routed through GeoLocationRequestActivity via
 * a decorated activity intent, so the geolocation step comes before the broadcast is delivered. A
 * login error shows a toast.
 */
package com.syrivel.android.peoplefinder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.peoplefinder.R;
import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.infrastructure.android.intentdecorator.GeoLocationRequestActivity;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.BroadcastIntentDelegator;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.DecoratedIntentFactoryImpl;
import com.syrivel.infrastructure.android.view.Toaster;

/**
 * This class manage the intent for requesting the sharing of position on the people finder service.
 */

public class ShareLocationBroadcastReceiver extends BroadcastReceiver {
    /**
     * Action of the broadcast that is delegated once geolocation has been handled; its
     * "TargetUserID" extra matches the key RequestLocationBroadcastReceiver reads.
     */
    private static final String BROADCAST_ACTION =
            "com.syrivel.android.peoplefinder.REQUEST_LOCATION";
    /**
     * Saved in onReceive because shareUserLocation runs later from the login callback and needs
     * it. Each onReceive call overwrites it.
     */
    private Context context;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String targetUserID = intent.getStringExtra("TargetUserID");
        this.context = context;

        // No login, toast or broadcast happens when the id is absent or empty.
        if (StringUtils.isNotNullAndNotEmpty(targetUserID)) {
            LoginDSL.login(context, new LoginListener() {
                @Override
                public void onSuccess() {
                    // Only reached after a successful login, so the shared location is always tied
                    // to a logged-in user.
                    shareUserLocation(targetUserID);
                }

                @Override
                public void onError() {
                    Toaster.newFailedMessage(context, R.string.sharelocation_login_error).show();
                }
            });
        }
    }

    private void shareUserLocation(final String targetUserID)
    {
        Intent broadcastIntent = new Intent(BROADCAST_ACTION);
        broadcastIntent.putExtra("TargetUserID", targetUserID);

        // Wraps the broadcast so the geolocation activity can deliver it later, instead of sending
        // it now.
        BroadcastIntentDelegator intentDelegator = new BroadcastIntentDelegator(broadcastIntent);
        Intent geoLocationIntent = new Intent(this.context, GeoLocationRequestActivity.class);
        geoLocationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The delegator rides along as an extra, under the same key used by the other intent
        // decorators.
        geoLocationIntent.putExtra("DECORATE_INTENT_KEY", intentDelegator);

        DecoratedIntentFactoryImpl factory = new DecoratedIntentFactoryImpl(intentDelegator);
        // Processing this decorated intent starts the geolocation activity, which carries the
        // pending broadcast.
        factory.createActivityIntent(geoLocationIntent).processIntent(this.context);
    }
}
