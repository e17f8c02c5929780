/*
 * Callback that receives start and destination as plain strings for route finding.
 */
package com.syrivel.domain.map.dialog.result;

public interface WayFindingDialogResultHandler {
	void onWayFindingSelected(String start, String destination);
}
