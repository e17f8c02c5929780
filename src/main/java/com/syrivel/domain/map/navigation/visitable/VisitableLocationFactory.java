/*
 * Builds locations for code outside this package, since booth, user-position, not-found and warp
 * locations have package-private constructors. It holds the notification builder that only
 * not-found locations use.
 */
package com.syrivel.domain.map.navigation.visitable;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.builder.MapNotificationBuilder;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.route.FloorplanPath;

import java.util.List;

public class VisitableLocationFactory {
    private MapNotificationBuilder notificationBuilder;

    public VisitableLocationFactory(MapNotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
    }

    public VisitableLocation createBoothLocation(VisitableBooth currentBooth, VisitableBooth nextBooth, List<FloorplanPath> paths, int boothListIndex)
    {
        return new BoothLocation(currentBooth, nextBooth, paths, boothListIndex);
    }

    /**
     * Builds the leg from a raw map position to the first booth, using one path rather than a
     * list.
     */
    public VisitableLocation createStartLocation(MapPosition currentPosition, VisitableBooth nextBooth, FloorplanPath paths) {
        return new UserPositionLocation(currentPosition, nextBooth, paths);
    }

    public VisitableLocation createNullLocation() {
        return new NullLocation();
    }

    /**
     * lastLocation is replayed when the result is visited or drawn; passing another not-found
     * location suppresses the repeated warning.
     */
    public VisitableLocation createPathNotFoundLocation(VisitableLocation lastLocation) {
        return new NotFoundLocation(notificationBuilder, lastLocation);
    }

    public VisitableLocation createFloorplanWarpLocation(List<FloorplanPath> paths, VisitableBooth startBooth, VisitableBooth nextBooth, int bootIndex) {
        return new WarpLocation(paths, startBooth, nextBooth, bootIndex);
    }
}
