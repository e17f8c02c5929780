/*
 * Shows a screen with buttons for device location, Bluetooth and app notifications, plus a switch
 * for whether the screen appears at launch. A PermissionManager created in onCreateView holds the
 * stored flags and the status observers. onViewCreated, given a non-null view, binds the switch
 * and buttons, hides rows for features that are not built in or outside the show dates, and paints
 * each button from the current status. Status changes come back through the PermissionCallbacks
 * methods, which repaint the buttons, and the observers run only between onResume and onPause.
 */
package com.syrivel.infrastructure.android.activity.permission;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.domain.Constants;
import com.syrivel.infrastructure.android.service.data.EventStatType;

@Deprecated
public class PermissionFragment extends Fragment implements PermissionCallbacks {
    /**
     * Created in onCreateView, so every later method here relies on onCreateView having run first.
     */
    private PermissionManager permissionManager;

    /**
     * Kept as fields because updateUI and onBluetoothStatusChanged restyle them after initButtons
     * has looked them up.
     */
    private Button bnLocation;
    private Button bnBluetooth;
    private Button bnNotification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sendStat("openPermissionPage");
        // Passing this makes the manager report status changes into the callback methods at the
        // end of this class.
        permissionManager = PermissionManager.newInstance(getContext(), this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All setup needs the inflated view to look up the switch and buttons.
        if (view != null) {
            initBackground(view);
            initShowAgainCheckbox(view);
            initButtons(view);
            // Paints the buttons once at creation; onResume repaints them again with fresh status.
            updateUI();
        }
    }

    private void initBackground(View view) {
    }

    private void sendStat(String msg) {
        // Every event is filed under the permission-page type, so the message is the only part
        // that varies.
        StatisticSender.send(getContext(), EventStatType.PERMISSION_PAGE, msg, Constants.EMPTY_STRING);
    }

