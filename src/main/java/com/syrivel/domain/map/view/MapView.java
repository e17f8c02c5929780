/*
 * Declares the map screen: loading a floorplan, centering or focusing on a point, booth or
 * rectangle, clearing booth selection, and saving or restoring state through an IBundle, with
 * expensive objects kept in a separate IObjectBundle.
 */
package com.syrivel.domain.map.view;

import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.IObjectBundle;
import com.syrivel.domain.map.utils.Rect;

public interface MapView {
	public void load(IBundle bundle);
	public void centerMap(float x, float y);
	public void save(IBundle bundle);
	public void saveExpensiveObject(IObjectBundle bundle);
	public void loadFloorplan(String floorplan);
	public void focusOnBooth(String boothId);
	public void loadExpensiveObject(IObjectBundle bundle);
	public void focusOnRect(Rect rect, float zoomCorrectionFactor);
	public void clearBoothSelection();
}
