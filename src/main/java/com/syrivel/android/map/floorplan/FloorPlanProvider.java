package com.syrivel.android.map.floorplan;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.android.map.floorplan.loader.CompiledShapeProvider;
import com.syrivel.android.map.floorplan.loader.LatticePointNodeProvider;
import com.syrivel.android.map.floorplan.loader.LinksBetweenFloorsProvider;
import com.syrivel.domain.map.coordinate.MapPosition;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Provide floorplans, floor configuration and general properties
 * needed when drawing a {@link android.graphics.Canvas}.
 */
public class FloorPlanProvider {

    /**
     * File structure for asset folder is <br/><br/>
     * some-root-folder/name.extension
     *
     * Naming convention is the following:
     *
     * lp.{FLOOR-ID}.compile
     *
     * For example:
     * lp.hall-1.compile
     */
    private static final String LATTICE_POINT_FILE_PREFIX = "lp";

    /**
     *
     * File structure for asset folder is <br/><br/>
     * some-root-folder/name.extension
     *
     * Naming convention is the following:
     *
     * floorplan.{FLOOR-ID}.compile
     *
     * For example:
     * floorplan.hall-1.compile
     */
    private static final String FLOORPLAN_FILE_PREFIX = "floorplan";
    private static final String FILE_EXTENSION = "compile";

    private final LinksBetweenFloorsProvider linkerNodeProvider;
    private final Context context;
    /**
     * Keys are every floor id from the linker, and values are null until that floor is loaded. A
     * null value therefore means either "not loaded yet" or "the last load failed".
     */
    private final HashMap<String, FloorPlan> mFloorPlanIndex = new HashMap<>();
    private final FloorGeoConfigurationProvider geoConfigurationProvider;

    /**
     * Colors are resolved from the context resources
     */
    @ColorInt private final int backgroundColor;
    @ColorInt private final int emptyBoothColor;
    @ColorInt private final int normalBoothColor;
    @ColorInt private final int featuredBoothColor;
    @ColorInt private final int boothTextColor;
    @ColorInt private final int routeColor;
    @ColorInt private final int favoriteBoothColor;
    @ColorInt private final int visitedBoothColor;
    @ColorInt private final int outlineBoothColor;

    public FloorPlanProvider(Context context, FloorGeoConfigurationProvider floorGeoConfigurationProvider) {
        this.context = context;
        this.geoConfigurationProvider = floorGeoConfigurationProvider;
        linkerNodeProvider = new LinksBetweenFloorsProvider(context);
        // Every floor id is put in up front. This lets hasManyFloors count floors, and lets
        // getBoothById walk all floors, before any plan is loaded.
        for (String floorId : linkerNodeProvider.getFloorIds()) {
            /**
             * HashMap is used to avoid duplicates rather than to reference floor info
             * at this moment.
             */
            mFloorPlanIndex.put(floorId, null);
        }

        backgroundColor = ContextCompat.getColor(context, R.color.map_background_color);
        emptyBoothColor = ContextCompat.getColor(context, R.color.map_booth_empty_color);
        normalBoothColor = ContextCompat.getColor(context, R.color.map_booth_color);
        featuredBoothColor = ContextCompat.getColor(context, R.color.map_booth_featured_color);
        boothTextColor = ContextCompat.getColor(context, R.color.map_booth_text_color);
        routeColor = ContextCompat.getColor(context, R.color.map_route_color);
        favoriteBoothColor = ContextCompat.getColor(context, R.color.map_booth_favorite_icon_color);
        visitedBoothColor = ContextCompat.getColor(context, R.color.map_booth_visited_icon_color);
        outlineBoothColor = ContextCompat.getColor(context,R.color.map_outline_booth_color);
    }

    /**
     * @return color for map background
     */
    @ColorInt
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * @return color for empty booth
     */
    @ColorInt
    public int getEmptyBoothColor() {
        return emptyBoothColor;
    }

    /**
     * @return color for standard sized booth ({@link com.syrivel.domain.exhibitor.model.firsttier.Booth})
     */
    @ColorInt
    public int getNormalBoothColor() {
        return normalBoothColor;
    }

    /**
     * @return color for featured booth ({@link com.syrivel.domain.exhibitor.model.firsttier.Booth})
     */
    @ColorInt
    public int getFeaturedBoothColor() {
        return featuredBoothColor;
    }

    /**
     * @return color for booth name text
     */
    @ColorInt
    public int getBoothTextColor() {
        return boothTextColor;
    }

    /**
     * @return color for drawing route
     */
    @ColorInt
    public int getRouteColor() {
        return routeColor;
    }

    /**
     * @return color for favorite icon
     */
    @ColorInt
    public int getFavoriteBoothColor() {
        return favoriteBoothColor;
    }

    @ColorInt
    public int getVisitedBoothColor() {
        return visitedBoothColor;
    }

    @ColorInt public int getOutlineBoothColor() { return outlineBoothColor; }

    /**
     * Return object responsible for linking floors
     *
     * @return provider responsible for getting floors connections
     */
    public LinksBetweenFloorsProvider getLinker() {
        return linkerNodeProvider;
    }

    /**
     * Return true if event has multiple floors
     * @return true if amount of floors > 1
     */
    public boolean hasManyFloors() {
        // Counts keys, null entries included, so this is the number of distinct floor ids, not the
        // number of loaded floors.
        return mFloorPlanIndex.size() > 1;
    }

