package com.syrivel.atouch.domain.geolocalization;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.util.ProgressDialogUtil;
import com.syrivel.domain.Constants;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.domain.map.utils.MapPositionResolver;
import com.syrivel.infrastructure.android.view.LocationListView;

public class CurrentUserPositionProvider {
    private static final int PROGRESS_DIALOG_DELAY = 2000;

    /**
     * Static and shared by all callers. It is set to false before the dialog is posted and reset
     * only by the dialog's dismiss listener, so requests made while a dialog is pending or shown
     * do nothing and their listeners get no callback.
     */
    private static boolean canShowSelectPositionDialog = true;
    /**
     * Stays null until saveLiveMapPosition is called with a position; only that method writes it.
     */
    private static GeolocationPosition liveMapPosition;

    public static void saveLiveMapPosition(GeolocationPosition position) {
        liveMapPosition = position;
    }

    /**
     * Returns position from GPS or shows position selection dialog if GPS is not active.<br>
     * Asynchronous method. Position is passed to positionListener, saved to storage.<br>
     */
    public static boolean resolve(final Context context, final MapPositionListener positionListener) {
        // The return value shows which path ran: true means any result comes later through the
        // dialog (or not at all if a dialog is already pending), and false means onResult has
        // already been called.
        if (liveMapPosition == null) {
            requestLocation(context, positionListener);
            return true;
        }

        MapPositionPersistentStorage.saveIAmHere(context, liveMapPosition);

        positionListener.onResult(liveMapPosition);

        return false;
    }

    public static GeolocationPosition resolve() {
        return liveMapPosition;
    }

    private static void requestLocation(final Context context, final MapPositionListener positionListener) {
        if (canShowSelectPositionDialog) {
            canShowSelectPositionDialog = false;

            ATouchApplication.runOnUiHandler(new Runnable() {
                // Read by the progress dialog's CanShowListener. It becomes true only after the
                // chosen position is saved, just before the progress dialog is deleted.
                private boolean canCancelProgressDialog = false;

                @Override
                public void run() {
                    // The dialog is attached to the application's current activity and uses that
                    // activity's default device theme.
                    final Activity activity = ATouchApplication.asAtouchApp(context).getCurrentActivity();
                    final Dialog selectPositionDialog = new Dialog(ProgressDialogUtil.getDefaultDeviceTheme(activity));
                    selectPositionDialog.setContentView(new CurrentUserPositionSelectorView(activity, new LocationListView.onItemClickListener() {
                        @Override
                        public void onClick(LocationListView.onItemClickListener.ZoneInfo listItem, String settingsName, String zoneId, String zoneName, String locationId) {
                            final ProgressDialog progressDialog = createProgressDialog(activity, new ProgressDialogUtil.CanShowListener() {

                                @Override
                                public boolean canShow() {
                                    return canCancelProgressDialog;
                                }
                            });
                            MapPosition mapPosition = new MapPositionResolver(activity).newPositionFromGeozone(zoneId, settingsName);
                            DefaultGeolocationPosition geolocationPosition = new DefaultGeolocationPosition(mapPosition);
                            MapPositionPersistentStorage.saveIAmHere(activity, geolocationPosition);

                            canCancelProgressDialog = true;
                            ProgressDialogUtil.delete(progressDialog);

                            // The listener gets the result before dismiss(), which then runs the
                            // dismiss listener that re-enables requestLocation.
                            positionListener.onResult(geolocationPosition);
                            selectPositionDialog.dismiss();
                        }
                    }));
                    selectPositionDialog.setTitle(R.string.select_booth_dialog_title);
                    selectPositionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // On Android, dismiss() does not fire the cancel listener, so onCancel runs
                    // only when the user cancels the dialog, not after a selection.
                    selectPositionDialog.setOnCancelListener(new Dialog.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            positionListener.onCancel();
                        }
                    });
                    selectPositionDialog.setOnDismissListener(new Dialog.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Both selection and cancellation end in dismissal, so this is the
                            // only place where new dialog requests are allowed again.
                            canShowSelectPositionDialog = true;
                        }
                    });
                    selectPositionDialog.show();
                }
            });
        }
    }

    /**
     * Creates a progress dialog with an empty title and the coordinate-lookup message, shown after
     * PROGRESS_DIALOG_DELAY (2000) and governed by the given CanShowListener.
     */
    private static ProgressDialog createProgressDialog(Context context, ProgressDialogUtil.CanShowListener canShowListener) {
        return ProgressDialogUtil.createAndShowWithDelay(
                context,
                Constants.EMPTY_STRING,
                context.getString(R.string.map_object_coordinates_lookup),
                PROGRESS_DIALOG_DELAY,
                canShowListener);
    }

    /**
     * Callback for resolve: onResult receives the resolved position, and onCancel runs when the
     * user cancels the selection dialog.
     */
    public interface MapPositionListener {
        void onResult(GeolocationPosition mapPosition);
        void onCancel();
    }
}
