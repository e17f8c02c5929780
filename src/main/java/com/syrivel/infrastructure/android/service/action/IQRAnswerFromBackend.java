/*
 * Callback interface that receives one string answer for a QR code.
 */
package com.syrivel.infrastructure.android.service.action;

public interface IQRAnswerFromBackend {
	
	void onQRCodeAnswerReceived(String qrAnswer);	
}
