/*
 * Supplies floorplan data by reading compiled files through FileUtils.getReleasedFilePath: lattice
 * points for one floorplan, the linker that lists floorplan names and warps, and a floorplan's
 * size. Read failures are logged at debug level and an empty or partly filled object is returned
 * instead of an exception. Lattice point providers are cached per normalized file name. The linker
 * is re-read from disk on every call, including by getFloorplanNames, getFloorplanCount and
 * getDefaultFloorplanName.
 */
package com.syrivel.infrastructure.android.floorplan;

import android.content.Context;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.common.io.IOUtils;
import com.syrivel.domain.map.provider.FloorplanProvider;
import com.syrivel.domain.map.route.astar.FloorplanLinkerNodeProvider;
import com.syrivel.domain.map.route.astar.LatticePointNodeProvider;
import com.syrivel.domain.map.utils.Rect;
import com.syrivel.infrastructure.android.floorplan.serializing.FloorplanLinkerSerializer;
import com.syrivel.infrastructure.android.floorplan.serializing.LatticesPointsDeserializer;
import com.syrivel.infrastructure.android.floorplan.serializing.ShapesSerializer;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AndroidFloorplanProvider implements FloorplanProvider {

    public static final String LATTICE_POINT_FILE_PREFIX = "lp";

    public static final String FILE_EXTENSION = "compile";

    private Context context;

    /**
     * Keyed by the fully normalized file name. An entry is stored even when loading failed, so a
     * failed file is not read again for the life of this instance.
     */
    private Map<String, LatticePointNodeProvider> cachedLatticePointProvider = new HashMap<String, LatticePointNodeProvider>();

    public AndroidFloorplanProvider(Context context) {
        this.context = context;
    }

    @Override
    public LatticePointNodeProvider getLatticePointProvider(String fileName) {
        // adding the prefix and the '.compile' extension if required
        if (!fileName.startsWith(LATTICE_POINT_FILE_PREFIX))
            fileName = LATTICE_POINT_FILE_PREFIX + "." + fileName;
        // For example, "floor1" becomes "lp.floor1" and then "lp.floor1.compile". A name that
        // already starts with "lp", even without the dot, gets no prefix.
        if (!fileName.endsWith(FILE_EXTENSION))
            fileName = fileName + "." + FILE_EXTENSION;
        // The lookup happens after normalizing, so "floor1" and "lp.floor1.compile" share one
        // cache entry.
        if (cachedLatticePointProvider.containsKey(fileName))
            return cachedLatticePointProvider.get(fileName);
        LatticePointNodeProvider result = new LatticePointNodeProvider();
        FileInputStream fileInput = null;
        try {
            String filePath = getFloorplanBasePath(fileName);
            fileInput = new FileInputStream(filePath);
            LatticesPointsDeserializer.deserialize(fileInput, result);
        } catch (IOException e) {
            Log.d(AndroidFloorplanProvider.class.toString(), "Something goes wrong with lattice points serializer : " + e.getMessage());
        } finally {
            IOUtils.closeQuietly(fileInput);
        }
        // Cached even if deserialization threw, so later calls get the same possibly empty
        // provider.
        cachedLatticePointProvider.put(fileName, result);
        return result;
    }

    private String getFloorplanBasePath(String fileName) {
        return FileUtils.getReleasedFilePath(context, fileName);
    }

    @Override
    public FloorplanLinkerNodeProvider getFloorplanLinker() {
        FloorplanLinkerNodeProvider result = new FloorplanLinkerNodeProvider();
        FileInputStream fileInput = null;
        try {
            // The linker's file name comes from a string resource rather than from the caller.
            String fileName = getFloorplanBasePath(context.getString(R.string.floorplan_linker_file_name));
            fileInput = new FileInputStream(fileName);
            FloorplanLinkerSerializer.deserialize(fileInput, result);
        } catch (IOException e) {
            Log.d(AndroidFloorplanProvider.class.toString(), "Something goes wrong with linker serializer : " + e.getMessage());
        } finally {
            IOUtils.closeQuietly(fileInput);
        }
        return result;
    }

    @Override
    public String getDefaultFloorplanName() {
        // Takes the first name listed in the linker. An empty name list makes this throw
        // ArrayIndexOutOfBoundsException.
        return getFloorplanNames()[0];
    }

    @Override
    public String[] getFloorplanNames() {
        return getFloorplanLinker().getFloorplanNames();
    }

    @Override
    public int getFloorplanCount() {
        return getFloorplanNames().length;
    }

    @Override
    public Rect getFloorplanRect(String floorplanName) {
        // Returned unchanged if opening or reading the file fails.
        Rect result = new Rect();

        String fileName = getFloorplanDrawableFileName(floorplanName);
        FileInputStream fileInput = null;
        try {
            fileInput = new FileInputStream(getFloorplanBasePath(fileName));
            result = ShapesSerializer.deserializeFloorplanSize(fileInput);
        } catch (IOException e) {
            Log.d(AndroidFloorplanProvider.class.toString(), "Something goes wrong with floorplan shape serializer when trying to get floorplan size : " + e.getMessage());
        } finally {
            IOUtils.closeQuietly(fileInput);
        }

        return result;
    }

    /**
     * Builds the drawing file name the same way lattice names are built. For example, "level2"
     * becomes "floorplan.level2.compile".
     */
    public static String getFloorplanDrawableFileName(String floorplanName) {
        if (!floorplanName.startsWith("floorplan"))
            floorplanName = "floorplan" + "." + floorplanName;
        if (!floorplanName.endsWith(FILE_EXTENSION))
            floorplanName = floorplanName + "." + FILE_EXTENSION;
        return floorplanName;
    }
}
