/*
 * Reports location as enabled only when the device-wide location setting is on and the app also
 * holds ACCESS_FINE_LOCATION. showPermissionSettings walks the user through whichever step is
 * missing: first the device setting through LocationSettingHelper, then the runtime permission
 * request. Each branch ends by calling the manager's fireLocationStatusChanged. While started, a
 * receiver for provider-change broadcasts reports the combined state on every change.
 */
package com.syrivel.infrastructure.android.activity.permission;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;
import com.syrivel.infrastructure.android.view.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class LocationStatusObserver extends AbstractPermissionStatusObserver {
    /**
     * Shared by every instance and filled on the first featureIncluded call, so later calls return
     * the cached value whatever Context is given.
     */
    private static Boolean featureIncluded = null;

    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                getPermissionManager().fireLocationStatusChanged(enabled());
            }
        }
    };

    LocationStatusObserver(PermissionManager manager, PermissionCallbacks callbacks) {
        super(manager, callbacks);
    }

    @Override
    protected boolean enabled() {
        return enabledForDevice() && enabledForApp();
    }

    static boolean featureIncluded(Context context) {
        if (featureIncluded == null) {
            featureIncluded = PermissionManager.getResourceBool(context, "polestar_geolocation_enabled");
        }
        return featureIncluded;
    }

    private boolean enabledForDevice() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // check global device location setting
            boolean locationMode = false;
            try {
                locationMode = Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
            }
            return locationMode;
        } else {
            // legacy check of global device settings for GPS and NETWORK providers
            return !TextUtils.isEmpty(Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }

    private boolean enabledForApp() {
        // Only the fine permission counts here, so holding coarse alone leaves the app side
        // disabled.
        return selfPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private Date[] getGeolocationDays() {
        SQLiteQuery request = SQLiteQueryFactory.buildShowDataQueryWithNoParameter(getContext(), R.string.sql_req_get_geolocation_days);
        Date[] days = request.applyTemplate(new SQLiteQuery.SqliteTemplate<Date[]>() {
            @Override
            public Date[] execute(Cursor c) throws Exception {
                List<Date> days = new ArrayList<Date>();
                do {
                    String date = c.getString(0);
                    days.add(SQLiteQueryUtils.parseEditionConfigDate(date));
                } while (c.moveToNext());
                return days.toArray(new Date[days.size()]);
            }
        }, new Date[0]);
        return days;
    }

    private void showDeviceLocationSettings(final FragmentActivity fragmentActivity) {
        LocationSettingHelper.checkLocationSettings(fragmentActivity, new LocationSettingHelper.Callback() {
            @Override
            public void result() {
                // The device state is read again only after the settings flow ends, since the
                // Callback carries no outcome.
                showDeviceLocationSettingsResult(fragmentActivity);
            }
        });
    }

    private void showDeviceLocationSettingsResult(FragmentActivity fragmentActivity) {
        if (enabledForDevice()) {
            // continue to the app geolocation settings
            showAppLocationSettings(fragmentActivity);
        } else {
            // With device location still off, the flow stops and reports false without asking for
            // the app permission.
            getPermissionManager().fireLocationStatusChanged(false);
        }
    }

    private void showAppLocationSettings(FragmentActivity fragmentActivity) {
        if (enabledForApp()) {
            // The permission is already granted, so the combined state is reported without showing
            // a prompt.
            getPermissionManager().fireLocationStatusChanged(enabled());
        } else {
            // Fine and coarse are requested together under LOCATION_PERMISSION_REQUEST_CODE;
            // results for any other code are ignored.
            FragmentUtils.requestPermissionsResult(fragmentActivity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, PermissionCallbacks.LOCATION_PERMISSION_REQUEST_CODE, new FragmentUtils.RequestPermissionsResultCallback() {
                @Override
                public void onResult(int requestCode, String[] permissions, int[] grantResults) {
                    if (PermissionCallbacks.LOCATION_PERMISSION_REQUEST_CODE == requestCode) {
                        // grant results are ignored - the current status is checked again
                        getPermissionManager().fireLocationStatusChanged(enabled());
                    }
                }
            });
        }
    }

    void showPermissionSettings(FragmentActivity fragmentActivity) {
        // The device setting comes first because the app permission alone never makes enabled()
        // true.
        if (enabledForDevice()) {
            showAppLocationSettings(fragmentActivity);
        } else {
            showDeviceLocationSettings(fragmentActivity);
        }
    }

    public void start() {
        // Calling stop() first leaves a single registration even if start() is called repeatedly.
        stop();

        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        getContext().registerReceiver(locationReceiver, filter);
    }

    public void stop() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is swallowed so stop() can run at any time.
        try {
            getContext().unregisterReceiver(locationReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
