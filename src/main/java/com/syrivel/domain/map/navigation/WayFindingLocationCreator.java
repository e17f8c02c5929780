/*
 * Groups the paths of a found route into the lists from which the strategy builds route steps.
 * Paths at the head of the collection that lie on the start floor-plan are gathered into one start
 * step. From the first path on another floor-plan onwards, each path adds a warp step holding
 * every path walked up to and including it. Each step gets its own copy of the list while
 * walkedPaths keeps growing.
 */
package com.syrivel.domain.map.navigation;

import com.syrivel.domain.map.navigation.visitable.VisitableLocation;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.route.PathCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the paths found between two booths into route steps: one start step with the paths of the start floor-plan,
 * then one warp step per following floor-plan (holding the paths walked so far, the last one on the new floor-plan).
 */
public class WayFindingLocationCreator {

    private final String startFloorplanName;
    private final WayFindingLocationCreatorStrategy strategy;

    public WayFindingLocationCreator(String startFloorplanName, WayFindingLocationCreatorStrategy strategy) {
        this.startFloorplanName = startFloorplanName;
        this.strategy = strategy;
    }

    /**
     * Example: with start A, paths on A, A, B, C give a start step [A, A], then warp steps [A, A,
     * B] and [A, A, B, C]; paths on B, C alone give no start step, only [B] and [B, C].
     */
    public List<VisitableLocation> createWayFindingLocation(PathCollection pathCollection) {
        List<VisitableLocation> locations = new ArrayList<VisitableLocation>();
        List<FloorplanPath> walkedPaths = new ArrayList<FloorplanPath>();
        // Stays true only until the first path off the start floor-plan; after that, even paths
        // back on the start floor-plan become warp steps.
        boolean onStartFloorplan = true;
        for (FloorplanPath path : pathCollection) {
            if (onStartFloorplan && path.getFloorplanName().equals(startFloorplanName)) {
                walkedPaths.add(path);
                continue;
            }
            if (onStartFloorplan) {
                onStartFloorplan = false;
                if (!walkedPaths.isEmpty()) {
                    strategy.addStartLocationToList(locations, new ArrayList<FloorplanPath>(walkedPaths));
                }
            }
            walkedPaths.add(path);
            strategy.addWarpLocationToList(locations, new ArrayList<FloorplanPath>(walkedPaths));
        }
        // A route lying wholly on the start floor-plan never left the loop's first branch, so its
        // start step is added here; an empty collection returns an empty list.
        if (onStartFloorplan && !walkedPaths.isEmpty()) {
            strategy.addStartLocationToList(locations, walkedPaths);
        }
        return locations;
    }

    public interface WayFindingLocationCreatorStrategy {
        void addStartLocationToList(List<VisitableLocation> visitableLocations, List<FloorplanPath> floorplanPaths);

        void addWarpLocationToList(List<VisitableLocation> visitableLocations, List<FloorplanPath> floorplanPaths);
    }
}
