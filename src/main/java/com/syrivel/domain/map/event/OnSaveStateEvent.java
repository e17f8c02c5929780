/*
 * Hands an output bundle to a save/restore listener's onSave; OnLoadStateEvent is the reading
 * counterpart.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.SaveRestoreStateListener;
import com.syrivel.domain.map.utils.IBundle;

public class OnSaveStateEvent implements Event<SaveRestoreStateListener> {

	private IBundle output;

	OnSaveStateEvent(IBundle output) {
		this.output = output;
	}

	@Override public void sendTo(SaveRestoreStateListener listener) {
		listener.onSave(output);
	}
}
