/*
 * Result of handling a scan: a State value plus, for a deferred scan, the code still to process.
 */
package com.syrivel.android.gui.qrcode;

public class QRCodeState {
	/**
	 * Shared instances for states that carry no code, so pendingQrCode stays null in them.
	 */
	public static QRCodeState WAITING_PROCESS = new QRCodeState(State.WAITING_PROCESS);
	public static QRCodeState STATE_PENDING = new QRCodeState(State.PENDING);
	public static QRCodeState STATE_READY = new QRCodeState(State.READY);

	public QRCodeState(State _state, String _qrCode) {
		state = _state;
		pendingQrCode = _qrCode;
	}

	public QRCodeState(State _state) {
		state = _state;
	}

	public State state;
	public String pendingQrCode;

	public enum State {
		WAITING_LOGGING, WAITING_PROCESS, PENDING, READY
	}
}
