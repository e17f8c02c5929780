/*
 * Fills the inherited configuration list from the database as soon as it is constructed. It runs
 * one query, named by a string resource, and turns each result row into a FloorGeoConfiguration
 * added through add. Any exception stops the loop and is only logged, so the provider keeps
 * whatever rows were read before it.
 */
package com.syrivel.android.map.floorplan;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

/**
 * A FloorGeoConfigurationProvider backed up by the database
 */
public class FloorGeoConfigurationDatabaseProvider extends FloorGeoConfigurationProvider {

    /**
     * Columns are looked up by name, so the query must return these exact names but may list them
     * in any order.
     */
    private static final String FLOORPLAN_NAME_COLUMN = "floorplan_name";
    private static final String ALTITUDE_COLUMN = "altitude";
    private static final String LAT_X_COLUMN = "lat_x";
    private static final String LAT_Y_COLUMN = "lat_y";
    private static final String LON_X_COLUMN = "lon_x";
    private static final String LON_Y_COLUMN = "lon_y";
    private static final String OFFSET_X_COLUMN = "offset_x";
    private static final String OFFSET_Y_COLUMN = "offset_y";
    private static final String IMAGE_WIDTH_COLUMN = "image_width";
    private static final String IMAGE_HEIGHT_COLUMN = "image_height";
    private static final String CLOCKWISE_ROTATION_DEGREES = "clockwise_rotation_degrees";
    private static final String PIXEL_PER_METER_COLUMN = "pixels_per_meter";

    /**
     * Loading runs synchronously on the calling thread, so lookups after construction see every
     * row that was read.
     */
    public FloorGeoConfigurationDatabaseProvider(Context context) {
        loadGeoConfigurations(context);
    }

    private void loadGeoConfigurations(Context context) {
        Cursor cursor = null;
        try {
            cursor = SQLiteQueryFactory.buildShowDataCursor(context,
                    context.getString(R.string.sql_req_map_get_polestar_config_floorplan));
            // An empty result leaves the list empty; findByFloorId then returns null and FloorPlan
            // creates a fake configuration instead.
            if (cursor.moveToFirst()) {
                do {
                    // Values are passed in constructor order, so the pixels per meter column comes
                    // before the rotation column.
                    add(new FloorGeoConfiguration(
                            cursor.getString(cursor.getColumnIndex(FLOORPLAN_NAME_COLUMN)),
                            cursor.getDouble(cursor.getColumnIndex(ALTITUDE_COLUMN)),
                            cursor.getDouble(cursor.getColumnIndex(LAT_X_COLUMN)),
                            cursor.getDouble(cursor.getColumnIndex(LAT_Y_COLUMN)),
                            cursor.getDouble(cursor.getColumnIndex(LON_X_COLUMN)),
                            cursor.getDouble(cursor.getColumnIndex(LON_Y_COLUMN)),
                            cursor.getDouble(cursor.getColumnIndex(OFFSET_X_COLUMN)),
                            cursor.getDouble(cursor.getColumnIndex(OFFSET_Y_COLUMN)),
                            cursor.getDouble(cursor.getColumnIndex(IMAGE_WIDTH_COLUMN)),
                            cursor.getDouble(cursor.getColumnIndex(IMAGE_HEIGHT_COLUMN)),
                            cursor.getDouble(cursor.getColumnIndex(PIXEL_PER_METER_COLUMN)),
                            cursor.getDouble(cursor.getColumnIndex(CLOCKWISE_ROTATION_DEGREES))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(getClass().getName(), e.getMessage());
        } finally {
            // The cursor stays null when the query itself throws, hence the null check before
            // closing.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

}
