/*
 * Shows the stored message as a long Toast on the given context when onResult runs;
 * TaskResultFactory passes both success and error text here.
 */
package com.syrivel.android.common.task.result;

import android.content.Context;
import android.widget.Toast;

import com.syrivel.android.common.task.TaskResult;

class ToastableTaskResult implements TaskResult {

    private final String errorMessage;

    ToastableTaskResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void onResult( Context context ) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
    }
}
