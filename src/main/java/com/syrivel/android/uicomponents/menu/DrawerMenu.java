/*
 * Handles an activity's navigation drawer. It configures the action bar with a custom view whose
 * click opens or closes the drawer. Methods marked @Subscribe react to lifecycle, tab and counter
 * events: each one refreshes counters, permission state or the drawer list. The drawer list
 * adapter is built on a background thread and installed through the UI handler. Each refresh
 * interrupts and joins the previous thread before starting a new one. A static permission flag,
 * shared by all instances, chooses between the plain menu indicator and one with a warning badge.
 */
package com.syrivel.android.uicomponents.menu;

import android.app.ActionBar;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.menu.adapter.SideBarAdapter;
import com.syrivel.android.uicomponents.menu.parsing.CounterList;
import com.syrivel.android.uicomponents.menu.style.MenuItemStyleFactory;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.activity.AbstractFragmentDrawerActivity;
import com.syrivel.atouch.infrastructure.android.application.event.OnNotificationCounterUpdateEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnPageTabSelectedEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnPauseEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnResumeEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnStopEvent;
import com.syrivel.infrastructure.android.activity.permission.PermissionCallbacks;
import com.syrivel.infrastructure.android.activity.permission.PermissionManager;
import com.syrivel.infrastructure.android.io.BitmapLoader;
import com.squareup.otto.Subscribe;

/**
 * Drawer menu related things is deligated to this class by context objects as activity or fragments.
 */
public class DrawerMenu implements PermissionCallbacks {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final ActionBarDrawerToggle drawerToggle;
    private final ActionBar actionBar;
    private final ListView drawerMenuItemView;
    private final Runnable taskRunnable;
    private final ActionBarNotificationCounter actionBarNotificationCounter;
    private final PermissionManager permissionManager;
    /**
     * Holds the thread currently building the drawer adapter. refreshMenuItems replaces it, and
     * cancelTask clears it.
     */
    private Thread task;

    /**
     * Static, so the last value any instance computes is what every instance and the static getter
     * see. It starts false, so the warning indicator shows until a resume or status callback sets
     * it.
     */
    private static boolean hasAllPermissions;

    /**
     * Order matters here. drawerLayout must be set before the toggle is created, and the custom
     * view setup must come before its click handler is attached. drawerMenuItemView and
     * taskRunnable must exist before setToggleButtonDrawable, because that call starts the first
     * adapter-building thread.
     */
    public DrawerMenu(Activity activity) {
        this.activity = activity;
        permissionManager = PermissionManager.newInstance(activity, this);
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerToggle = newDrawerToggle();
        actionBar = activity.getActionBar();
        if (actionBar != null) {
            setupActionBarProperties();
            setupToggleButtonEventHandlers();
        }
        // With the drawer indicator disabled, the toggle displays the home-as-up indicator chosen
        // in setToggleButtonDrawable.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerMenuItemView = (ListView) activity.findViewById(R.id.left_drawer);
        taskRunnable = newDrawerMenuAdapterCreator(activity);
        actionBarNotificationCounter = new ActionBarNotificationCounter(activity);
        setToggleButtonDrawable();
    }

    private ActionBarDrawerToggle newDrawerToggle() {
        return new ActionBarDrawerToggle(activity, drawerLayout, R.string.drawer_open,
                R.string.drawer_close);
    }

    private void setupActionBarProperties() {

        // Navigation modes are set only on versions below Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setStackedBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.action_bar_background));
        View view = actionBar.getCustomView();
        // An existing custom view is kept when it already has id action_bar_view; otherwise
        // action_bar_home is inflated into the bar.
        if (view == null || view.getId() != R.id.action_bar_view) {
            actionBar.setCustomView(R.layout.action_bar_home);
        }
        // Runs last, so home display and the logo end up disabled even though home display was
        // enabled just above.
        fixHomeIconAppearance();
    }

    private void fixHomeIconAppearance() {
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);

