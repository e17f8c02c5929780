/*
 * getCurrentLocation first asks the provider for steps until the cache reaches the current index
 * or the provider gives no more. It then returns the step at that index, the last cached step when
 * the index is past the end, or a shared NullLocation when no step was ever pulled. Only
 * currentIndex goes through serialize and deserialize; the cached steps are not written.
 */
package com.syrivel.domain.map.navigation;

import com.syrivel.domain.map.navigation.provider.VisitableLocationProvider;
import com.syrivel.domain.map.navigation.visitable.NullLocation;
import com.syrivel.domain.map.navigation.visitable.VisitableLocation;
import com.syrivel.domain.map.utils.ISerializable;
import com.syrivel.domain.map.utils.SerializeStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Position in the steps of a route. Steps are pulled from the {@link VisitableLocationProvider} as the cursor reaches
 * them; only the position is serialized, the steps are pulled again on restore.
 */
public class LocationCursor implements ISerializable {

    /**
     * One NullLocation instance is shared by every cursor.
     */
    private static final VisitableLocation NULL_LOCATION = new NullLocation();

    private final VisitableLocationProvider locationProvider;
    /**
     * Steps are added in the order they are pulled, so entry i is the i-th step the provider gave.
     */
    private final List<VisitableLocation> locations = new ArrayList<VisitableLocation>();
    private int currentIndex = 0;

    public LocationCursor(VisitableLocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    public VisitableLocation getCurrentLocation() {
        pullUntil(currentIndex);
        if (locations.isEmpty()) {
            return NULL_LOCATION;
        }
        // The index is clamped to the last cached step. For example, with 3 steps cached and
        // currentIndex 5, once the provider has no more steps the result is the step at index 2.
        return locations.get(Math.min(currentIndex, locations.size() - 1));
    }

    private void pullUntil(int index) {
        // A pull can return several steps, so the loop runs until the cache is longer than the
        // index. For example, with index 4 and batches of 2 the cache grows to 2, 4 and then 6,
        // which takes three pulls.
        while (locations.size() <= index) {
            int before = locations.size();
            for (VisitableLocation location : locationProvider.pullNextLocation()) {
                locations.add(location);
            }
            // An empty batch means the provider has no more steps; stopping here keeps the loop
            // from running forever.
            if (locations.size() == before) {
                return;
            }
        }
    }

    @Override
    public void serialize(SerializeStream dest) {
        dest.writeInt(currentIndex);
    }

    @Override
    public void deserialize(SerializeStream src) {
        // Only the index is restored; the steps are pulled again on the next getCurrentLocation.
        currentIndex = src.readInt();
    }
}
