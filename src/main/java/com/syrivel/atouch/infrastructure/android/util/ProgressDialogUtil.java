/*
 * Builds, shows and dismisses progress dialogs that the user cannot cancel, themed to suit the
 * running API level. create picks a context, which from Honeycomb on is a themed wrapper made by
 * getDefaultDeviceTheme and getThemeResId. createAndShowWithDelay returns the dialog at once but
 * shows it only after the delay, and only if the caller's listener allows it. delete dismisses the
 * dialog and hands back null so the caller can clear its reference in one assignment.
 */
package com.syrivel.atouch.infrastructure.android.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.CheckResult;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.syrivel.android.R;

public class ProgressDialogUtil {

    @SuppressLint("ObsoleteSdkInt")
    public static ProgressDialog create(Context context, String title, String message) {
        ProgressDialog progressDialog;

        // Below Honeycomb the caller's context is used as it is; from Honeycomb on the dialog gets
        // a wrapper carrying the theme from getThemeResId.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            progressDialog = new ProgressDialog(context);
        } else {
            progressDialog = new ProgressDialog(getDefaultDeviceTheme(context));
        }

        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // The back button and outside taps do not close the dialog, so closing it is left to
        // delete.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static ProgressDialog createAndShowWithDelay(Context context, final String title, final String message, long delay,
                                                        final CanShowListener listener) {
        final ProgressDialog progressDialog = ProgressDialogUtil.create(context, title, message);
        // Handler() with no Looper argument binds to the calling thread's looper, so this method
        // must be called on a thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog shows only when canShow returns false; a true result suppresses it.
                boolean cancelled = listener.canShow();
                if (!cancelled) {
                    progressDialog.show();
                }
            }
        }, delay);
        // The dialog is returned before the delay elapses, so the caller holds it even while it is
        // not yet visible.
        return progressDialog;
    }

    public interface CanShowListener {
        public boolean canShow();
    }

    @CheckResult
    public static ProgressDialog delete(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Throwable t) {
                Log.w(ProgressDialogUtil.class.getName(), "Dialog was not attached to the window", t);
            }
        }

        return null;
    }

    public static int getThemeResId() {
        // Lollipop and later use the app's own dialog style; older versions fall back to the Holo
        // light dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.style.Theme_SherpaCore_AppCompat_Dialog;
        } else {
            return android.R.style.Theme_Holo_Light_Dialog;
        }
    }

    public static ContextThemeWrapper getDefaultDeviceTheme(Context context) {
        return new ContextThemeWrapper(context, getThemeResId());
    }
}
