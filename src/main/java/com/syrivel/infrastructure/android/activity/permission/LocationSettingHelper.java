/*
 * Guides the user toward turning on device location, then calls the given Callback when the flow
 * is over; the callback learns nothing of the outcome. When Google Play services is available, it
 * checks settings against a low-power LocationRequest and, if a resolution is offered, shows the
 * system dialog in the app. Otherwise, or when the resolution cannot be started or settings cannot
 * be changed, it opens the system location settings screen. Activity results are matched on
 * DEVICE_LOCATION_SETTINGS_REQUEST_CODE before the callback runs.
 */
package com.syrivel.infrastructure.android.activity.permission;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.infrastructure.android.view.utils.FragmentUtils;

public class LocationSettingHelper {
    /**
     * No outcome is passed, so the caller must read the location state again after result().
     */
    public interface Callback {
        void result();
    }

    public static void checkLocationSettings(final FragmentActivity fragmentActivity, Callback cb) {
        // Display the dialog directly in the app if service provider is available and working
        int g = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(fragmentActivity);
        if (g == ConnectionResult.SUCCESS) {
            playServiceSetting(fragmentActivity, cb);
        } else {
            fallback(fragmentActivity, cb);
        }
    }

    private static void playServiceSetting(final FragmentActivity fragmentActivity, final Callback cb) {
        // Low-power priority is enough to ask whether location is switched on; this request is
        // only used for the settings check.
        LocationRequest locationRequest = new LocationRequest().setPriority(LocationRequest.PRIORITY_LOW_POWER);
        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();
        // Listeners registered with the activity are tied to its lifecycle and are dropped if it
        // stops before the task completes.
        LocationServices.getSettingsClient(fragmentActivity).checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(fragmentActivity, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        // Success means the current settings already satisfy the request, so the
                        // flow ends at once.
                        cb.result();
                    }
                })
                .addOnFailureListener(fragmentActivity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The cast expects the task to fail with an ApiException; a status other
                        // than the two handled below ends the flow without opening any screen.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                Logger.getLogger().d(getClass(), "RESOLUTION_REQUIRED");
                                // Starting the resolution can throw, for example
                                // SendIntentException or a failed cast; any such failure falls
                                // back to the plain settings screen so the callback still runs.
                                try {
                                    applyResolution(((ResolvableApiException) e).getResolution(), fragmentActivity, cb);
                                } catch (Exception ex) {
                                    Logger.getLogger().w(getClass(), "RESOLUTION_REQUIRED failed - applying fallback", ex);
                                    fallback(fragmentActivity, cb);
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                Logger.getLogger().d(getClass(), "SETTINGS_CHANGE_UNAVAILABLE");
                                // Settings are not changeable by location permissions - just go to the location settings menu
                                fallback(fragmentActivity, cb);
                                break;
                            default:
                                cb.result();
                                break;
                        }
                    }
                });
    }

    private static void applyResolution(PendingIntent pendingIntent, FragmentActivity fragmentActivity, final Callback cb) throws IntentSender.SendIntentException {
        // resultCode is not read, so the callback runs whether the user accepted or declined the
        // system dialog.
        FragmentUtils.startIntentSenderForResult(fragmentActivity, pendingIntent.getIntentSender(), PermissionCallbacks.DEVICE_LOCATION_SETTINGS_REQUEST_CODE, new FragmentUtils.ActivityResultCallback() {
            @Override
            public void onInit() {
            }

            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                if (PermissionCallbacks.DEVICE_LOCATION_SETTINGS_REQUEST_CODE == requestCode) {
                    cb.result();
                }
            }
        });
    }

    private static void fallback(FragmentActivity fragmentActivity, final Callback cb) {
        // Opens the system location source settings; here too only the request code is checked
        // before the callback runs.
        FragmentUtils.startActivityForResult(fragmentActivity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PermissionCallbacks.DEVICE_LOCATION_SETTINGS_REQUEST_CODE, new FragmentUtils.ActivityResultCallback() {
            @Override
            public void onInit() {
            }

            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                if (PermissionCallbacks.DEVICE_LOCATION_SETTINGS_REQUEST_CODE == requestCode) {
                    cb.result();
                }
            }
        });
    }
}
