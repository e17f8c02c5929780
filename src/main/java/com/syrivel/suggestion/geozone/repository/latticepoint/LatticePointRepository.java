/*
 * Loads geozones for a plist in two steps. First it reads foreign ids from the lattice-point file
 * under the release root, then it queries the database for the x, y and foreign id of those ids,
 * giving a collection in database coordinates. Area search filters that full collection with the
 * booth-in-area filter, and a file read failure surfaces as CannotRetreiveGeoZonesException.
 */
package com.syrivel.suggestion.geozone.repository.latticepoint;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.common.io.IOUtils;
import com.syrivel.common.util.StringArrayUtil;
import com.syrivel.common.util.file.FileUtil;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.floorplan.serializing.LatticePointSerializer;
import com.syrivel.infrastructure.android.floorplan.serializing.LatticesPointsDeserializer;
import com.syrivel.suggestion.geozone.CannotRetreiveGeoZonesException;
import com.syrivel.suggestion.geozone.filter.GeoZoneFilterFactory;
import com.syrivel.suggestion.geozone.repository.GeoZoneCollection;
import com.syrivel.suggestion.geozone.repository.GeoZoneRepository;

import java.io.FileInputStream;
import java.io.IOException;

class LatticePointRepository implements GeoZoneRepository {

    private static final String LATTICE_POINT_FILE_PREFIX = "lp.";
    private static final String FILE_EXTENSION = ".compile";
    private final String releaseRootPath;
    private final Context context;
    private static final String FOREIGN_IDS_TOKEN = ":foreignids";

    public LatticePointRepository(Context context, String releaseRootPath) {
        this.releaseRootPath = releaseRootPath;
        this.context = context;
    }

    @Override
    public GeoZoneCollection findAll(String pListName) {
        // Only the ids from the file are kept, not its coordinates; the result arrays are sized by
        // the id count, and slots no row fills stay 0 and null.
        String[] foreignIds = deserialize(pListName).getForeignIds();
        final float[] databaseX = new float[foreignIds.length];
        final float[] databaseY = new float[foreignIds.length];
        final String[] ids = new String[foreignIds.length];

        SQLiteQuery sqliteQuery = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_select_geozone_coordinates_by_foreignids)
                .addStringArrayParam(FOREIGN_IDS_TOKEN, foreignIds);

        sqliteQuery.applyTemplate(new SQLiteQuery.SqliteTemplate<Object>() {
            @Override
            public Object execute(Cursor cursor) throws Exception {
                int i = 0;
                // The row at the cursor is read before moveToNext, so the cursor must already
                // stand on a row when execute runs.
                do {
                    databaseX[i] = cursor.getFloat(cursor.getColumnIndex("x"));
                    databaseY[i] = cursor.getFloat(cursor.getColumnIndex("y"));
                    ids[i] = cursor.getString(cursor.getColumnIndex("foreignId"));
                } while (cursor.moveToNext() && ++i > 0);
                return null;
            }
        }, null);

        return new LatticePointCollection(databaseX, databaseY, ids);
    }

    @Override
    public GeoZoneCollection findAllInArea(long range, float x, float y, String pListName) {
        // Passes x and y to the filter unchanged, where they are compared against the database
        // coordinates loaded by findAll.
        return findAll(pListName).filter(new GeoZoneFilterFactory().newBoothInAreaFilter(range, x, y));
    }

    private GeoZoneCollection deserialize(String pListName) {
        FileInputStream inputStream = null;
        LatticePointReader reader = new LatticePointReader();
        try {
            // Path is the release root joined with "lp." + plist name + ".compile"; plist "hall"
            // gives lp.hall.compile.
            inputStream = new FileInputStream(FileUtil.concatFileName(releaseRootPath, LATTICE_POINT_FILE_PREFIX + pListName + FILE_EXTENSION));
            LatticesPointsDeserializer.deserialize(inputStream, reader);
        } catch (IOException e) {
            throw new CannotRetreiveGeoZonesException(e);
        } finally {
            // Runs whether or not reading succeeded; if the open itself failed, inputStream is
            // still null here.
            IOUtils.closeQuietly(inputStream);
        }

        // Builds the collection after the stream is closed, from the arrays the deserializer
        // handed to the reader.
        return reader.asCollection();
    }

    /**
     * Collects the x, y and booth id arrays the deserializer writes, and ignores bias and
     * connected points.
     */
    private static class LatticePointReader implements LatticePointSerializer {

        private float[] xCoords;
        private float[] yCoords;
        private String[] foreignIds;

        @Override
        public LatticePointSerializer writeX(float[] x) {
            this.xCoords = x;
            return this;
        }

        @Override
        public LatticePointSerializer writeY(float[] y) {
            this.yCoords = y;
            return this;
        }

        @Override
        public LatticePointSerializer writeBoothID(String[] ids) {
            this.foreignIds = ids;
            return this;
        }

        LatticePointCollection asCollection() {
            // Needs writeX to have been called, since xCoords.length is read; the ids go through
            // StringArrayUtil.expandArray with that length as the target.
            return new LatticePointCollection(xCoords, yCoords, StringArrayUtil.expandArray(foreignIds, xCoords.length));
        }

        @Override
        public LatticePointSerializer writeBias(float[] bias) {
            // Bias values are not needed for geozones and are dropped.
            return this;
        }

        @Override
        public LatticePointSerializer writeConnectedPoints(short[][] connectedPoints) {
            return this;
        }
    }
}
