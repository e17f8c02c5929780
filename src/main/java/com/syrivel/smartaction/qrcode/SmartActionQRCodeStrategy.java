/*
 * Recognizes scanned QR contents that use the app's own URL scheme and turns them into
 * smart-action broadcasts. validatesConditions puts the scheme name from resources into a regex
 * template. resolve wraps accepted content in an intent from NavigationIntentFactory, broadcasts
 * it and reports the scanner as ready.
 */
package com.syrivel.smartaction.qrcode;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.gui.qrcode.QRCodeState;
import com.syrivel.atouch.domain.qrcode.QrCodeResponseResolver;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.smartaction.R;

class SmartActionQRCodeStrategy extends QrCodeResponseResolver {

    private static final String SMART_ACTION_QRCODE_PATTERN = "@SCHEME_NAME@://[a-zA-Z]*(/.+)?";

    private static final String SMART_ACTION_LANDING_PATTERN = "http://@HOST@/landing/qr/[a-zA-Z]+(\\?[a-zA-Z]+=[a-zA-Z0-9]+)?";
    private static final String HOST_PATTERN = "@HOST@";
    private static final String SCHEME_NAME_PATTERN = "@SCHEME_NAME@";

    SmartActionQRCodeStrategy(Context context) {
        super(context);
    }

    @Override
    public boolean validatesConditions(String contentData) {
        String pattern = SMART_ACTION_QRCODE_PATTERN.replaceAll(SCHEME_NAME_PATTERN, context.getString(R.string.scheme_name));
        return contentData.matches(pattern);
    }

    @Override
    public QRCodeState resolve(String contentData) {
        final Intent intent = NavigationIntentFactory.newSmartActionIntent(contentData, context);
        // The intent is broadcast rather than started, so whichever receiver handles smart actions
        // does the actual work.
        context.sendBroadcast(intent);
        return QRCodeState.STATE_READY;
    }
}
