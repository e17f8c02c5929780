package com.syrivel.suggestion.map;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.map.mapprovider.MapSizeFactory;
import com.syrivel.domain.map.utils.Rect;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

/**
 * This entity is responsible for converting PList coordinates into raw map coordinates.
 * The raw map width and height are saved in a sqlite table; comparing them to the PList
 * floorplan dimensions gives the conversion ratio on X and Y.
 */
public class MapConverter {

    private final Context context;

    public MapConverter(Context context) {
        super();
        this.context = context;
    }

    /**
     * @param floorplanId the floorplan id
     * @return the conversion ratio between the floorplan coordinate and the map coordinate.
     */
    public MapConvertionRatio resolvePListToDatabaseConversionRatio(String floorplanId) {

        // Floorplan size comes from the map provider, raw size from the database; the ratio is raw
        // over floorplan on each axis.
        Rect pListMapDimensions = resolvePListMapDimensions(floorplanId);
        MapDimension rawMapDimensions = resolveRawMapDimensions(floorplanId);

        // Example: raw width 2000 and floorplan width 1000 give 2, so floorplan x 150 becomes raw
        // x 300.
        float widthRatio = rawMapDimensions.width < pListMapDimensions.width() //
                ? rawMapDimensions.width / pListMapDimensions.width() //
                : rawMapDimensions.width / pListMapDimensions.width();

        float heightRatio = rawMapDimensions.height < pListMapDimensions.height() //
                ? rawMapDimensions.height / pListMapDimensions.height() //
                : rawMapDimensions.height / pListMapDimensions.height();

        return new MapConvertionRatio(widthRatio, heightRatio);
    }

    private Rect resolvePListMapDimensions(String floorplanId) {
        return MapSizeFactory.newProvider(context).getFloorplanRect(floorplanId);
    }

    private MapDimension resolveRawMapDimensions(String floorplanId) {
        // Reads the stored raw width and height for the given floorplan id, bound to the
        // :floorplanForeignId token.
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_select_map_width_height_from_floorplan) //
                .addStringParam(FLOORPLAN_FOREIGN_ID_TOKEN, floorplanId) //
                .applyTemplate(new SQLiteQuery.SqliteTemplate<MapDimension>() {
                    @Override
                    public MapDimension execute(Cursor cursor) throws Exception {
                        // Column names "width" and "height" must match the select in the SQL
                        // resource; getColumnIndex returns -1 for an absent column.
                        int width = cursor.getInt(cursor.getColumnIndex("width"));
                        int height = cursor.getInt(cursor.getColumnIndex("height"));
                        return new MapDimension(width, height);
                    }
                }, null);
    }

    private static class MapDimension {
        final int width;
        final int height;

        private MapDimension(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private static final String FLOORPLAN_FOREIGN_ID_TOKEN = ":floorplanForeignId";
}
