/*
 * Shows the message it was built with as an info toast through Toaster, and the Bundle overload
 * ignores its argument. Its name matches android.widget.Toast, so other classes in this package
 * refer to that one by its full name.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.view.Toaster;

class Toast implements SmartAction {

    private final String message;

    public Toast(final String message) {
        this.message = message;
    }

    @Override
    public void execute(final Context context) {
        Toaster.newInfoToast(context, message).show();
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        execute(context);
    }
}
