/*
 * Callbacks for presses of the zoom-in and zoom-out buttons.
 */
package com.syrivel.infrastructure.android.view.map.listener;

import com.syrivel.common.event.EventListener;

public interface OnZoomButtonPressedListener extends EventListener{
	
	void onZoomInButtonPressed();
	void onZoomOutButtonPressed();

}
