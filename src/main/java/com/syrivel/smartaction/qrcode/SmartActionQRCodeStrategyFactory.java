/*
 * Plugs smart-action QR handling into the QR code resolver mechanism by returning a new
 * SmartActionQRCodeStrategy bound to the given context on every call.
 */
package com.syrivel.smartaction.qrcode;

import android.content.Context;

import com.syrivel.atouch.domain.qrcode.QrCodeResponseResolver;
import com.syrivel.atouch.domain.qrcode.QrCodeResponseResolverFactory;

public class SmartActionQRCodeStrategyFactory implements QrCodeResponseResolverFactory {
    @Override
    public QrCodeResponseResolver createQrCodeResponseStrategy(final Context context) {
        return new SmartActionQRCodeStrategy(context);
    }
}
