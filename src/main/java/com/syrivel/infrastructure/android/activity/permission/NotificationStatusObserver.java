/*
 * Reports whether this app's notifications are allowed and lets the user change that. enabled
 * reads the system setting afresh on each call. showAppNotificationSettings opens the app's own
 * notification page from Android 8.0 on, and the app details page on older versions. When that
 * screen returns, it passes the status read again to the permission manager.
 */
package com.syrivel.infrastructure.android.activity.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;

import com.syrivel.infrastructure.android.view.utils.FragmentUtils;

class NotificationStatusObserver extends AbstractPermissionStatusObserver {

    NotificationStatusObserver(PermissionManager manager, PermissionCallbacks callbacks) {
        super(manager, callbacks);
    }

    @Override
    protected boolean enabled() {
        return NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
    }

    /**
     * Whether the push notification component is included, as PushPreferencesProvider reports.
     */
    static boolean isFeatureIncluded(Context context) {
        return PushPreferencesProvider.isPushNotificationComponentIncluded(context);
    }

    void showAppNotificationSettings(FragmentActivity fragmentActivity) {
        final String packageName = fragmentActivity.getPackageName();
        Intent intent;
        // ACTION_APP_NOTIFICATION_SETTINGS and EXTRA_APP_PACKAGE exist only from API level 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
        }

        FragmentUtils.startActivityForResult(fragmentActivity, intent, PermissionCallbacks.NOTIFICATION_SETTINGS_REQUEST_CODE, new FragmentUtils.ActivityResultCallback() {
            @Override
            public void onInit() {
            }

            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                // Only this request code triggers a new status report.
                if (PermissionCallbacks.NOTIFICATION_SETTINGS_REQUEST_CODE == requestCode) {
                    // the result code is ignored - the current status is checked again
                    getPermissionManager().fireNotificationStatusChanged(enabled());
                }
            }
        });
    }
}
