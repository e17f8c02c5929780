/*
 * Factory that builds a new fallback QR resolver bound to the given context on each call.
 */
package com.syrivel.android.gui.qrcode.response;

import android.content.Context;

import com.syrivel.atouch.domain.qrcode.QrCodeResponseResolver;
import com.syrivel.atouch.domain.qrcode.QrCodeResponseResolverFactory;

public class QrCodeResponseDefaultFactory implements QrCodeResponseResolverFactory {

	@Override
	public QrCodeResponseResolver createQrCodeResponseStrategy(Context context) {
		 return new QrCodeResponseDefault(context);
	}

}
