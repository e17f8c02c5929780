/*
 * Declares showing and hiding the search bar and the way-finding bar.
 */
package com.syrivel.domain.map.view;

public interface BarView {
	public void displaySearchBar();
	public void hideSearchBar();
	public void displayWayFindingBar();
	public void hideWayFindingBar();
}
