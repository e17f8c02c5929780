/*
 * Callback run when a dialog is dismissed, carrying no result data.
 */
package com.syrivel.domain.map.dialog.result;

public interface DismissDialogHandler {
	void onDismiss();
}
