/*
 * Fallback resolver that accepts every code and tries to open it as a URI through a system app
 * chooser. A code without a scheme is treated as an http address.
 */
package com.syrivel.android.gui.qrcode.response;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.gui.qrcode.QRCodeState;
import com.syrivel.atouch.domain.qrcode.QrCodeResponseResolver;

public class QrCodeResponseDefault extends QrCodeResponseResolver {

	public QrCodeResponseDefault(Context context) {
		super(true, false, context);
	}

	@Override
	public boolean validatesConditions(String barCode) {
		return true;

	}

	@Override
	public QRCodeState resolve(String barCode) {

		// Both branches return READY, so the caller goes back to scanning whether or not an app
		// opened.
		if (resolveURIToOpen(barCode) != null) {

			try {
				Uri uri = resolveURIToOpen(barCode);

				Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(Intent.createChooser(intentBrowser, context.getString(R.string.choose)));
			} catch (Throwable t) {
				Logger.getLogger().e(getClass(), t.getMessage());
				Toast.makeText(context, context.getString(R.string.qr_invalid), Toast.LENGTH_LONG).show();
			}

			return QRCodeState.STATE_READY;
		} else {
			Toast.makeText(context, "The scanned QR code is not handled in this section", Toast.LENGTH_SHORT).show();
			return QRCodeState.STATE_READY;
		}

	}
	
	private Uri resolveURIToOpen(String barCode) {
		Uri uri = Uri.parse(barCode);
		if (StringUtils.isNullOrEmpty(uri.getScheme())) {
			uri = Uri.parse("http://" + barCode);
		}
		return uri;
	}


}
