/*
 * Tracks the Bluetooth adapter. The constructor decides once whether the adapter is present and
 * both Bluetooth permissions are held; when that check fails, every other method does nothing or
 * reports false. start() registers a receiver for adapter state broadcasts that forwards each new
 * state to the manager, and stop() removes it. enable() and disable() switch the adapter directly.
 */
package com.syrivel.infrastructure.android.activity.permission;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.syrivel.android.R;

class BluetoothStatusObserver extends AbstractPermissionStatusObserver {
    /**
     * Shared by all instances and filled on the first featureIncluded call, so later calls return
     * the cached value whatever Context they pass.
     */
    private static Boolean featureIncluded = null;

    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The state extra defaults to BluetoothAdapter.ERROR when absent, and that value
                // is forwarded as it is.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                getPermissionManager().fireBluetoothStatusChanged(state);
            }
        }
    };
    private final boolean bluetoothExists;

    BluetoothStatusObserver(PermissionManager manager, PermissionCallbacks callbacks) {
        super(manager, callbacks);
        // Computed once, so permissions granted after construction are not seen by this observer.
        bluetoothExists = bluetoothAdapter != null
                && selfPermissionGranted(Manifest.permission.BLUETOOTH)
                && selfPermissionGranted(Manifest.permission.BLUETOOTH_ADMIN);
    }

    public boolean adapterExists() {
        return bluetoothExists;
    }

    @Override
    public boolean enabled() {
        return bluetoothExists && bluetoothAdapter.isEnabled();
    }

    static boolean featureIncluded(Context context) {
        if (featureIncluded == null) {
            featureIncluded = PermissionManager.getResourceBool(context, "polestar_beacons_enabled");
        }
        return featureIncluded;
    }

    public void disable() {
        if (bluetoothExists) {
            bluetoothAdapter.disable();
        }
    }

    public void enable() {
        if (bluetoothExists) {
            bluetoothAdapter.enable();
            Toast.makeText(getContext(), R.string.permission_bluetooth_enabled_message, Toast.LENGTH_SHORT).show();
        }
    }

    public void start() {
        if (bluetoothExists) {
            // Unregistering first keeps repeated start() calls from registering the same receiver
            // twice.
            stop();

            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            getContext().registerReceiver(bluetoothReceiver, filter);
        }
    }

    public void stop() {
        if (bluetoothExists) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so swallowing it lets stop() run before start() or twice.
            try {
                getContext().unregisterReceiver(bluetoothReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
