/*
 * Two-outcome dialog callback: one method for confirming, one for cancelling.
 */
package com.syrivel.domain.map.dialog.result;

public interface OkCancelDialogHandler {
	void onOk();

	void onCancel();
}
