/*
 * Holds a context and a message, and shows them as an info toast through Toaster whenever run is
 * called, for example once a view is visible.
 */
package com.syrivel.infrastructure.android.view.utils;

import android.content.Context;

import com.syrivel.infrastructure.android.view.Toaster;

public class DisplayToasterRunnable implements Runnable {

    private Context context;
    private String message;

    public DisplayToasterRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toaster.newInfoToast(context, this.message).show();
    }

}
