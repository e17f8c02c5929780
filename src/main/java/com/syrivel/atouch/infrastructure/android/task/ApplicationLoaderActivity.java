/*
 * Launch activity that runs plugin startup tasks and then leads the user through a queue of
 * startup screens before handing off to HomeActivity. start shows the policy screen first when
 * PolicyManager requires it. Otherwise, and each time a launched screen returns a result,
 * showStartupScreen runs again and consumes the next entry of startupActivities. Background work
 * runs once per instance: StartupTask plugins on the UI thread, then PostStartupTask plugins and
 * agenda reminders on an AsyncTask whose completion records the loader as finished and posts
 * OnFinishLoadingAppEvent. A StartupTask failure shows an error dialog and stops the screen flow.
 */
package com.syrivel.atouch.infrastructure.android.task;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnFinishLoadingAppEvent;
import com.syrivel.atouch.infrastructure.android.exception.UnableToStartApplicationException;
import com.syrivel.atouch.infrastructure.android.gdpr.PolicyManager;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.infrastructure.android.activity.HomeActivity;
import com.syrivel.infrastructure.android.activity.onboarding.OnboardingActivity;
import com.syrivel.infrastructure.android.activity.permission.LocationPermissionActivity;
import com.syrivel.infrastructure.android.activity.permission.NotificationPermissionActivity;
import com.syrivel.infrastructure.android.activity.permission.PermissionManager;
import com.syrivel.infrastructure.android.activity.policy.PolicyMainActivity;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;
import com.syrivel.infrastructure.android.service.AgendaService;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLoaderActivity extends AppCompatActivity {
    /**
     * Request code shared by the policy screen and each queued startup screen; any result carrying
     * it advances the queue.
     */
    private static final int STARTUP_ACTIVITY_FINISHED_REQUEST_CODE = 2612;

    /**
     * Ordered queue of screens still to show; showStartupScreen removes entries as they are
     * skipped or started, so the list carries state across onActivityResult round trips.
     */
    private final List<Class> startupActivities = new ArrayList<Class>() {{
        add(OnboardingActivity.class);
        add(LocationPermissionActivity.class);
        add(NotificationPermissionActivity.class);
        add(HomeActivity.class);
    }};


    /**
     * Read from the launching intent's extras in start; may be null, and is only processed once
     * the last screen is started.
     */
    DecoratedIntent decoratedIntent;
    private PermissionManager permissionManager;
    /**
     * Guards startBackgroundTasks so startup and post-startup tasks run once per activity
     * instance, even though showStartupScreen is called repeatedly.
     */
    private boolean started = false;
    /**
     * Set when a StartupTask throws; showStartupScreen then returns before starting any screen.
     */
    private boolean startupFailed = false;

    public PermissionManager getPermissionManager() {
        // Created on first use and reused afterwards.
        if (permissionManager == null) {
            permissionManager = PermissionManager.newInstance(this);
        }

        return permissionManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both conditions are needed: an intent that carries extras still goes through start, so
        // its decorated intent can be read and processed.
        if (((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) && getIntent().getExtras() == null) {
            // on est relancé depuis l'écran d'accueil donc on ferme simplement l'activité
            finish();
        } else {
            start();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Mise en arrière plan de l'application
        moveTaskToBack(true);
    }

    @Override
    protected void onStart() {
        setTheme(R.style.Theme_SherpaCore_AppCompat);
        super.onStart();
    }

    private void start() {
        // The extra is keyed by DecoratedIntent's class string and is absent for a plain launch,
        // leaving the field null.
        decoratedIntent = getIntent().getParcelableExtra(
                DecoratedIntent.class.toString()
        );

        // The policy screen reports back through onActivityResult with the shared request code,
        // which then calls showStartupScreen.
        if (PolicyManager.shouldDisplayPolicy(this)) {
            showPolicy();
        } else {
            showStartupScreen();
        }
    }

    private void runStartupTasks() {
        try {
            // Tasks run on the UI thread in the order the plugin loader returns them; the first
            // UnableToStartApplicationException stops the rest.
            for (StartupTask startupTask : PluginFactory.implementationsOf(StartupTask.class)) {
                startupTask.run(this);
            }
        } catch (UnableToStartApplicationException ex) {
            // Set before the dialog so startBackgroundTasks and showStartupScreen skip further
            // work.
            startupFailed = true;
            shutdownWithError(ex);
        }
    }

    private void runPostStartupTasks() {
        try {
            for (PostStartupTask postStartupTask : PluginFactory.implementationsOf(PostStartupTask.class)) {
                postStartupTask.run(this);
            }
            // Reached only if every PostStartupTask completed without throwing.
            AgendaService.updateAgendaReminders(this);
        } catch (Exception ex) {
            // Any exception here, including UnableToExecutePostStartupTaskException, shows the
            // error dialog; the AsyncTask still reaches onPostExecute because the exception is
            // caught.
            shutdownWithError(ex);
        }
    }

    private void runPostStartupTasksAsync() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                runPostStartupTasks();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the UI thread after runPostStartupTasks, whether it succeeded or not.
                backgroundTasksCompleted();
            }
        };

        task.execute();
    }

    private void shutdownWithError(Exception ex) {
        Log.e(getClass().getSimpleName(), ex.getMessage(), ex);
        ATouchApplication.sendCrashReport(this, ex);

        // shutdownWithError can be called from the AsyncTask's background thread, so the dialog is
        // built on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogBuilderFactory.newAlertDialogBuilder(ApplicationLoaderActivity.this)
                        .setIcon(R.drawable.icon)
                                .setTitle(R.string.app_name)
                                .setMessage(R.string.unable_to_init_application)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Pressing OK closes the loader without starting any
                                        // further screen.
                                        ApplicationLoaderActivity.this.finish();
                                    }
                                }).show();
            }
        });
    }

    private void backgroundTasksCompleted() {
        SherpaPreferences preferences = SherpaPreferences.open(this);
        // The loader is marked finished in preferences only after the post-startup tasks end, and
        // only then are subscribers notified through the event bus.
        preferences.setApplicationLoaderActivityFinished();

        BaseEventBus.post(new OnFinishLoadingAppEvent());
    }

    private void showStartupScreen() {
        // Does work only on the first call; later calls from onActivityResult go straight to the
        // queue logic.
        startBackgroundTasks();
        if (startupFailed) {
            return;
        }

        // Drops the location screen when no location feature is included; the index check covers
        // it having been removed already on an earlier pass.
        if (!PermissionManager.anyLocationFeatureIncluded(this)) {
            int position = startupActivities.indexOf(LocationPermissionActivity.class);
            if (position >= 0) {
                startupActivities.remove(position);
            }
        }

        // When this flag reads true, onboarding is removed from the queue.
        final boolean onboardingDisplayedLastTime = new SharedPreferencesWrapper(getBaseContext()).readBoolean("ONBOARDING_DISPLAYED");

        if (onboardingDisplayedLastTime) {
            final int position = startupActivities.indexOf(OnboardingActivity.class);
            if (position != -1) {
                startupActivities.remove(position);
            }
        }

        Class startableActivity;
        // An empty queue falls back to HomeActivity.
        if (startupActivities.size() == 0) {
            startableActivity = HomeActivity.class;
        } else {
            // Takes the head of the queue; e.g. with onboarding already shown and no location
            // feature, the queue is [NotificationPermissionActivity, HomeActivity], so
            // NotificationPermissionActivity is taken here and [HomeActivity] remains.
            startableActivity = startupActivities.remove(0);
        }

        // Ecran approprié démarré, et finish actuel
        final Intent intent = new Intent(this, startableActivity);
        // An empty queue now means the chosen screen is the last one: the app is marked loaded,
        // the screen starts, any decorated intent is processed and the loader finishes.
        if (startupActivities.size() == 0) {
            ATouchApplication.asAtouchApp(this).setApplicationAsLoaded();

            startActivity(intent);
            if (decoratedIntent != null) {
                decoratedIntent.processIntent(this);
            }
            finish();
        } else {
            // Permission screens whose permission is already granted, and the location screen when
            // isShowLive is false, are skipped by recursing, which takes the next entry without
            // starting anything.
            if (((startableActivity == LocationPermissionActivity.class && (getPermissionManager().isLocationEnabled() || !getPermissionManager().isShowLive()))
                    || (startableActivity == NotificationPermissionActivity.class && getPermissionManager().isNotificationEnabled()))) {
                showStartupScreen();
            } else {
                // The result comes back to onActivityResult, which calls showStartupScreen to
                // advance.
                startActivityForResult(intent, STARTUP_ACTIVITY_FINISHED_REQUEST_CODE);
            }
        }
    }

    private void showPolicy() {
        startActivityForResult(new Intent(this, PolicyMainActivity.class), STARTUP_ACTIVITY_FINISHED_REQUEST_CODE);
    }

    private void startBackgroundTasks() {
        if (!started) {
            started = true;
            runStartupTasks();
            if (!startupFailed) {
                // Post-startup tasks start only when no StartupTask failed.
                runPostStartupTasksAsync();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from the policy screen and from every queued screen advance the queue;
        // resultCode and data are not examined.
        if (requestCode == STARTUP_ACTIVITY_FINISHED_REQUEST_CODE) {
            showStartupScreen();
        }
    }
}
