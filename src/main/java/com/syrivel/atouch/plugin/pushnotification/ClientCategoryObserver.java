/*
 * Watches device and app state and asks the push client to register again whenever the resulting
 * category list changes. A background thread builds five on/off categories (login, location
 * setting, Bluetooth, geolocation running, geolocation enabled by the user) and reports them at
 * once. Every three minutes it re-reads them and reports again if any changed. Each report travels
 * as a Message to a Handler bound to the looper of the thread that built the observer, and that
 * Handler calls AbstractClient.start with the list. stop() interrupts and joins the thread and
 * discards any queued report.
 */
package com.syrivel.atouch.plugin.pushnotification;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.infrastructure.android.setting.SettingUtil;

import java.util.ArrayList;

class ClientCategoryObserver {

    private static final int TIMEOUT_MINUTES = 3;
    /**
     * 3 * 60 * 1000 = 180,000 ms between polls.
     */
    private static final int TIMEOUT_MS = TIMEOUT_MINUTES * 60 * 1000; // provide timeout in milliseconds

    private final Context context;
    private SystemSettingsObserverThread observerThread;

    /**
     * Bound to the constructing thread's looper, so category lists posted by the polling thread
     * reach client.start on that thread.
     */
    private final Handler restartServiceWithCategories;

    public ClientCategoryObserver(final AbstractClient client) {
        context = client.getContext();
        // Handler() needs a looper on the current thread, so one is prepared when absent.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        restartServiceWithCategories = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                //noinspection unchecked
                ArrayList<String> categories = (ArrayList<String>)msg.obj;
                client.start(categories);
            }
        };
    }

    /**
     * Each call starts a new polling thread with fresh category state.
     */
    public void start() {
        observerThread = new SystemSettingsObserverThread();
        observerThread.start();
    }

    /**
     * The interrupt ends the thread's sleep, join waits for it to finish, and the reference is
     * cleared only after that.
     */
    public void stop() {
        if (observerThread != null) {
            observerThread.interrupt();
            try {
                observerThread.join();
                observerThread = null;
            } catch (InterruptedException ignored) {

            }
        }

        // Drops category lists that are queued but not yet handled, so no start() runs after stop.
        restartServiceWithCategories.removeCallbacksAndMessages(null);
    }

    private class SystemSettingsObserverThread extends Thread {

        /**
         * Keyed by CategoryCode, holding the last known state of each category. SparseArray
         * iterates keys in ascending order, so the report order follows codes 1 to 5.
         */
        private final SparseArray<CategoryStatus> monitoredCategories = new SparseArray<>();

        @Override
        public void run() {
            // Reports once immediately, then polls.
            startPushNotificationService();
            while (true) {
                try {
                    Thread.sleep(TIMEOUT_MS);
                    updatePushNotificationService();
                } catch (InterruptedException ignored) {
                    // An interrupt, as sent by stop(), is the only way out of this loop.
                    break;
                } catch (Throwable failure) {
                    Log.e(getName(), String.valueOf(failure.getMessage()), failure);
                }
            }
        }

        private void startPushNotificationService() {
            initDefaultCategories();
            reportCategories();
        }

        private void updatePushNotificationService() {
            if (updatedCategoriesChange()) {
                reportCategories();
            }
        }

        private void initDefaultCategories() {
            monitoredCategories.put(CategoryCode.LOGGED,            new CategoryStatus(isUserLoggedIn(), "logged_in", "logged_out"));
            monitoredCategories.put(CategoryCode.LOCATION,          new CategoryStatus(isLocationEnabled(), "location_enabled", "location_disabled"));
            monitoredCategories.put(CategoryCode.BLUETOOTH,         new CategoryStatus(isBluetoothEnabled(), "bluetooth_enabled", "bluetooth_disabled"));
            monitoredCategories.put(CategoryCode.GEO_RUNNING,       new CategoryStatus(isGeolocationRunning(), "geolocation_running", "geolocation_not_running"));
            monitoredCategories.put(CategoryCode.GEO_ENABLED_BY_USER, new CategoryStatus(isGeolocationEnabledByUser(), "geolocation_enabled", "geolocation_disabled"));
        }

        /**
         * || short-circuits, so after the first changed category the rest are not refreshed in
         * this pass and the report carries their old values. Their change is seen on the next poll
         * and reported then. Example: login and Bluetooth both change; this pass reports the new
         * login state, the next one the Bluetooth state.
         */
        private boolean updatedCategoriesChange() {
            return setStatus(CategoryCode.LOGGED, isUserLoggedIn())
                    || setStatus(CategoryCode.LOCATION, isLocationEnabled())
                    || setStatus(CategoryCode.BLUETOOTH, isBluetoothEnabled())
                    || setStatus(CategoryCode.GEO_RUNNING, isGeolocationRunning())
                    || setStatus(CategoryCode.GEO_ENABLED_BY_USER, isGeolocationEnabledByUser());
        }

        /**
         * Stores the new value and returns whether it differed; each key must already have an
         * entry from initDefaultCategories.
         */
        private boolean setStatus(final int categoryKey, final boolean newStatus) {
            CategoryStatus entry = monitoredCategories.get(categoryKey);
            boolean isStatusChanged = entry.value != newStatus;
            entry.value = newStatus;
            return isStatusChanged;
        }

        private void reportCategories() {
            ArrayList<String> categories = getCategoriesAsStringArray();
            if (categories.size() > 0) {
                // The list travels in message.obj and is cast back on the handler's thread.
                final Message message = restartServiceWithCategories.obtainMessage();
                message.obj = categories;
                restartServiceWithCategories.sendMessage(message);
            }
        }

        @SuppressWarnings("UseBulkOperation")
        private ArrayList<String> getCategoriesAsStringArray() {

            // One label per category, chosen by its current value, then a version tag. Example:
            // logged in, location off, Bluetooth on, geolocation not running and enabled by user
            // gives logged_in, location_disabled, bluetooth_enabled, geolocation_not_running,
            // geolocation_enabled, version-<name>.
            final ArrayList<String> result = new ArrayList<>();
            for (int i = 0; i < monitoredCategories.size(); i += 1) {
                int key = monitoredCategories.keyAt(i);
                CategoryStatus categoryStatus = monitoredCategories.get(key);
                result.add(categoryStatus.value ? categoryStatus.on : categoryStatus.off);
            }

            final String currentVersion = SettingUtil.getVersionName(context);
            // Falls back to the unknown string resource when the version name is null or empty.
            result.add("version-" + (StringUtils.isNotNullAndNotEmpty(currentVersion) ? currentVersion : context.getString(R.string.unknown)));

            return result;
        }

        boolean isUserLoggedIn() {
            return LoginService.isUserLogged(context);
        }

        @SuppressWarnings("deprecation")
        boolean isBluetoothEnabled() {

            final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A device without a default Bluetooth adapter counts as disabled.
            return adapter != null && adapter.isEnabled();
        }

        boolean isGeolocationRunning() {
            final SharedPreferencesWrapper isGeolocationRunning = new SharedPreferencesWrapper(context);
            return isGeolocationRunning.readBoolean("GEOLOCATION_ACTIVATED");
        }

        boolean isGeolocationEnabledByUser() {
            final SharedPreferencesWrapper isGeolocationEnabled = new SharedPreferencesWrapper(context);
            // Counts as enabled when the key has never been written.
            return isGeolocationEnabled.readBoolean("geolocation_enable_key", true);
        }

        @SuppressWarnings("deprecation")
        boolean isLocationEnabled() {
            // From KitKat on, any location mode other than off counts as enabled, and a missing
            // setting counts as disabled. Older versions check whether the allowed-providers
            // string has any text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                    return locationMode != Settings.Secure.LOCATION_MODE_OFF;
                } catch (Settings.SettingNotFoundException e) {
                    return false;
                }
            } else {
                String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                return !locationProviders.equals("");
            }
        }

        /**
         * on and off are the labels reported when value is true or false.
         */
        private class CategoryStatus {

            boolean value;
            String on = "";
            String off = "";

            CategoryStatus(boolean value, String on, String off) {
                this.value = value;
                this.on = on;
                this.off = off;
            }
        }

        /**
         * Keys into monitoredCategories; their numeric order fixes the category order in each
         * report.
         */
        class CategoryCode {
            static final int LOGGED             = 1;
            static final int LOCATION           = 2;
            static final int BLUETOOTH          = 3;
            static final int GEO_RUNNING        = 4;
            static final int GEO_ENABLED_BY_USER = 5;
        }
    }
}
