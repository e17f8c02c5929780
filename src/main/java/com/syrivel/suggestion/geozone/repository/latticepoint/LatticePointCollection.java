/*
 * Stores geozones as parallel arrays of x, y and foreign id. Filtering runs each index through the
 * filter using one reused LatticePoint view and collects the accepted indexes in order. It then
 * copies those positions into a new, smaller collection and leaves this one unchanged.
 */
package com.syrivel.suggestion.geozone.repository.latticepoint;

import com.syrivel.common.util.StringUtil;
import com.syrivel.suggestion.geozone.filter.GeoZoneFilter;
import com.syrivel.suggestion.geozone.repository.GeoZone;
import com.syrivel.suggestion.geozone.repository.GeoZoneCollection;

import java.util.ArrayList;
import java.util.Iterator;

class LatticePointCollection implements GeoZoneCollection {

    private final float[] xCoords;
    private final float[] yCoords;
    private final String[] foreignIds;

    LatticePointCollection(float[] xCoords, float[] yCoords, String[] foreignIds) {
        this.xCoords = xCoords;
        this.yCoords = yCoords;
        this.foreignIds = foreignIds;
    }

    @Override
    public GeoZoneCollection filter(GeoZoneFilter filter) {
        return filterGeoZones(filterIndexes(filter));
    }

    @Override
    public String[] getForeignIds() {
        // Returns the internal array itself, so changes made by the caller show up in this
        // collection.
        return foreignIds;
    }

    private ArrayList<Integer> filterIndexes(GeoZoneFilter filter) {
        ArrayList<Integer> filteredIndexes = new ArrayList<Integer>();
        // One mutable point is refilled for each index, so a filter must not keep a reference to
        // it beyond accept.
        LatticePoint latticePointToFIll = new LatticePoint();
        // xCoords sets the zone count, so yCoords must be at least as long.
        for (int i = 0; i < xCoords.length; i++) {
            populateLatticePoint(latticePointToFIll, i);
            if (filter.accept(latticePointToFIll)) {
                filteredIndexes.add(i);
            }
        }

        return filteredIndexes;
    }

    private GeoZoneCollection filterGeoZones(ArrayList<Integer> indexes) {
        float[] filteredX = new float[indexes.size()];
        float[] filteredY = new float[indexes.size()];
        String[] filteredIds = new String[indexes.size()];

        Iterator<Integer> iterator = indexes.iterator();
        // The iterator yields indexes in ascending order, so the kept zones keep their relative
        // order.
        for (int i = 0; i < indexes.size(); i++) {
            Integer index = iterator.next();
            filteredX[i] = xCoords[index];
            filteredY[i] = yCoords[index];
            filteredIds[i] = foreignIds[index];
        }

        return new LatticePointCollection(filteredX, filteredY, filteredIds);
    }

    private void populateLatticePoint(LatticePoint latticePoint, int i) {
        latticePoint.x = xCoords[i];
        latticePoint.y = yCoords[i];
        // The id array may be shorter than the coordinate arrays; an index with no id reads as the
        // empty string, which ExcludeWallFilter rejects.
        if (i < foreignIds.length) {
            latticePoint.foreignId = foreignIds[i];
        } else {
            latticePoint.foreignId = StringUtil.EMPTY_STRING;
        }
    }

    private static class LatticePoint implements GeoZone {
        float x;
        float y;
        String foreignId;

        @Override
        public float getX() {
            return x;
        }

        @Override
        public float getY() {
            return y;
        }

        @Override
        public String getForeignId() {
            return foreignId;
        }
    }
}
