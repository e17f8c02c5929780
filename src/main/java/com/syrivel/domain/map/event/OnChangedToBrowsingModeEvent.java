/*
 * Stateless event that, when sent, calls onChangedToBrowsingMode on a ModeChangedListener.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.ModeChangedListener;

public class OnChangedToBrowsingModeEvent implements Event<ModeChangedListener> {

	@Override public void sendTo(ModeChangedListener listener) {
		listener.onChangedToBrowsingMode();
	}
}
