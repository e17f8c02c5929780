/*
 * Shows a cancelable alert with the smart route tutorial title and message and a single OK button.
 */
package com.syrivel.infrastructure.android.view.map.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.domain.map.dialog.Dialog;

/**
 * Tells how the map's routes work (the smart route tutorial).
 */
public class ShowMapInfoDialog implements Dialog {

    private final Context context;

    public ShowMapInfoDialog(Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        // A new dialog is built on each call; the OK button has no listener, so tapping it only
        // dismisses.
        new AlertDialog.Builder(context)
                .setTitle(R.string.map_smart_route_tutorial_message_title)
                .setMessage(R.string.map_smart_route_tutorial_message)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(true)
                .create().show();
    }
}
