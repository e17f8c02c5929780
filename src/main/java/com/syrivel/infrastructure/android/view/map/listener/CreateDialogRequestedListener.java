package com.syrivel.infrastructure.android.view.map.listener;

import android.content.Intent;

import com.syrivel.common.event.EventListener;
import com.syrivel.infrastructure.android.view.utils.DialogResultHandler;

/**
 * Listener to handle the reaction of the system to create a dialog.
 *
 */
public interface CreateDialogRequestedListener extends EventListener {
	/**
	 * Method gets called when system requests to get a view that should be shown as dialog.
	 * 
	 * @param detailRequest Data to get a view from.
	 * @param dialogResultHandler The result handle which gets called when the dialog is closed.
	 */
	void onDialogCreateRequested(Intent detailRequest, DialogResultHandler dialogResultHandler);
}
