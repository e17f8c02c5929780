/*
 * Gives a save/restore listener an object bundle through onExpensiveObjectSaved;
 * OnExpensiveObjectRestoredEvent is the matching event that hands one back.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.SaveRestoreStateListener;
import com.syrivel.domain.map.utils.IObjectBundle;

public class OnRetainExpensiveObjectEvent implements Event<SaveRestoreStateListener> {

	private IObjectBundle objectBundle;

	OnRetainExpensiveObjectEvent(IObjectBundle objectBundle) {
		this.objectBundle = objectBundle;
	}

	@Override
	public void sendTo(SaveRestoreStateListener listener) {
		listener.onExpensiveObjectSaved(objectBundle);
	}
}
