/*
 * Creates a QR code response resolver bound to the given context.
 */
package com.syrivel.atouch.domain.qrcode;

import android.content.Context;

public interface QrCodeResponseResolverFactory {

    QrCodeResponseResolver createQrCodeResponseStrategy(Context context);
}
