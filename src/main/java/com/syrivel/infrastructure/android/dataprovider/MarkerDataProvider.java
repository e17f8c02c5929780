/*
 * Loads map markers from the show database and turns result rows into Marker entities. Each public
 * method builds a query from a string resource, binds its parameter and passes a cursor template
 * to applyTemplate. The templates share private helpers that pick the marker type, resolve its
 * image name and, for floor plans, compute its map position. The icon root path is resolved once
 * in the constructor and reused for every icon path built afterwards.
 */
package com.syrivel.infrastructure.android.dataprovider;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.common.util.HashUtil;
import com.syrivel.common.util.file.FileUtil;
import com.syrivel.domain.entity.Marker;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.view.map.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkerDataProvider {

	private final Context context;
	private final String rootPath;

	/**
	 * Scales the first geometry point in getMapPosition, so a point at (10, 20) becomes a position
	 * at (21.512, 43.024).
	 */
	private static final float CONVERT_POINT_RATIO = 2.1512F;

	private static final String FILE_RESOURCE_FILE_NAME_COLUMN = "filename";
	private static final String GROUP_NAME_COLUMN = "groupname";
	private static final String PRIORITY_COLUMN = "priority";
	private static final String REPLACE_SYMBOL = "@replace@";
	private static final String GEOMETRY_GEOZONE_COLUMN = "geometry";
	private static final String ANDROID_SYMBOL = "_a";
	private static final String PNG_EXTENTION = ".png";

	public MarkerDataProvider(Context context) {
		this.context = context;
		// Resolved once per instance; getIconPath prefixes every icon file name with this path.
		rootPath = FileUtils.getLocalizedAssetDirPath(R.string.assets_marker_icons_dir, context);
	}

	public Marker getMarkerByGeozoneID(String id) {
		return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_marker_by_geozone)
				.addStringParam(":geozoneid", id)
				.applyTemplate(new SQLiteQuery.SqliteTemplate<Marker>() {

					@Override
					public Marker execute(Cursor c) throws Exception {
						// Reads the current row without moving the cursor, so the cursor must
						// already be on the wanted row. A null or empty icon value makes this an
						// image marker.
						String param = c.getString(c.getColumnIndex("icon"));
						Marker.Type markerType = getMarkerType(param);
						String imageFilename = getImageName(markerType, param, c.getString(c.getColumnIndex(FILE_RESOURCE_FILE_NAME_COLUMN)));
						Marker result = new Marker(
								c.getInt(c.getColumnIndex("id")),
								c.getString(c.getColumnIndex(GROUP_NAME_COLUMN)),
								imageFilename,
								c.getInt(c.getColumnIndex(PRIORITY_COLUMN)),
								c.getString(c.getColumnIndex("description")),
								c.getString(c.getColumnIndex("name")),
								true,
								markerType
								);
						
						return result;
					}
				}, null);
	}
	
	public List<Marker> findAllImageMarkers() {
		return SQLiteQueryFactory.buildShowDataQueryWithNoParameter(context, R.string.sql_req_list_image_markers)
				.applyTemplate(new SQLiteQuery.SqliteTemplate<List<Marker>>() {
					
					@Override
					public List<Marker> execute(Cursor c) throws Exception {
						List<Marker> result = new ArrayList<Marker>();
						
						// The do-while reads the current row before moving, so the cursor must
						// already be on the first row. Each row becomes a Marker carrying only its
						// id.
						do {
							final Marker marker = new Marker(c.getInt(c.getColumnIndex("id")));
							result.add(marker);
						} while (c.moveToNext());
						
						return result;
					}}, 
						new ArrayList<Marker>());
	}

	public Map<MapPosition, Marker> getMarkers(String floorPlanID) {
		return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_list_markers_by_floorplan)
				.addStringParam(":floorplanID", floorPlanID)
				.applyTemplate(new SQLiteQuery.SqliteTemplate<Map<MapPosition, Marker>>() {

					@Override
					public Map<MapPosition, Marker> execute(Cursor c) throws Exception {
						Map<MapPosition, Marker> result = new HashMap<MapPosition, Marker>();

						// Each row becomes a marker keyed by its floor plan position. If two rows
						// give equal positions, the later row replaces the earlier one in the map.
						do {
							String param = c.getString(c.getColumnIndex("icon"));
							Marker.Type markerType = getMarkerType(param);
							String imageFilename = getImageName(markerType, param, c.getString(c.getColumnIndex(FILE_RESOURCE_FILE_NAME_COLUMN)));
							Marker marker = new Marker(
									c.getInt(c.getColumnIndex("id")),
									c.getString(c.getColumnIndex(GROUP_NAME_COLUMN)),
									imageFilename,
									c.getInt(c.getColumnIndex(PRIORITY_COLUMN)),
									c.getString(c.getColumnIndex("description")),
									c.getString(c.getColumnIndex("name")),
									true,
									markerType
									);

							// Only the first point of the geometry string is used for the
							// position.
							MapPosition mapPosition = getMapPosition(c.getString(c.getColumnIndex(GEOMETRY_GEOZONE_COLUMN)), 
									c.getString(c.getColumnIndex("floorplan")));
							result.put(mapPosition, marker);
						} while (c.moveToNext());

						return result;
					}
				}, new HashMap<MapPosition, Marker>());
	}

	/**
	 * A null or empty icon value gives IMAGE, and any other value gives ICON.
	 */
	private Marker.Type getMarkerType(String param) {
		return param == null || param.isEmpty() ? Marker.Type.IMAGE : Marker.Type.ICON;
	}

	private String getImageName(Marker.Type markerType, String param,
			String filename) {
		// ICON markers resolve to a file under the icon directory named after the icon value.
		// IMAGE markers resolve to the MD5 hash of the filename column.
		return markerType == Marker.Type.ICON ? getIconPath(param) : getImagePath(filename);
	}

	private String getIconPath(String param) {
		return FileUtil.concatFileName(rootPath, param + "_" + REPLACE_SYMBOL + ANDROID_SYMBOL + PNG_EXTENTION);
	}

	private String getImagePath(String filename) {
		return HashUtil.hashMD5(filename);
	}

	private MapPosition getMapPosition(String geometry, String floorplan) {
		final PointF[] geometryPoints = GeometryUtils.getGeometryPoints(geometry);
		// A geometry with no points gives MapPosition.newNullPosition instead of indexing an empty
		// array.
		return geometryPoints.length > 0 ? 
					MapPosition.newPosition(CONVERT_POINT_RATIO * geometryPoints[0].x,
											CONVERT_POINT_RATIO * geometryPoints[0].y, floorplan)
					:
					MapPosition.newNullPosition()
		;
	}
}
