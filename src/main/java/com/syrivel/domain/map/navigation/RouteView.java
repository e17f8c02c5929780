/*
 * Lets a route step drive the map: label the next booth, switch the shown floor-plan, and zoom
 * onto a rectangle or onto a booth.
 */
package com.syrivel.domain.map.navigation;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.utils.Rect;

/**
 * The map as seen by a route step ({@link com.syrivel.domain.map.navigation.visitable.VisitableLocation#visit}).
 */
public interface RouteView {

    void setNextBoothLabel(VisitableBooth currentBooth, VisitableBooth nextBooth, int boothIndex);

    void switchFloorplan(String floorplanName);

    void focusOnRect(Rect rect, float screenProportion);

    void focusOnBooth(String geozoneForeignID, boolean select);
}
