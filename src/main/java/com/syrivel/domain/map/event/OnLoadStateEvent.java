/*
 * Passes a Context and an input bundle to a save/restore listener's onLoad, the reading side
 * paired with OnSaveStateEvent's onSave.
 */
package com.syrivel.domain.map.event;

import android.content.Context;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.SaveRestoreStateListener;
import com.syrivel.domain.map.utils.IBundle;

public class OnLoadStateEvent implements Event<SaveRestoreStateListener> {

	/**
	 * Only the Context is final; the bundle is set once in the constructor and not reassigned
	 * here.
	 */
	private final Context context;
	private IBundle input;

	OnLoadStateEvent(Context context, IBundle input) {
		this.context = context;
		this.input = input;
	}

	@Override public void sendTo(SaveRestoreStateListener listener) {
		listener.onLoad(context, input);
	}
}
