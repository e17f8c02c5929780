/*
 * Registers the device with an AeroGear Unified Push server and routes incoming push bundles. The
 * constructor sets up the registration callbacks, the preferences provider and a
 * ClientCategoryObserver, then starts the observer. The observer's handler calls start() with the
 * device's category list, and start() loads server settings from the push-config.json asset and
 * the SQLite cache and registers under the installation alias. A failed registration stops the
 * observer and starts a thread that restarts it after five minutes; stop() cancels that thread.
 * Incoming bundles go first to PushNotificationPlugin implementations, and only unclaimed ones
 * reach the subclass's onMessage plus a metrics report.
 */
package com.syrivel.atouch.plugin.pushnotification;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.atouch.plugin.pushnotification.plugin.PushNotificationPlugin;
import com.syrivel.infrastructure.android.activity.permission.PushPreferencesProvider;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.preferences.Installation;
import com.squareup.otto.Subscribe;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;

import org.jboss.aerogear.android.core.Callback;
import org.jboss.aerogear.android.unifiedpush.PushRegistrar;
import org.jboss.aerogear.android.unifiedpush.RegistrarManager;
import org.jboss.aerogear.android.unifiedpush.gcm.AeroGearGCMPushConfiguration;
import org.jboss.aerogear.android.unifiedpush.gcm.AeroGearGCMPushRegistrar;
import org.jboss.aerogear.android.unifiedpush.metrics.UnifiedPushMetricsMessage;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractClient {

    private static final String TAG = "PushNotificationClient";

    /** Timeout in millisecond to restore push notification service after a registration failure */
    private static final int RETRY_AFTER_FAILURE_TIMEOUT_MS = 5 * 60 * 1000;

    /**
     * True from a successful registration callback until the next stopService; startService checks
     * it and does nothing while it is set.
     */
    private boolean isServiceStarted = false;

    /**
     * Thread running runnableRestartAfterFailure; non-null while a delayed restart is pending, or
     * when a join in stop() was interrupted.
     */
    private Thread restartAfterFailureThread;

    private final Context context;

    private final String deviceAlias;

    /** Callback interface: registration process stage */
    private final Callback<Void> registrationListener;

    /** Callback interface: unregistration process stage. Not used */
    private final Callback<Void> unregistrationListener;

    /** Callback interface: push notification metrics stage */
    private final Callback<UnifiedPushMetricsMessage> pushMetricsListener;

    /** Provider of the user's push preferences */
    private final PushPreferencesProvider userPreferences;

    /**
     * Sleeps for the retry timeout, then calls startService; an interrupt from stop() during the
     * sleep ends the thread without restarting.
     */
    private final Runnable runnableRestartAfterFailure = new Runnable() {

        @Override
        public void run() {
            try {
                Thread.sleep(RETRY_AFTER_FAILURE_TIMEOUT_MS);
                startService();
            } catch (InterruptedException e) {
                // interrupted by stop(), the restart is cancelled
            }
        }
    };

    private final ClientCategoryObserver categoryObserver;

    /**
     * Null until start() first runs; rebuilt on every start() with the latest categories and
     * registration data, and used by sendMetrics.
     */
    private PushRegistrar pushRegistar;

    /**
     * Otto subscriber registered on BaseEventBus in the constructor; the bus calls
     * onPreferencesChanged by reflection, hence the unused-warning suppression.
     */
    @SuppressWarnings("unused")
    private class ActivityEvents {

        @Subscribe
        public void onPreferencesChanged(final OnPreferencesEvent event) {
            // Re-reads the stored push preferences so later calls through getPreferences see the
            // changed vibration and sound settings.
            userPreferences.reload();
        }
    }

    /**
     * Order matters here. Context, alias, listeners and preferences are set before the
     * ClientCategoryObserver is built, because the observer reads getContext() and its thread soon
     * leads to start(), which needs the alias and registrationListener.
     */
    public AbstractClient(final Context context) {
        this.context = context;
        // The installation id serves both as the AeroGear alias and as the token that subclasses
        // store after registration.
        deviceAlias = Installation.id(context);
        Log.d(getClass().getName(), "Aerogear Device Alias = " + deviceAlias);
        registrationListener = new Callback<Void>() {

            @Override
            public void onSuccess(Void data) {
                // Set before the subclass hook, so from here on startService does nothing until
                // stopService clears the flag.
                isServiceStarted = true;
                onRegistrationCompleted();
            }

            @Override
            public void onFailure(Exception e) {
                // Any registration error tears down the observer and schedules a retry five
                // minutes later.
                restartAfterFailure();
            }
        };
        unregistrationListener = new Callback<Void>() {

            @Override
            public void onSuccess(Void data) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        };
        pushMetricsListener = new Callback<UnifiedPushMetricsMessage>() {

            @Override
            public void onSuccess(UnifiedPushMetricsMessage data) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        };
        userPreferences = new PushPreferencesProvider(context);
        // Each client instance registers its own subscriber on the bus.
        BaseEventBus.register(new ActivityEvents());
        categoryObserver = new ClientCategoryObserver(this);
        // the registration itself is triggered by ClientCategoryObserver once categories are known
        startService();
    }

    /**
     * Starts the category observer only while not registered; its thread then reports categories,
     * which triggers start().
     */
    private void startService() {
        if (!isServiceStarted) {
            categoryObserver.start();
        }
    }

    private void stopService(boolean force) {
        // restartAfterFailure passes force because the flag is still false after a failed
        // registration, yet the observer thread is running and must be stopped.
        if (force || isServiceStarted) {
            categoryObserver.stop();
            stop();
            isServiceStarted = false;
        }
    }

    /**
     * Stops the observer and interrupts any earlier delay thread before its reference is replaced
     * by the new one.
     */
    private void restartAfterFailure() {
        stopService(true);
        restartAfterFailureThread = new Thread(runnableRestartAfterFailure);
        restartAfterFailureThread.start();
    }

    public PushPreferencesProvider getPreferences() {
        return userPreferences;
    }

    /**
     * Mutable holder filled by loadRegistrationData; any value found in neither the asset nor the
     * cache stays null.
     */
    private class AerogearRegistrationData {
        String pushServerUrl;
        String gcmSenderId;
        String variantId;
        String variantSecret;
    }

    /**
     * Abstract:
     * Method is called every time the token is received successfully from the Aerogear Unified Push Server.
     * Designation a logic of an application.
     */
    public abstract void onRegistrationCompleted();

    /**
     * Called from the observer's handler with the current categories, and from sendMetrics with an
     * empty list. The registration result arrives asynchronously at registrationListener.
     */
    protected void start(final ArrayList<String> categories) {
        // cancel any pending restart before registering again
        stop();

        // The configuration is fetched under one fixed name and reconfigured on every call with
        // the current categories and registration data.
        final AeroGearGCMPushConfiguration config = RegistrarManager.config("sherpa.PushNotificationClient",
                AeroGearGCMPushConfiguration.class);

        // Registration data is reloaded on each start:
        final AerogearRegistrationData aerogearReg = loadRegistrationData();

        // URI.create throws on a malformed URL and throws NullPointerException if no server URL
        // was loaded.
        pushRegistar = config.addCategories(categories).setAlias(deviceAlias).setSenderIds(aerogearReg.gcmSenderId)
                .setSecret(aerogearReg.variantSecret).setVariantID(aerogearReg.variantId)
                .setPushServerURI(URI.create(aerogearReg.pushServerUrl)).asRegistrar();

        pushRegistar.register(context, registrationListener);
    }

    /**
     * Cancels a pending delayed restart: the interrupt ends its sleep, join waits for the thread
     * to end, and the reference is cleared only after that.
     */
    private void stop() {
        if (restartAfterFailureThread != null) {
            restartAfterFailureThread.interrupt();
            try {
                restartAfterFailureThread.join();
                restartAfterFailureThread = null;
            } catch (InterruptedException e) {
                // ignored, the thread reference is kept
            }
        }
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Loads static (fixed) data from assets/push-config.json or/and dynamic (from sqlite db).
     * Dynamic ones takes precedence over fixed.
     * 
     * @return data consumed by registration process
     */
    private AerogearRegistrationData loadRegistrationData() {
        // Fills the holder in two passes. The asset supplies all four values, then cache rows may
        // replace the URL, variant id and variant secret; the sender id comes only from the asset.
        // Example: pushServerURL A in the asset and a UNIFIED_PUSH_URL row B give B.
        final AerogearRegistrationData config = new AerogearRegistrationData();

        // Read and parse the configuration file: mandatory.
        try {
            final String jsonConfigAsText = FileUtils.readAssetFileContent(context, "push-config.json");
            final JSONObject jsonConfig = new JSONObject(jsonConfigAsText);

            // getString throws JSONException when a key is absent, which skips the rest of this
            // block and leaves the remaining fields null; the error is only logged.
            config.pushServerUrl = jsonConfig.getString("pushServerURL");

            final JSONObject jsonAndroid = (JSONObject) jsonConfig.get("android");
            if (jsonAndroid != null) {
                config.gcmSenderId = jsonAndroid.getString("senderID");
                config.variantSecret = jsonAndroid.getString("variantSecret");
                config.variantId = jsonAndroid.getString("variantID");
            }
        } catch (JSONException jsonEx) {
            Log.e(getClass().getName(), jsonEx.getMessage());
        }

        // Read and parse the cached data: optional.
        try {
            // Each row carries a name in column 0 and a value in column 1, from the query held in
            // the sql_req_select_aerogear_config string resource.
            final Cursor cursor = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_aerogear_config).execForCursor();

            if (cursor.moveToFirst()) {
                do {
                    String nameOfData = cursor.getString(0);
                    String value = cursor.getString(1);

                    // Rows with an empty name or value, or with an unrecognised name, are ignored;
                    // the inequality tests only skip rewriting an identical value.
                    if (!StringUtils.isNullOrEmpty(nameOfData) && !StringUtils.isNullOrEmpty(value)) {
                        if (nameOfData.equals("UNIFIED_PUSH_URL") && !value.equals(config.pushServerUrl)) {
                            config.pushServerUrl = value;
                        } else if (nameOfData.equals("ANDROID_VARIANT_ID") && !value.equals(config.variantId)) {
                            config.variantId = value;
                        } else if (nameOfData.equals("ANDROID_VARIANT_SECRET") && !value.equals(config.variantSecret)) {
                            config.variantSecret = value;
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (SQLiteException sqliteEx) { // the cached data is optional
            ;
        }
        return config;
    }

    /**
     * Plugins get the first chance. Only when none handles the bundle is the subclass hook called
     * and a metrics message sent with the server's aerogear-push-id.
     */
    public void onMessage(Context context, Bundle message) {
        if (!handlePushNotificationPlugin(message)) {
            onMessage(message);
            final String serverPushID = message.getString("aerogear-push-id");
            sendMetrics(serverPushID);
        }
    }

    private boolean handlePushNotificationPlugin(Bundle message) {
        // Stops at the first plugin whose handle returns true, in the order loadImplementationsOf
        // yields them.
        for (Iterator plugins = PluginFactory.loadImplementationsOf(PushNotificationPlugin.class).iterator(); plugins.hasNext();) {
            PushNotificationPlugin p = (PushNotificationPlugin) plugins.next();
            if (p.handle(getContext(), message))
                return true;
        }
        return false;
    }

    /**
     * When no registrar exists yet, start() runs with an empty category list so there is one to
     * send through; this also begins a registration. The metrics outcome goes to
     * pushMetricsListener, whose callbacks do nothing.
     */
    private void sendMetrics(String serverPushID) {
        UnifiedPushMetricsMessage metrics = new UnifiedPushMetricsMessage(serverPushID);
        if (pushRegistar == null) {
            start(new ArrayList<String>());
        }
        ((AeroGearGCMPushRegistrar) pushRegistar).sendMetrics(metrics, pushMetricsListener);
    }

    /**
     * Abstract:
     * Method is called every time a message containing push notification is received
     * from the Aerogear Unified Push Server.
     * Designation a logic of an application.
     */
    public abstract void onMessage(Bundle message);
}
