/*
 * Onboarding screen asking the user to allow location. "Yes" stores the in-app flag as true and
 * asks the manager to show the device location permission flow, and "no" stores false and closes
 * the screen. The screen closes itself once the manager reports location enabled. Its picture, and
 * the page name logged on each resume, depend on whether the location feature is included.
 */
package com.syrivel.infrastructure.android.activity.permission;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.infrastructure.android.activity.startup.StartupScreenFragmentFactory;

public class LocationPermissionActivity extends PermissionActivity {
    @Override
    protected YesNoButtonFragment newFragment() {
        int layoutId = R.layout.onboarding_yes_no;
        int layoutPicture;
        if (PermissionManager.checkFeatureIncluded(this, PermissionManager.IncludedFeatures.LOCATION)) {
            layoutPicture = R.drawable.permission_geolocation;
        } else {
            layoutPicture = R.drawable.permission_proximity;
        }
        return StartupScreenFragmentFactory.newFragment(YesNoButtonFragment.class, layoutId, layoutPicture);
    }

    @Override
    public void onYes() {
        prefs.writeBoolean("geolocation_enable_key", true);
        getPermissionManager().showDeviceLocationPermissions(this);                
    }
    
    @Override
    public void onNo() {
        prefs.writeBoolean("geolocation_enable_key", false);
        super.onNo();
    }

    @Override
    public void onLocationStatusChanged(boolean enabled) {
        // The passed flag is not used; the manager's isLocationEnabled() alone decides whether the
        // screen closes.
        if (getPermissionManager().isLocationEnabled()) {
            finish(); // exit this view
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        ((ATouchApplication) getApplication()).addPageToNavigationHistory(PermissionManager.checkFeatureIncluded(this, PermissionManager.IncludedFeatures.LOCATION) ? "PermissionsLocationView" : "PermissionsBeaconView", false, "");
    }

    @Override
    public void onNotificationStatusChanged(boolean enabled) {
        // don't care
    }

    @Override
    public void onBluetoothStatusChanged(int state) {
        // don't care
    }
}