        // Hide the logo of the custom action bar view
        View view = actionBar.getCustomView().findViewById(R.id.action_bar_logo);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void setupToggleButtonEventHandlers() {
        // Requires the custom view to contain action_bar_view; this runs only when an action bar
        // exists, after its custom view has been set.
        actionBar.getCustomView().findViewById(R.id.action_bar_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    public void onPostCreate() {
        // Call this from the activity's onPostCreate so the toggle's indicator matches the
        // drawer's restored state.
        drawerToggle.syncState();
    }

    public boolean onMenuItemSelected(MenuItem item) {
        // Returns true when the toggle consumed the selection, so the caller can stop handling the
        // item.
        return drawerToggle.onOptionsItemSelected(item);
    }

    private void refreshMenuItems() {
        // Cancelling first keeps at most one builder thread per instance. The join inside
        // cancelTask blocks the calling thread until the previous builder finishes.
        cancelTask();
        task = new Thread(taskRunnable);
        task.start();
    }

    private void cancelTask() {
        if (task != null) {
            try {
                // interrupt only sets the thread's flag, so join waits until run returns. If the
                // join itself is interrupted, the reference is still cleared and a new thread can
                // start.
                task.interrupt();
                task.join();
            } catch (InterruptedException e) {
            }
            task = null;
        }
    }

    @Subscribe
    public void onNotificationCounterUpdateEvent(final OnNotificationCounterUpdateEvent event) {
        updateToolbarAndMenuCounters(event.getTotalNumber());
    }

    private void updateToolbarAndMenuCounters(int number) {
        // Other activity types get neither the toolbar counter update nor a drawer refresh.
        if (activity instanceof AbstractFragmentDrawerActivity) {
            actionBarNotificationCounter.updateTotalCountView(activity, number);
            refreshMenuItems();
        }
    }

    @Subscribe
    public void onPageTabSelectedEvent(final OnPageTabSelectedEvent event) {
        refreshMenuItems();
    }

    @Subscribe
    public void onResumeEvent(final OnResumeEvent event) {
        // Order on resume: resume permission observers, recompute the flag, redraw the indicator
        // (which starts one refresh), close the drawer, then update counters. The counter update
        // cancels that first refresh and starts another.
        permissionManager.resumeObservers(true);
        checkAllPermissions();
        setToggleButtonDrawable();
        closeDrawer();
        updateToolbarAndMenuCounters(CounterList.getTotalNumberOfCounterNotification());
    }

    @Subscribe
    public void onPauseEvent(final OnPauseEvent event) {
        // Pauses permission observers until the next resume event.
        permissionManager.resumeObservers(false);
    }

    @Subscribe
    public void onStopEvent(final OnStopEvent event) {
        closeDrawer();
        // Stopping the activity waits for any adapter-building thread to end, so no result is
        // posted after the stop.
        cancelTask();
    }

    private void checkAllPermissions() {
        // Notification permission alone decides the flag unless live display is on and a location
        // feature is included. For example, with notifications on and location off, the flag is
        // true when live display is off and false when it is on. Bluetooth is not checked here.
        hasAllPermissions = permissionManager.isNotificationEnabled();
        if (permissionManager.isShowLive() && PermissionManager.anyLocationFeatureIncluded(activity)) {
            hasAllPermissions = permissionManager.isLocationEnabled() && permissionManager.isNotificationEnabled();
        }
    }

    private void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        }
    }

    public void setBarTitle(String title) {
        TextView actionbarTitle = (TextView) activity.findViewById(R.id.action_bar_title);
        if (actionbarTitle != null) {
            actionbarTitle.setText(title);
        }
    }

    @Override
    public void onNotificationStatusChanged(boolean granted) {
    }

    @Override
    public void onBluetoothStatusChanged(int status) {
        if (PermissionManager.anyLocationFeatureIncluded(activity)) {
            // Only STATE_ON counts as enabled; STATE_TURNING_ON or STATE_OFF make the flag false
            // even with location and notifications granted.
            hasAllPermissions = BluetoothAdapter.STATE_ON == status && permissionManager.isLocationEnabled() && permissionManager.isNotificationEnabled();
            setToggleButtonDrawable();
        }
    }

