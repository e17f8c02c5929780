/*
 * Sends a local broadcast with a fixed share-location action and the target user id as an extra;
 * the id is not checked and no result is awaited.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.syrivel.atouch.domain.smartaction.SmartAction;

public class ShareLocation implements SmartAction {

    /**
     * Receivers must register for this exact action string and read the id under
     * TARGET_USER_EXTRA.
     */
    private static final String BROADCAST_ACTION = "com.syrivel.android.peoplefinder.SHARE_LOCATION";
    private static final String TARGET_USER_EXTRA = "TargetUserID";
    private final String targetUserID;

    public ShareLocation(final String targetUserID) {
        this.targetUserID = targetUserID;
    }

    @Override
    public void execute(final Context context) {
        final Intent peopleFinderIntent = new Intent(BROADCAST_ACTION);
        peopleFinderIntent.putExtra(TARGET_USER_EXTRA, targetUserID);
        // LocalBroadcastManager delivers only to receivers registered within this process, never
        // to other apps.
        LocalBroadcastManager.getInstance(context).sendBroadcast(peopleFinderIntent);
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        execute(context);
    }
}
