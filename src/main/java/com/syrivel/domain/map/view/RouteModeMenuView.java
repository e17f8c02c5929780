/*
 * Declares the route-step menu: receiving its presenter, toggling next and preview buttons,
 * showing the current and next booth, and supplying a many-exhibitors caption.
 */
package com.syrivel.domain.map.view;

import com.syrivel.domain.map.presenter.RouteModeMenuPresenter;

public interface RouteModeMenuView {
	void setPresenter(RouteModeMenuPresenter presenter);
	
	void disableNextButton();
	void disablePreviewButton();
	
	void enableNextButton();
	void enablePreviewButton();
	
	void setCurrentBoothNumber(String number);
	
	void setCurrentBooth(String id, String name);
	void setNextBooth(String next, String id);
	
	String getManyExhibitorCaptionText();
}
