/*
 * Extends the domain EventFactory with events that belong to the Android map view. Each method
 * wraps its arguments in a new event object and keeps no state, so callers can push the result
 * straight onto an EventBus. The events cover pause and resume, requests to show a context menu,
 * open a dialog or switch activity, and presses of the zoom-in and zoom-out buttons.
 */
package com.syrivel.infrastructure.android.view.map.factory;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.event.EventFactory;
import com.syrivel.infrastructure.android.view.map.contextmenu.builder.ContextMenuBuilder;
import com.syrivel.infrastructure.android.view.map.event.OnPauseEvent;
import com.syrivel.infrastructure.android.view.map.event.OnResumeEvent;
import com.syrivel.infrastructure.android.view.map.event.OnShowContextMenuRequestedEvent;
import com.syrivel.infrastructure.android.view.map.event.OnShowDialogRequestedEvent;
import com.syrivel.infrastructure.android.view.map.event.OnSwitchActivityRequestedEvent;
import com.syrivel.infrastructure.android.view.map.event.OnZoomInButtonPressedEvent;
import com.syrivel.infrastructure.android.view.map.event.OnZoomOutButtonPressedEvent;
import com.syrivel.infrastructure.android.view.utils.DialogResultHandler;

public class ViewEventFactory extends EventFactory {

	public Event createOnPauseEvent() {
		return new OnPauseEvent();
	}
	
	/**
	 * Of the two lifecycle events, only resume carries a Context; OnPauseResumeListener.onResume
	 * receives a Context argument, while onPause takes none.
	 */
	public Event createOnResumeEvent(Context context) {
		return new OnResumeEvent(context);
	}

	public Event createOnShowContextMenuRequestEvent(View view, ContextMenuBuilder contextMenuBuilder) {
		return new OnShowContextMenuRequestedEvent(view, contextMenuBuilder);
	}

	/**
	 * The dialog request carries both the Intent to launch and the handler that will take the
	 * dialog's result.
	 */
	public Event createShowDialogRequestedEvent(Intent destinationWizardIntent, DialogResultHandler handler) {
		return new OnShowDialogRequestedEvent(destinationWizardIntent, handler);
	}

	public Event newZoomInButtonPressedEvent() {
		return new OnZoomInButtonPressedEvent();
	}

	public Event newZoomOutButtonPressedEvent() {
		return new OnZoomOutButtonPressedEvent();
	}

	/**
	 * The Intent is passed through unchanged; this factory does not check or fill in its extras.
	 */
	public Event createSwitchActivityEvent(Intent intent) {
		return new OnSwitchActivityRequestedEvent(intent);
	}
}
