/*
 * Declares a view that hosts a way-finding context menu, reports whether smart route is activated,
 * adds a smart-route mode action and opens way-finding.
 */
package com.syrivel.domain.map.view;

import com.syrivel.domain.map.factory.WayFindingContextMenuFactory;
import com.syrivel.domain.menu.ContextMenuAvailableView;

public interface BrowsingModeMenuView extends ContextMenuAvailableView<WayFindingContextMenuFactory> {

	boolean smartRouteIsActivated();

	void addGoToSmartRouteModeAction();

	void openWayFindingView();

}
