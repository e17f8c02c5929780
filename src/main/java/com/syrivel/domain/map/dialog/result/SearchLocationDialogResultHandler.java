/*
 * Callback that gets either the chosen map location or a cancellation.
 */
package com.syrivel.domain.map.dialog.result;

import com.syrivel.domain.map.location.IMapLocation;

public interface SearchLocationDialogResultHandler {
	void onLocationSelected(IMapLocation location);

	void onCancel();
}
