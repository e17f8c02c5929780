/*
 * Hands an object bundle back to a save/restore listener through onExpensiveObjectRestored.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.SaveRestoreStateListener;
import com.syrivel.domain.map.utils.IObjectBundle;

public class OnExpensiveObjectRestoredEvent implements Event<SaveRestoreStateListener> {

	private IObjectBundle lastNonConfigurationInstance;

	/**
	 * Public, unlike most constructors here, so this event can also be built without EventFactory.
	 */
	public OnExpensiveObjectRestoredEvent(IObjectBundle lastNonConfigurationInstance) {
		this.lastNonConfigurationInstance = lastNonConfigurationInstance;
	}

	@Override
	public void sendTo(SaveRestoreStateListener listener) {
		listener.onExpensiveObjectRestored(lastNonConfigurationInstance);
	}
}
