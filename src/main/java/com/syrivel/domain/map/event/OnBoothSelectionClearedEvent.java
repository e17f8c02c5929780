/*
 * Tells a search-location listener that the selection is gone by calling onSearchLocationCleared;
 * it carries no data.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.SearchLocationSelectedListener;

public class OnBoothSelectionClearedEvent implements Event<SearchLocationSelectedListener> {

	@Override public void sendTo(SearchLocationSelectedListener listener) {
		listener.onSearchLocationCleared();
	}
}
