/*
 * Adapts the inherited ScanQRCodeAction to SmartAction: both execute overloads end in
 * performAction, and the Bundle is never read, so Bundle.EMPTY only fills the signature.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.android.core.appdriver.action.impl.ScanQRCodeAction;
import com.syrivel.atouch.domain.smartaction.SmartAction;

public class ScanQrCode extends ScanQRCodeAction implements SmartAction {

    @Override
    public void execute(final Context context) {
        this.execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        this.performAction(context);
    }

}
