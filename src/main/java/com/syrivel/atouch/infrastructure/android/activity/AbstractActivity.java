/*
 * Base Activity that posts an event on the shared event bus for each lifecycle step and adds slide
 * transitions. onCreate, onStart, onResume, onPause and onStop each post their event before
 * calling the superclass. onStart subscribes the activity to the bus and onStop removes it, so its
 * handlers receive events only between those two calls. finish plays the reverse slide and pops
 * the application's previous page id. The permission callbacks are empty hooks for subclasses.
 */
package com.syrivel.atouch.infrastructure.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.syrivel.android.R;
import com.syrivel.android.common.log.factory.LoggerFactory;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnCreateEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnPauseEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnResumeEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnStartEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnStopEvent;
import com.syrivel.common.log.Logger;
import com.syrivel.infrastructure.android.activity.permission.PermissionCallbacks;
import com.syrivel.infrastructure.android.activity.permission.PermissionManager;

@Deprecated
public abstract class AbstractActivity extends Activity implements PermissionCallbacks {

    /**
     * Built once per instance at construction and used only for the debug traces of lifecycle
     * calls.
     */
    private final Logger logger = new LoggerFactory().createLoggerFor(this);

    /**
     * Null until the first getPermissionManager call.
     */
    private PermissionManager permissionManager;

    protected ATouchApplication getATouchApplication() {
        return (ATouchApplication) getApplication();
    }

    /**
     * Created on the first call and reused afterwards; the activity is passed both as the host and
     * as the PermissionCallbacks receiver.
     */
    public PermissionManager getPermissionManager() {
        if (permissionManager == null) {
            this.permissionManager = PermissionManager.newInstance(this, this);
        }
        return permissionManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Carries the concrete subclass type, so listeners can tell which screen is being created,
        // and is posted before the framework's onCreate runs.
        postApplicationEvent(new OnCreateEvent(this.getClass()));

        // Animate the old activity out and the new one in
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        logger.debug("onCreate called");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        // The transition is set after super.finish so the closing uses the right-slide pair. The
        // application context is cast to ATouchApplication, so any other application class throws
        // ClassCastException.
        super.finish();
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        ((ATouchApplication)getApplicationContext()).popPreviousPageId();
    }

    @Override
    protected void onPause(){
        postApplicationEvent(new OnPauseEvent());
        logger.debug("onPause called");
        super.onPause();
    }

    @Override
    protected void onResume(){
        postApplicationEvent(new OnResumeEvent());
        logger.debug("onResume called");
        super.onResume();
    }

    @Override
    protected void onStart(){
        postApplicationEvent(new OnStartEvent());
        // Pairs with the unregister in onStop; BaseEventBus logs registration failures instead of
        // throwing them.
        BaseEventBus.register(this);
        logger.debug("onStart called");
        super.onStart();
    }

    @Override
    protected void onStop(){
        postApplicationEvent(new OnStopEvent());
        BaseEventBus.unregister(this);
        logger.debug("onStop called");
        super.onStop();
    }

    /**
     * BaseEventBus posts at once on the main thread and otherwise hands the post to the main
     * looper.
     */
    private void postApplicationEvent(Object event) {
        BaseEventBus.post(event);
    }

    /**
     * The default does nothing; state is the raw int passed in through PermissionCallbacks.
     */
    @Override
    public void onBluetoothStatusChanged(int state) {
        // To override in subclasses
    }

    @Override
    public void onLocationStatusChanged(boolean enabled) {
        // To override in subclasses
    }

    @Override
    public void onNotificationStatusChanged(boolean enabled) {
        // To override in subclasses
    }
}
