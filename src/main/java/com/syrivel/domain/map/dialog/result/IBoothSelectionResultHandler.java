/*
 * Callback that receives the map location picked in a booth selection.
 */
package com.syrivel.domain.map.dialog.result;

import com.syrivel.domain.map.location.IMapLocation;

public interface IBoothSelectionResultHandler {
	void onSelectBooth(IMapLocation location);
}
