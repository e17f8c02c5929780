/*
 * Launches the QR code scanner screen when the device reports a camera, passing it the list of
 * accepted scan features and the "scan" target token. Without a camera it only shows a long toast.
 */
package com.syrivel.android.core.appdriver.action.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.core.appdriver.action.AppDriverAction;
import com.syrivel.android.core.infrastructure.qrcode.QRCodeActivity;
import com.syrivel.android.core.logger.Logger;

public class ScanQRCodeAction implements AppDriverAction {

    public static final String QR_CODE_TARGET_ACTION_TOKEN = "scan";

    @Override
    public void performAction(Context context) {
        if (verifyCameraExistence(context)) {
            String[] array = context.getResources().getStringArray(R.array.scanning_features);
            Intent samplePluginIntent = new Intent(context, QRCodeActivity.class);
            samplePluginIntent.putExtra("com.syrivel.qr.valid_responses", array);
            samplePluginIntent.putExtra(TARGET_ACTION_TOKEN, QR_CODE_TARGET_ACTION_TOKEN);
            // Needed because the given Context may not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            samplePluginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.getLogger().d("QRCode ScanQRCodeAction");
            context.startActivity(samplePluginIntent);
        }
    }

    /**
     * Returns false, after showing the toast, when the camera feature is missing.
     */
    private boolean verifyCameraExistence(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(context, context.getString(R.string.camera_not_available), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