    private void initShowAgainCheckbox(View view) {
        final Switch checkboxShowAgain = (Switch) view.findViewById(R.id.permission_dialog_checkbox);
        // Starts from the stored choice, which reads as true when the user never changed it.
        checkboxShowAgain.setChecked(permissionManager.userWantsToShowAtLaunch());
        checkboxShowAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch has already flipped when the click fires, so isChecked gives the new
                // value to store and report.
                boolean checked = checkboxShowAgain.isChecked();
                permissionManager.setUserChosenShowAtLaunch(checked);
                sendStat(checked ? "show_every_day_enabled" : "show_every_day_disabled");
            }
        });

        // mark the first launch as done when it comes from the permission dialog
        if (getActivity() instanceof LocationPermissionActivity || permissionManager.isFirstAppLaunch()) {
            // Writing false here makes isFirstAppLaunch, and with it
            // shouldShowPermissionPageAtAppLaunch, return false from now on.
            permissionManager.confirmFirstAppLaunch();
        }
    }

    private void initButtons(View view) {
        LinearLayout layoutButtons = (LinearLayout) view.findViewById(R.id.permission_dialog_buttons_section);
        bnLocation = (Button) layoutButtons.findViewById(R.id.permission_dialog_button_location);
        bnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionManager.showDeviceLocationPermissions(getActivity());
            }
        });
        bnBluetooth = (Button) layoutButtons.findViewById(R.id.permission_dialog_button_bluetooth);
        // Without an adapter the button gets no handler; it is also hidden below, since
        // isBluetoothIncluded is then false.
        if (permissionManager.bluetoothExists()) {
            bnBluetooth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for the opposite of the current state; updateButton leaves the button
                    // clickable only while Bluetooth is off, so in practice this asks to turn it
                    // on.
                    permissionManager.setBluetoothAdapterEnabled(!permissionManager.isBluetoothEnabled());
                    // disable until receiving broadcast
                    // enable attribute is updated in listener onBluetoothStatusChanged
                    bnBluetooth.setEnabled(false);
                    // Greys the text to match; the next updateButton call restores the normal
                    // colour.
                    bnBluetooth.setTextColor(ContextCompat.getColor(getContext(), R.color.permission_dialog_button_text_color_disabled));
                }
            });
        }
        bnNotification = (Button) layoutButtons.findViewById(R.id.permission_dialog_button_notifications);
        bnNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionManager.showNotificationSettings(getActivity());
            }
        });

        // Each condition builds on the one before: outside the show dates the location description
        // is hidden, without a location or beacon feature the location button too, and without an
        // adapter the Bluetooth button too. Example: live, location feature built in, no adapter
        // hides only the Bluetooth button.
        boolean showLive = permissionManager.isShowLive();
        boolean isLocalisationIncluded = showLive
                && PermissionManager.anyLocationFeatureIncluded(getContext());
        boolean isBluetoothIncluded = isLocalisationIncluded && permissionManager.bluetoothExists();
        // A null entry stands for a view that stays visible.
        View[] allIncluded = {
                !showLive ? view.findViewById(R.id.permission_dialog_button_location_description) : null,
                !isLocalisationIncluded ? bnLocation : null,
                !isBluetoothIncluded ? bnBluetooth : null,
        };
        for (View allow : allIncluded) {
            if (allow != null) {
                allow.setVisibility(View.GONE);
            }
        }
        // Records this display so that shouldDisplayToday in the manager treats the page as
        // already shown for the rest of the calendar day.
        permissionManager.confirmDisplayedToday();
    }

    private void updateUI() {
        // Location counts as on only while Bluetooth is on too, so a Bluetooth change can flip
        // both of the first two buttons.
        updateButton(bnLocation, permissionManager.isLocationEnabled(),
                R.drawable.pd_geoloc_disabled_w, R.string.permission_button_location_on,
                R.string.permission_button_turn_location_on, "geolocation");
        updateButton(bnBluetooth, permissionManager.isBluetoothEnabled(),
                R.drawable.pd_bluetooth_disabled_w, R.string.permission_button_bluetooth_on,
                R.string.permission_button_turn_bluetooth_on, "bluetooth");
        updateButton(bnNotification, permissionManager.isNotificationEnabled(),
                R.drawable.pd_notifications_disabled_w, R.string.permission_button_notification_on,
                R.string.permission_button_turn_notifications_on, "notifications");
    }

    /**
     * A service already on gives a disabled, flat button with the check icon and the on text; a
     * service that is off gives a clickable, raised button with its own icon and the turn-on text.
     * The stat gets a suffix, for example bluetooth_disabled.
     */
    private void updateButton(Button button, boolean enabled, int disabledDrawable, int whenOn, int whenOff, String statTag) {
        button.setEnabled(!enabled);
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.permission_dialog_button_text_color));
        button.setBackgroundColor(ContextCompat.getColor(getContext(),
                enabled ? R.color.permission_dialog_button_background_color_service_enabled
                        : R.color.permission_dialog_button_background_color));
        button.setText(enabled ? whenOn : whenOff);
        if (Build.VERSION.SDK_INT > 21) {
            // Converts 3 dp to pixels for this screen, for example 6 px at a density of 2.
            float elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
            button.setElevation(enabled ? 0 : elevation);
        }
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(enabled ? R.drawable.pd_check_w : disabledDrawable, 0, 0, 0);
        sendStat(statTag + (enabled ? "_enabled" : "_disabled"));
    }

    /**
     * Returns true at once when nothing is off; otherwise it shows a cancelable dialog and returns
     * false, so the caller must not move on by itself. OK finishes the host activity, while Cancel
     * or dismissing keeps the page open.
     */
    protected boolean canCallNextPage() {
        if (!permissionManager.anyServiceDisabled()) {
            return true;
        }
        DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        };
        DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do "nothing"
            }
        };
        DialogBuilderFactory.newAlertDialogBuilder(getContext()).setIcon(R.drawable.icon)
                .setTitle(R.string.app_name).setMessage(R.string.permission_prompt_continue)
                .setPositiveButton(android.R.string.ok, listener1)
                .setNegativeButton(android.R.string.cancel, listener2)
                .setCancelable(true).create().show();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observers listen only in the foreground; updateUI then picks up changes made in system
        // settings while the fragment was paused.
        permissionManager.resumeObservers(true);
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the same three observers that onResume started.
        permissionManager.resumeObservers(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendStat("closePermissionPage");
    }

    @Override
    public void onBluetoothStatusChanged(int newState) {
        // Turning-on and turning-off states are ignored, so the button stays disabled from its
        // click until the change completes. Afterwards it is clickable only if Bluetooth ended up
        // off, the same rule updateButton applies.
        if (BluetoothAdapter.STATE_OFF == newState || BluetoothAdapter.STATE_ON == newState) {
            updateUI();
            bnBluetooth.setEnabled(BluetoothAdapter.STATE_OFF == newState);
        }
    }

    @Override
    public void onLocationStatusChanged(boolean enabled) {
        // The flag is ignored; updateUI reads every status again from the manager.
        updateUI();
    }

    @Override
    public void onNotificationStatusChanged(boolean enabled) {
        updateUI();
    }

}