    /**
     *
     * @return list of all floor ids
     */
    public String[] getFloorIds() {
        return linkerNodeProvider.getFloorIds();
    }

    /**
     *
     * @return provider for floor geo configuration ({@link FloorGeoConfiguration})
     */
    public FloorGeoConfigurationProvider getGeoConfigurationProvider() {
        return geoConfigurationProvider;
    }

    /**
     * Lazy-init for first floor
     *
     * Note: no guaranties regarding sequence of floors loading
     *
     * @return default floor plan ({@link FloorPlan})
     */
    public FloorPlan getDefaultFloor() {
        // Takes the first id in the linker's array order. An empty id array throws
        // ArrayIndexOutOfBoundsException.
        return getFloor(getFloorIds()[0]);
    }

    /**
     * Lazy-init for all floors
     *
     * @param floorId of floor plan
     * @return FloorPlan with provided floor id ({@link FloorPlan})
     */
    public FloorPlan getFloor(String floorId) {
        // A failed load leaves the entry null, so every later call for that id tries to load it
        // again. An id unknown to the linker is also loaded, and added on success.
        FloorPlan result = mFloorPlanIndex.get(floorId);
        if (result == null) {
            result = loadFloorPlanById(floorId);
        }
        return result;
    }

    /**
     * Loads floor plan by id
     * Convert id to lattice point file name and floorplan file name
     * Eventually creates FloorPlan object
     *
     * @param floorId of floor plan
     */
    private FloorPlan loadFloorPlanById(String floorId) {
        // Returns null if any step throws; the error is logged at debug level and the index is
        // left unchanged. CompiledShapeProvider catches its own read errors, so an unreadable
        // floorplan file still yields a plan, one with zero shapes.
        FloorPlan plan = null;
        try {
            final LatticePointNodeProvider nodeProvider = new LatticePointNodeProvider(context, getLatticePointAssetFileName(floorId));
            final CompiledShapeProvider shapeProvider = new CompiledShapeProvider(context, getFloorPlanAssetFileName(floorId));
            plan = new FloorPlan(this, nodeProvider, shapeProvider, floorId);
            // Cached only once both providers and the FloorPlan were built.
            mFloorPlanIndex.put(floorId, plan);
        } catch (Exception exc) {
            Log.d(getClass().getName(), exc.getMessage(), exc);
        }
        return plan;
    }

    public FloorElement getBoothById(String boothId) {
        // First pass searches only floors already loaded, so no file is read. Unloaded floors are
        // tracked for the second pass.
        boolean indexHasNulls = false;
        Set<Map.Entry<String,FloorPlan>> entrySet = mFloorPlanIndex.entrySet();
        for (Map.Entry<String, FloorPlan> entry : entrySet) {
            FloorPlan fp = entry.getValue();
            if (fp != null) {
                FloorElement element = fp.getBoothById(boothId);
                if (element != null) {
                    return element;
                }
            } else {
                indexHasNulls = true;
            }
        }

        if (indexHasNulls) {
            // Loads unloaded floors one at a time and stops at the first match. getFloor replaces
            // the value of a key that already exists, which is not a structural change, so
            // iterating the entry set stays valid.
            for (Map.Entry<String, FloorPlan> entry : entrySet) {
                FloorPlan fp = entry.getValue();
                if(fp == null) {
                    fp = getFloor(entry.getKey());
                    // A floor that still fails to load is skipped.
                    FloorElement element = fp == null ? null : fp.getBoothById(boothId);
                    if (element != null) {
                        return element;
                    }
                }
            }
        }

        // Reached when no floor holds the booth, or when every floor holding it failed to load.
        return null;
    }

    public FloorElement getBoothFromMapPosition(MapPosition position) {
        // An unknown or unloadable floor name gives null rather than an exception.
        FloorPlan floorPlan = getFloor(position.getFloorplanName());
        if (floorPlan == null) {
            return null;
        }
        // Map units are divided by the plan's vertex scale ratio to get plan pixels, e.g. x = 300
        // with ratio 1.5 gives 200.
        PointF pixelPosition = new PointF(position.getX() / floorPlan.getVertexScaleRatio(), position.getY() / floorPlan.getVertexScaleRatio());
        return floorPlan.getBoothFromPoint(pixelPosition);
    }

    private String getLatticePointAssetFileName(String floorId) {
        // The prefix and extension are added only when missing, so "hall-1" becomes
        // "lp.hall-1.compile" and a full name passes through unchanged. An id that itself begins
        // with "lp" gets no prefix.
        if (!floorId.startsWith(LATTICE_POINT_FILE_PREFIX)) {
            floorId = LATTICE_POINT_FILE_PREFIX + "." + floorId;
        }
        if (!floorId.endsWith(FILE_EXTENSION)) {
            floorId += "." + FILE_EXTENSION;
        }

        return floorId;
    }

    private String getFloorPlanAssetFileName(String floorId) {
        // Same rule as the lattice name: "hall-1" becomes "floorplan.hall-1.compile".
        if (!floorId.startsWith(FLOORPLAN_FILE_PREFIX)) {
            floorId = FLOORPLAN_FILE_PREFIX + "." + floorId;
        }
        if (!floorId.endsWith(FILE_EXTENSION)) {
            floorId += "." + FILE_EXTENSION;
        }

        return floorId;
    }
}
