// Stand-in for AeroGear Android Push 2.x (GCM era, not served): the receiver the push messages arrive at. As the
// real one, it hands the intent's extras to the handler named by its manifest meta-data DEFAULT_MESSAGE_HANDLER_KEY
// (unless handlers were registered with RegistrarManager).
package org.jboss.aerogear.android.unifiedpush.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.jboss.aerogear.android.unifiedpush.MessageHandler;
import org.jboss.aerogear.android.unifiedpush.RegistrarManager;

public class AeroGearGCMMessageReceiver extends BroadcastReceiver {
    public static final String DEFAULT_MESSAGE_HANDLER_KEY = "DEFAULT_MESSAGE_HANDLER_KEY";
    private static final String TAG = AeroGearGCMMessageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle message = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        RegistrarManager.notifyHandlers(context, message, defaultHandler(context));
    }

    private MessageHandler defaultHandler(Context context) {
        try {
            ActivityInfo info = context.getPackageManager().getReceiverInfo(
                    new ComponentName(context, getClass()), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString(DEFAULT_MESSAGE_HANDLER_KEY) != null) {
                return (MessageHandler) Class.forName(info.metaData.getString(DEFAULT_MESSAGE_HANDLER_KEY)).newInstance();
            }
        } catch (Exception e) {
            Log.e(TAG, "No default message handler", e);
        }
        return null;
    }
}
