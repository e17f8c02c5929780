/*
 * Declares a search bar with text, clear-button visibility, opening search and showing the
 * way-finding view.
 */
package com.syrivel.domain.map.view;

public interface SearchBarView {
	void setText(String value);
	void openSearch();
	void setClearButtonVisible();
	void setClearButtonInvisible();
	void displayWayFindingView();
}
