/*
 * Base for onboarding permission screens. onCreate sets a layout and places the fragment from
 * newFragment(), whose yes and no buttons call onYes and onNo. A PermissionManager is made on
 * first use, with this activity as both context and callback target, and its observers are resumed
 * then. onDestroy pauses the observers and confirms the first app launch, and status callbacks
 * here do nothing unless a subclass overrides them.
 */
package com.syrivel.infrastructure.android.activity.permission;

import android.os.Bundle;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.infrastructure.android.activity.startup.StartupScreenActivity;

public abstract class PermissionActivity extends StartupScreenActivity implements PermissionCallbacks, YesNoButtonFragment.YesNoButtonListener {
    private PermissionManager permissionManager;
    protected SharedPreferencesWrapper prefs;

    public PermissionManager getPermissionManager() {
        // Created lazily, so observers start only when the manager is first asked for.
        if (permissionManager == null) {
            permissionManager = PermissionManager.newInstance(this, this);
            permissionManager.resumeObservers(true);
        }
        return permissionManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new SharedPreferencesWrapper(this.getApplicationContext());

        buildView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If no manager existed yet, this call creates one and resumes its observers just before
        // pausing them.
        getPermissionManager().resumeObservers(false);
        getPermissionManager().confirmFirstAppLaunch();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    protected void buildView() {
        setContentView(R.layout.fragment_page_layout);
        setFragment(newFragment());
    }

    protected void setFragment(YesNoButtonFragment fragment) {
        // replace swaps out any fragment already in R.id.parent, and nothing is added to the back
        // stack, so Back finishes the activity instead.
        getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.parent, fragment, fragment.getClass().getSimpleName())
        .disallowAddToBackStack()
        .commit();
    }

    @Override
    public void onYes() {
        // doing nothing
    }

    @Override
    public void onNo() {
        finish();
    }

    protected abstract YesNoButtonFragment newFragment();

    @Override
    public void onLocationStatusChanged(boolean enabled) {
        // don't care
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
