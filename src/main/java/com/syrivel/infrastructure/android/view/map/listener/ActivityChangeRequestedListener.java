/*
 * Callbacks asking a host to start the activity described by an Intent, or to close.
 */
package com.syrivel.infrastructure.android.view.map.listener;

import android.content.Intent;

import com.syrivel.common.event.EventListener;

public interface ActivityChangeRequestedListener extends EventListener {
	void onSwitchActivityRequested(Intent intent);
	void onRequestedToClose();
}
