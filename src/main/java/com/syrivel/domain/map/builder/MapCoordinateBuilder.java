/*
 * Resolves a booth to a map coordinate. The floorplan provider supplies the lattice-point provider
 * for the booth's floorplan, which maps the booth's foreign ID to a geozone point OID and then
 * maps that OID to node x and y.
 */
package com.syrivel.domain.map.builder;

import com.syrivel.domain.entity.Booth;
import com.syrivel.domain.map.coordinate.MapCoordinate;
import com.syrivel.domain.map.provider.FloorplanProvider;
import com.syrivel.domain.map.route.astar.LatticePointNodeProvider;

public class MapCoordinateBuilder {

    private FloorplanProvider floorplanProvider;

    public MapCoordinateBuilder(FloorplanProvider floorplanProvider) {
        this.floorplanProvider = floorplanProvider;
    }

    public MapCoordinate createFromBooth(Booth booth) {
        LatticePointNodeProvider latticePointNodeProvider = floorplanProvider.getLatticePointProvider(
                booth.getFloorplanName());

        short geozonePointOID = latticePointNodeProvider.getGeozonePointOID(booth.getForeignID());

        MapCoordinate coordinate = new MapCoordinate(
                latticePointNodeProvider.getNodeX(geozonePointOID),
                latticePointNodeProvider.getNodeY(geozonePointOID),
                booth.getFloorplanName());

        // A value of -1 on either axis is treated as not found, so callers must handle a null
        // result rather than an empty coordinate.
        if (coordinate.getX() == -1 || coordinate.getY() == -1) {
            return null;
        }
        return coordinate;
    }
}
