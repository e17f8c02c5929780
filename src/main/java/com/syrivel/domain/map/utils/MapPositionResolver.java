/*
 * Converts booth and geozone identifiers into map positions and map positions back into booth IDs.
 * The entity data providers give the floorplan an item is on, and that floorplan's lattice point
 * graph gives coordinates and nearest points. Providers are created anew from the stored context
 * on each call that needs them, so nothing is cached between calls. Lookups that find no entity or
 * no lattice point yield MapPosition's null position rather than null.
 */
package com.syrivel.domain.map.utils;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.domain.entity.Booth;
import com.syrivel.domain.entity.Geozone;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.domain.map.route.astar.LatticePointNodeProvider;
import com.syrivel.infrastructure.android.dataprovider.BoothDataProvider;
import com.syrivel.infrastructure.android.dataprovider.GeozoneDataProvider;
import com.syrivel.infrastructure.android.floorplan.AndroidFloorplanProvider;

public class MapPositionResolver implements PositionResolver {
	private Context context;

	public MapPositionResolver(Context context) {
		this.context = context;
	}

	@Override
	public MapPosition newPositionFromBooth(String boothID) {
		BoothDataProvider boothDataProvider = new BoothDataProvider(context);
		Booth booth = boothDataProvider.getBoothByForeignID(boothID);
		// An unknown booth ID ends here, before any floorplan is loaded.
		if (booth == null) return MapPosition.newNullPosition();

		AndroidFloorplanProvider floorplanProvider = new AndroidFloorplanProvider(context);
		LatticePointNodeProvider graph = floorplanProvider.getLatticePointProvider(booth.getFloorplanName());

		// The booth ID is looked up in the graph's geozone point table, so a booth without a
		// matching lattice point gives a negative OID.
		short pointOID = graph.getGeozonePointOID(boothID);
		
		// The display title is the R.string.booth resource formatted with the booth ID.
		return selectPosition(pointOID, graph, booth.getFloorplanName(), context.getString(R.string.booth, boothID), boothID);
	}

	private MapPosition selectPosition(short pointOID, LatticePointNodeProvider graph, String floorplanName, String boothName,  String boothForeignId) {
		// A negative OID marks a missing lattice point; otherwise the node's X and Y on the graph
		// become the position's coordinates.
		return pointOID < 0
				? MapPosition.newNullPosition()
				: MapPosition.newPosition(graph.getNodeX(pointOID), graph.getNodeY(pointOID), floorplanName, boothName, boothForeignId);
	}

	@Override
	public float distanceFromClosestLatticePoint(MapPosition position) {
		AndroidFloorplanProvider floorplanProvider = new AndroidFloorplanProvider(context);
		LatticePointNodeProvider graph = floorplanProvider.getLatticePointProvider(position.getFloorplanName());
		// Uses the graph of the position's own floorplan, so the position must carry a floorplan
		// name the provider can load.
		return graph.getClosestPointOIDDistance(position.getX(), position.getY());
	}

    @Override
    public MapPosition newPositionFromGeozone(String boothId) {
        // Supplies the same booth-style title that newPositionFromBooth uses, then delegates.
        return newPositionFromGeozone(boothId, context.getString(R.string.booth, boothId));
    }

    @Override
	public MapPosition newPositionFromGeozone(String geozoneForeignID, String title) {
		// When the title matches the my-position button text, the stored user position is returned
		// and the geozone ID is not looked up at all.
		if(title != null && title.equals(context.getString(R.string.map_wayfinding_my_position_button))){
			return MapPositionPersistentStorage.loadAsMapPosition(context);
		}

        Geozone geozone = GeozoneDataProvider.getGeozoneByForeignID(context, geozoneForeignID);
		if (geozone == null) return MapPosition.newNullPosition();

		AndroidFloorplanProvider floorplanProvider = new AndroidFloorplanProvider(context);
		LatticePointNodeProvider graph = floorplanProvider.getLatticePointProvider(geozone.getFloorplanName());

		short pointOID = graph.getGeozonePointOID(geozoneForeignID);
		// The foreign ID stored in the position comes from the geozone entity, not from the
		// argument.
		return selectPosition(pointOID, graph, geozone.getFloorplanName(), title, geozone.getForeignID());
	}

	@Override
	public String boothForeignIDFromLocation(MapPosition position) {
		AndroidFloorplanProvider floorplanProvider = new AndroidFloorplanProvider(context);
		LatticePointNodeProvider latticePointProvider = floorplanProvider.getLatticePointProvider(position.getFloorplanName());
		// Snaps the position to its nearest lattice point, then returns whatever booth ID the
		// graph holds for that point.
		short OID = latticePointProvider.getClosestPointOID(position.getX(), position.getY());
		String boothId = latticePointProvider.getBoothID(OID);

		return boothId;
	}
}
