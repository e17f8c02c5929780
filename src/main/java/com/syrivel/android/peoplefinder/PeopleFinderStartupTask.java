/*
 * Registers the People Finder broadcast receivers when the application starts: one for
 * share-location broadcasts and one for location requests.
 */
package com.syrivel.android.peoplefinder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.syrivel.android.peoplefinder.receiver.RequestLocationBroadcastReceiver;
import com.syrivel.android.peoplefinder.receiver.ShareLocationBroadcastReceiver;
import com.syrivel.atouch.infrastructure.android.task.ApplicationStartupTask;

public class PeopleFinderStartupTask implements ApplicationStartupTask {

    @Override
    public void run(Context context) {
        BroadcastReceiver mBroadcastReceiver = new ShareLocationBroadcastReceiver();

        IntentFilter shareLocationIntentFilter = new IntentFilter("com.syrivel.android.peoplefinder.SHARE_LOCATION");
        // This receiver is registered through LocalBroadcastManager, so only broadcasts sent
        // inside this app's process with this action reach it.
        LocalBroadcastManager.getInstance(context).registerReceiver(
                mBroadcastReceiver,
                shareLocationIntentFilter
        );

        BroadcastReceiver requestLocationBroadcastReceiver = new RequestLocationBroadcastReceiver();
        IntentFilter shareRequestLocationIntentFilter = new IntentFilter("com.syrivel.android.peoplefinder.REQUEST_LOCATION");
        // This receiver is registered on the context itself, so it receives regular broadcasts
        // with this action, not local ones.
        context.registerReceiver(
                requestLocationBroadcastReceiver,
                shareRequestLocationIntentFilter
        );
    }
}
