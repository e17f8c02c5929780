/*
 * Turns an ordered sequence of booths into route locations, one reachable leg per pull. Each pull
 * asks the path resolver for a path from the current booth to the next booth. A found path
 * collection goes to a location creator, whose callbacks build booth and warp locations through
 * the factory. A leg with no path yields a not-found location that wraps the last good location.
 * currentIndex, currentBooth and nextBooth are shared between pullNextLocation and those
 * callbacks, which read them when called, so the order in which they are updated matters.
 */
package com.syrivel.domain.map.navigation.provider;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.builder.MapCoordinateBuilder;
import com.syrivel.domain.map.navigation.WayFindingLocationCreator;
import com.syrivel.domain.map.navigation.visitable.VisitableLocation;
import com.syrivel.domain.map.navigation.visitable.VisitableLocationFactory;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.route.PathCollection;
import com.syrivel.domain.map.route.resolver.WayFindingPathResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WayFindingQueryLocationProvider implements VisitableLocationProvider {
    /**
     * Count of booths consumed so far, starting at 1 for the booth taken in the constructor; it
     * feeds the label index of each leg.
     */
    private int currentIndex = 1;
    private List<VisitableBooth> notOrderedBoothList;

    private Iterator<VisitableBooth> visitableBoothsIterator;
    private WayFindingPathResolver queryFactory;
    private VisitableLocationFactory visitableLocationFactory;
    private MapCoordinateBuilder mapCoordinateBuilder;

    /**
     * Chooses the label index: when false, every leg's index is one higher, so the first leg gets
     * 2 instead of 1.
     */
    private boolean userStartPositionIsAVisitableBooth;
    /**
     * Last location produced by a found leg; it starts as a null-object location so a failure
     * before any success still has something to wrap.
     */
    private VisitableLocation lastValidLocation;
    private VisitableBooth nextBooth;
    private VisitableBooth currentBooth;

    public WayFindingQueryLocationProvider(List<VisitableBooth> notOrderedBoothList, Iterator<VisitableBooth> visitableBoothsIterator,
                                           WayFindingPathResolver queryFactory, VisitableLocationFactory visitableLocationFactory,
                                           MapCoordinateBuilder mapCoordinateBuilder, boolean userStartPositionIsAVisitableBooth) {
        this.notOrderedBoothList = notOrderedBoothList;
        this.visitableBoothsIterator = visitableBoothsIterator;
        this.queryFactory = queryFactory;
        this.visitableLocationFactory = visitableLocationFactory;
        this.mapCoordinateBuilder = mapCoordinateBuilder;
        this.userStartPositionIsAVisitableBooth = userStartPositionIsAVisitableBooth;
        this.lastValidLocation = this.visitableLocationFactory.createNullLocation();
        // Consumes the first booth as the starting point, so the iterator must hold at least one
        // booth.
        currentBooth = visitableBoothsIterator.next();
    }

    @Override
    public Iterable<VisitableLocation> pullNextLocation() {
        List<VisitableLocation> locationList;
        // With no booth left to reach there is nothing to route, so this and every later pull
        // returns an empty list.
        if(this.visitableBoothsIterator.hasNext()) {
            locationList = new ArrayList<VisitableLocation>();
        } else {
            return Collections.EMPTY_LIST;
        }

        PathCollection pathCollection;
        // Fixed before the loop, so every failed attempt within the first pull counts as the first
        // iteration.
        boolean isFirstLocationIteration = (currentIndex == 1);

        do {
            nextBooth = visitableBoothsIterator.next();
            pathCollection = queryFactory.resolveWayFinding(this.currentBooth, nextBooth);

            // Outside the first-pull case below, a missing path leaves currentBooth as it is, so
            // the next pass tries from the same start to the following booth: if A→B fails, A→C is
            // tried.
            if(pathCollection.isEmpty()) {
                locationList.addAll(createWayFindingNotFoundLocation());
                // On the first pull, a start booth without a map coordinate is skipped
                if(isFirstLocationIteration && mapCoordinateBuilder.createFromBooth(currentBooth) == null) {
                    currentBooth = nextBooth;
                }
            }
            else {
                locationList.addAll(createWayFindingLocation(pathCollection));
                // Advanced only after the locations are built, because the creator callbacks read
                // currentBooth as the start of the leg.
                currentBooth = nextBooth;
            }
            this.currentIndex++;
        } while(visitableBoothsIterator.hasNext() && pathCollection.isEmpty());
        return locationList;
    }

    private List<VisitableLocation> createWayFindingLocation(PathCollection pathCollection) {
        WayFindingLocationCreator wayFindingLocationCreator = new WayFindingLocationCreator(currentBooth.getFloorplanName(),
                new WayFindingLocationCreator.WayFindingLocationCreatorStrategy() {
                    @Override
                    public void addStartLocationToList(List<VisitableLocation> visitableLocations, List<FloorplanPath> floorplanPaths) {
                        // When called from within createWayFindingLocation, this leg's increment
                        // has not happened yet, so with A→B as the first leg the index is 1 for a
                        // booth start and 2 otherwise.
                        int index = userStartPositionIsAVisitableBooth ? currentIndex : (currentIndex + 1);
                        visitableLocations.add(visitableLocationFactory.createBoothLocation(currentBooth, nextBooth, floorplanPaths, index));
                    }

                    @Override
                    public void addWarpLocationToList(List<VisitableLocation> visitableLocations, List<FloorplanPath> floorplanPaths) {
                        int index = userStartPositionIsAVisitableBooth ? currentIndex : (currentIndex + 1);
                        visitableLocations.add(visitableLocationFactory.createFloorplanWarpLocation(floorplanPaths, currentBooth, nextBooth, index));
                    }
                });
        List<VisitableLocation> result = wayFindingLocationCreator.createWayFindingLocation(pathCollection);
        // Only a non-empty result replaces the location that later not-found locations wrap.
        if(result.size() > 0) {
            lastValidLocation = result.get(result.size()-1);
        }
        return result;
    }

    private List<VisitableLocation> createWayFindingNotFoundLocation() {
        return Arrays.asList(visitableLocationFactory.createPathNotFoundLocation(lastValidLocation));
    }
}
