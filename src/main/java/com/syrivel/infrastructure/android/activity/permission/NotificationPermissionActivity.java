/*
 * Onboarding screen asking to enable notifications. "Yes" has the manager show notification
 * settings, and "no" uses the base class behaviour and closes the screen. The screen closes itself
 * once the manager reports notifications enabled, and each resume records the page in navigation
 * history.
 */
package com.syrivel.infrastructure.android.activity.permission;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.infrastructure.android.activity.startup.StartupScreenFragmentFactory;

public class NotificationPermissionActivity extends PermissionActivity {
    @Override
    protected YesNoButtonFragment newFragment() {
        // enable the push notifications
        int layoutId = R.layout.onboarding_yes_no;
        int layoutPicture = R.drawable.permission_notification;
        return StartupScreenFragmentFactory.newFragment(YesNoButtonFragment.class, layoutId, layoutPicture);
    }
    
    @Override
    public void onYes() {
        getPermissionManager().showNotificationSettings(this);
    }
    
    @Override
    public void onNotificationStatusChanged(boolean enabled) {
        // The flag passed in is ignored; the manager's isNotificationEnabled() decides whether to
        // leave.
        if (getPermissionManager().isNotificationEnabled()) {
            finish(); // exit this view
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        ((ATouchApplication) getApplication()).addPageToNavigationHistory("PermissionsPushNotificationsView", false, "");
    }
}
