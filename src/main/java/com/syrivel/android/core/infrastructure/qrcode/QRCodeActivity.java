/*
 * Android screen that scans QR codes with the camera and passes each decoded text to
 * QRCodeResponseHandler, closing when the handler reports READY. The camera opens only once a
 * preview surface exists and camera permission is granted, and the decode handler is created after
 * the driver opens. onPause tears down the handler and driver so that onResume can rebuild them.
 * scannedCodeState keeps a code that was waiting for login across a pause, so it can be handled
 * again on return once the user is logged in.
 */
package com.syrivel.android.core.infrastructure.qrcode;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.syrivel.android.R;
import com.syrivel.android.core.infrastructure.qrcode.zxing.CameraManager;
import com.syrivel.android.core.infrastructure.qrcode.zxing.ViewfinderView;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.gui.qrcode.QRCodeResponseHandler;
import com.syrivel.android.gui.qrcode.QRCodeState;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.atouch.infrastructure.android.activity.AbstractFragmentActivity;
import com.syrivel.infrastructure.android.view.utils.FragmentUtils;

import java.io.IOException;
import java.util.Collection;

public class QRCodeActivity extends AbstractFragmentActivity implements SurfaceHolder.Callback, DialogInterface.OnClickListener {

    public static final String QR_CODE_RESULT = "qrCodeResult";
    /**
     * Side of the square scanning frame, as a percentage of screen width.
     */
    public static final int SCANNER_DIMENSIONS_IN_PERCENT = 80;

    private static final String TAG = "QRCodeActivity";

    private CameraManager cameraManager;
    private QRCodeActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether the camera opens at
     * once or waits for the surface callback.
     */
    private boolean hasSurface;
    private Collection<BarcodeFormat> decodeFormats;
    private String characterSet;

    private QRCodeResponseHandler responseHandler = new QRCodeResponseHandler();
    /**
     * Outcome of the last handled code. WAITING_LOGGING with a pendingQrCode makes onResume retry
     * that code after login.
     */
    private QRCodeState scannedCodeState;

    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        responseHandler.getQrCodeStrategies(this);
        scannedCodeState = QRCodeState.STATE_PENDING;
        // Keeps the display awake while scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.qrcode_view);

        viewfinderView = (ViewfinderView) findViewById(R.id.camera_view_viewfinder_view);
        // The handler is built later, in initCamera, once the camera driver is open.
        handler = null;
        hasSurface = false;

        cameraManager = new CameraManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A code scanned while logged out is handled here on return, if the user is now logged in.
        // A READY outcome closes the screen.
        if (scannedCodeState.state == QRCodeState.State.WAITING_LOGGING
                && StringUtils.isNotNullAndNotEmpty(scannedCodeState.pendingQrCode)
                && LoginService.isUserLogged(this)) {
            scannedCodeState = responseHandler.handleQrCode(this, scannedCodeState.pendingQrCode);
            if(scannedCodeState.state == QRCodeState.State.READY) {
                finish();
            }
        }
        // Reset in every case, so a pending code gets at most one retry per resume.
        scannedCodeState = QRCodeState.STATE_PENDING;

        setScannerFrameSize();
        viewfinderView.setCameraManager(cameraManager);

        Intent intent = getIntent();
        // Decode formats are read again from the launching Intent on every resume.
        decodeFormats = QRDecodeFormatManager.parseDecodeFormats(intent);
        preinitCamera();
    }

    private void setScannerFrameSize(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: width 1080 gives 1080*80/100 = 864 px square. Integer division runs before
        // Math.round, so any fraction is already cut off, as in 1079 giving 863.
        int scannerSize = Math.round(displayMetrics.widthPixels * SCANNER_DIMENSIONS_IN_PERCENT / 100);
        cameraManager.setManualFramingRect(scannerSize, scannerSize);
    }

    private void preinitCamera() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_view_preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Both IOException and RuntimeException show the camera-unavailable dialog and skip
        // handler creation.
        try {
            cameraManager.openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
            return;
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
            return;
        }
        // Built once per open of the driver. onPause clears it, so each resume creates a fresh
        // handler.
        if (handler == null) {
            handler = new QRCodeActivityHandler(this, decodeFormats, characterSet, cameraManager);
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        // Only shows a titled dialog, with no listener attached, and the activity stays open.
        DialogBuilderFactory.newAlertDialogBuilder(this)
                .setTitle(getString(R.string.camera_not_available))
                .create().show();
    }

    @Override
    protected void onPause() {
        // The handler is stopped and dropped before the driver closes, and the next initCamera
        // builds a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        // With no surface yet, the callback is still registered. Removing it keeps surfaceCreated
        // from reaching this paused activity.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_view_preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the preview and closes the driver when the activity is destroyed.
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        Logger.getLogger().d("qrcode activity onDestroy()");
        super.onDestroy();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps repeated surfaceCreated calls from requesting permission more than once.
        if (!hasSurface) {
            hasSurface = true;
            checkPermissionsAndStartCamera();
        }
    }

    private void checkPermissionsAndStartCamera() {
        // Request code 105 links the callback to this request. When permission is granted,
        // preinitCamera runs again and, because hasSurface is now true, opens the camera directly.
        FragmentUtils.requestPermissionsResult(this, new String[]{Manifest.permission.CAMERA}, 105,
                new FragmentUtils.RequestPermissionsResultCallback() {

                    @Override
                    public void onResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                        // Empty grant results are ignored, and a denial closes the screen.
                        if (grantResults.length > 0 && requestCode == 105) {
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                preinitCamera();
                            } else {
                                finish();
                            }
                        }
                    }

                });
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next preinitCamera will install the callback again instead of opening the camera.
        hasSurface = false;
    }

    /**
     * Any state other than READY keeps scanning active. A WAITING_LOGGING result is kept in
     * scannedCodeState for onResume to retry.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        String result = rawResult.getText();
        Logger.getLogger().d("QRCodeActivity located QR code:" + result);

        scannedCodeState = responseHandler.handleQrCode(this, result);
        if(scannedCodeState.state == QRCodeState.State.READY) {
            finish();
        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Size or format changes need no action.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    /**
     * Any click on a dialog that uses this listener closes the activity.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        finish();
    }
}
