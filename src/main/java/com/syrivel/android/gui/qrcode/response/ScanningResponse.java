/*
 * Base for scan responses: each one decides whether it handles a code and produces the resulting
 * QRCodeState. Both requirement flags default to false until a subclass sets them.
 */
package com.syrivel.android.gui.qrcode.response;

import android.content.Context;

import com.syrivel.android.gui.qrcode.QRCodeState;

public abstract class ScanningResponse implements Comparable<ScanningResponse> {
	protected boolean requiresConnectivity = false;
	protected boolean requiresAuthentication = false;
	protected int precedence;
	
	public ScanningResponse(int precedence) {
		this.precedence = precedence;
	}
	
	public abstract boolean validatesCondition(Context context,
			String barCode);
	public abstract QRCodeState applyResponse(Context context,
			String barCode);

	public boolean requiresAuthentication() {
		return requiresAuthentication;
	}
	
	public boolean requiresConnectivity() {
		return requiresConnectivity;
	}
	
	/**
	 * Orders by ascending precedence; for example, precedence 1 against 3 returns -1, so the lower
	 * value sorts first.
	 */
	@Override
	public int compareTo(ScanningResponse another) {
		if (precedence > another.precedence) {
			return 1;
		}
		else if (precedence < another.precedence) {
			return -1;
		}
		else {
			return 0;
		}
	}
}
