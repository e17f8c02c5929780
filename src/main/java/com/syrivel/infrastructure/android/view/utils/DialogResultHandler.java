package com.syrivel.infrastructure.android.view.utils;

import android.content.Intent;

/**
 * Receives a dialog's outcome with the same three values an activity result carries.
 */
public interface DialogResultHandler {

    /**
     * Manage the result after a dialog dismiss
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void handledDialogResult(int requestCode, int resultCode, Intent data);
}
