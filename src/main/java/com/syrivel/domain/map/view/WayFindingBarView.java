/*
 * Declares setting way-finding origin and destination text and opening the way-finding view.
 */
package com.syrivel.domain.map.view;

public interface WayFindingBarView {
	public void setWayFindingDestination(String destination);
	public void setWayFindingOrigin(String origin);
	public void openWayFindingView();
}
