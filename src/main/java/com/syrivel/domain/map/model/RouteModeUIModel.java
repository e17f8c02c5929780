/*
 * Holds route-mode screen state: the current Route, the floorplan shown, the user's map position,
 * and whether the warning has been shown.
 */
package com.syrivel.domain.map.model;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.coordinate.MapPosition;

import java.util.List;

public class RouteModeUIModel
{
    private Route currentRoute;
    private String currentFloorplan;
    private MapPosition currentUserPositions;
    private boolean warningWasShown = false;

    public MapPosition getCurrentUserPositions()
    {
        return currentUserPositions;
    }

    public void setCurrentUserPositions(MapPosition currentUserPositions)
    {
        this.currentUserPositions = currentUserPositions;
    }

    public String getCurrentFloorplan()
    {
        return currentFloorplan;
    }

    public void setCurrentFloorplan(String currentFloorplan)
    {
        this.currentFloorplan = currentFloorplan;
    }

    /**
     * Scans the route's booths in order and returns the first whose foreign id equals foreignID,
     * or null if none matches; setCurrentRoute must be called first, because a null route throws
     * here.
     */
    public VisitableBooth getRouteBoothByForeignID(String foreignID)
    {
        List<VisitableBooth> booths = currentRoute.getBooths();
        VisitableBooth vb = null;
        for (int i = 0; i < booths.size() && vb == null; i++)
        {
            vb = booths.get(i);

            // Setting vb back to null on a mismatch keeps the loop going, because the loop stops
            // as soon as vb is non-null.
            if (!vb.getForeignID().equals(foreignID))
            {
                vb = null;
            }
        }

        return vb;
    }

    public Route getCurrentRoute()
    {
        return currentRoute;
    }

    public void setCurrentRoute(Route currentRoute)
    {
        this.currentRoute = currentRoute;
    }

	public boolean isWarningWasShown() {
		return warningWasShown;
	}

	public void setWarningWasShown(boolean warningWasShown) {
		this.warningWasShown = warningWasShown;
	}
}