    @Override
    public void onLocationStatusChanged(boolean granted) {
        if (PermissionManager.anyLocationFeatureIncluded(activity)) {
            // `granted` replaces the location check, so the flag reflects the new location state
            // before the manager's own query would.
            hasAllPermissions = granted && permissionManager.isBluetoothEnabled() && permissionManager.isNotificationEnabled();
            setToggleButtonDrawable();
        }
    }

    private void setToggleButtonDrawable() {
        // Every indicator change also starts a drawer refresh, including the one made from the
        // constructor.
        if (hasAllPermissions) {
            drawerToggle.setHomeAsUpIndicator(R.drawable.ic_navigation_menu);
        } else {
            drawerToggle.setHomeAsUpIndicator(createNavigationWarningBitmapDrawable());
        }

        refreshMenuItems();
    }

    private BitmapDrawable createNavigationWarningBitmapDrawable() {
        Resources res = activity.getResources();
        Bitmap typicalNavMenuDrawable = BitmapFactory.decodeResource(res, R.drawable.ic_navigation_menu);
        Bitmap warning = BitmapFactory.decodeResource(res, R.drawable.ic_warning);
        warning = addWhiteBorder(warning, 2);
        // Worked example for a 48x48 menu icon: the bordered warning icon is scaled to 28x28
        // (48*6/10 rounds down). The canvas is 57x62 (57.6 and 62.4 truncated). The menu icon is
        // drawn at (0,18) and the badge at (40,10); these offsets are fixed pixels and do not
        // scale with density.
        warning = BitmapLoader.createScaledBitmap(warning, typicalNavMenuDrawable.getWidth()*6/10, typicalNavMenuDrawable.getHeight()*6/10, BitmapLoader.ScalingLogic.CROP);
        Bitmap finBitmap = Bitmap.createBitmap((int)(typicalNavMenuDrawable.getWidth() * 1.2), (int)(typicalNavMenuDrawable.getHeight() * 1.3), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finBitmap);
        canvas.drawBitmap(typicalNavMenuDrawable, 0, 18, null);

        canvas.drawBitmap(warning, 40, 10, null);
        return new BitmapDrawable(res, finBitmap);
    }

    private Bitmap addWhiteBorder(Bitmap bmp, int borderSize) {

        // The output grows by borderSize on each side: a 24x24 icon with border 2 becomes 28x28. A
        // white disc of radius 14, centred, is drawn first, and the icon is drawn on top at (2,2).
        // Paint's default FILL style makes the circle solid.
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(10);
        canvas.drawCircle(bmpWithBorder.getWidth() / 2, bmpWithBorder.getHeight() / 2, bmpWithBorder.getWidth() / 2, paint);
        canvas.drawBitmap(bmp, borderSize, borderSize, null);

        return bmpWithBorder;
    }

    public void handleHomeButtonListener() {
        // Same open-or-close behaviour as the custom view's click listener, for callers that route
        // the home button here.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    public static boolean hasAllPermissions() {
        // Reports the shared static flag, which reflects the most recent check by any instance.
        return hasAllPermissions;
    }

    private Runnable newDrawerMenuAdapterCreator(final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                // The adapter is built on the background thread; only setAdapter and
                // notifyDataSetChanged run on the UI handler. A null adapter is still set, which
                // empties the list. Any Throwable ends the run without touching the list.
                try {
                    final SideBarAdapter view = MenuItemStyleFactory.createDrawerMenuAdapter(context);
                    ATouchApplication.runOnUiHandler(new Runnable() {

                        @Override
                        public void run() {
                            drawerMenuItemView.setAdapter(view);
                            if (view != null) {
                                view.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Do nothing
                }
            }
        };
    }
}
