/*
 * Builds one floor from a compiled shape provider in a fixed order. It resolves the geo
 * configuration, creates a PositionConverter, turns each shape into a FloorElement filed as a wall
 * or a booth, then derives the vertex scale ratio and rescales every element. Each FloorElement
 * keeps a reference to this plan and reads getVertexScaleRatio during scaleVertices, so the ratio
 * must be set before that loop runs. Afterwards, booths are looked up by id through boothIndex or
 * by point through getBoothFromPoint.
 */
package com.syrivel.android.map.floorplan;

import android.graphics.PointF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.syrivel.android.map.floorplan.loader.BoothType;
import com.syrivel.android.map.floorplan.loader.CompiledShapeBounds;
import com.syrivel.android.map.floorplan.loader.CompiledShapeProvider;
import com.syrivel.android.map.floorplan.loader.LatticePointNodeProvider;
import com.syrivel.android.map.renderer.gl.GLClickableBitmapMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A data class that represent a floor plan, ie: a floor from a venue map
 */
public class FloorPlan {

    /**
     * Holds only elements typed CUSTOM after getType; booths holds every other element.
     */
    private final List<FloorElement> walls = new ArrayList<>();
    private final List<FloorElement> booths = new ArrayList<>();
    /**
     * Keyed by booth id; a repeated id replaces the earlier entry here, while both stay in booths.
     */
    private final HashMap<String, FloorElement> boothIndex = new HashMap<>();

    private final FloorPlanProvider floorPlanProvider;
    private final LatticePointNodeProvider latticePointNodeProvider;
    private final String floorId;
    private final CompiledShapeBounds mapBounds;
    private final PositionConverter converter;
    private FloorGeoConfiguration geoConfiguration;
    private final boolean fakeGeoConfiguration;
    /**
     * Set in the constructor to the smaller map dimension, after loading and before any
     * scaleVertices call.
     */
    private float vertexScaleRatio;
    private PointF mapSize;
    private PointF mapWorldSize;

    public FloorPlan(FloorPlanProvider floorPlanProvider, LatticePointNodeProvider latticePointNodeProvider,
                     CompiledShapeProvider shapesProvider, String floorId) throws Exception {
        this.floorPlanProvider = floorPlanProvider;
        this.latticePointNodeProvider = latticePointNodeProvider;
        this.floorId = floorId;
        FloorGeoConfigurationProvider configurationProvider = floorPlanProvider.getGeoConfigurationProvider();
        this.geoConfiguration = configurationProvider.findByFloorId(floorId);
        this.fakeGeoConfiguration = (this.geoConfiguration == null);
        if (fakeGeoConfiguration) {
            //create a fake geoConfiguration
            this.geoConfiguration = configurationProvider.add(configurationProvider.newFakeConfiguration(floorId, (int) shapesProvider.getMapWidth(), (int) shapesProvider.getMapHeight()));
        }
        this.mapBounds = shapesProvider.getShapeBounds();
        // Built before loading because loadFloorPlan converts every raw vertex with it.
        this.converter = new PositionConverter(this.geoConfiguration, mapBounds);

        // loadFloorPlan returns null only when the provider holds no shapes.
        if (loadFloorPlan(shapesProvider, converter) == null) {
            throw new Exception("Unable to load floor plan: " + floorId);
        }

        mapSize = new PointF(shapesProvider.getMapWidth(), shapesProvider.getMapHeight());
        // Example: a 2000 by 1000 map gives a ratio of 1000 and a world size of 2 by 1, so the
        // shorter side maps to 1.
        vertexScaleRatio = Math.min(mapSize.x, mapSize.y);
        mapWorldSize = new PointF(mapSize.x / vertexScaleRatio, mapSize.y / vertexScaleRatio);

        // Collects the unscaled bounds of all elements; only the debug log below reads it.
        CompiledShapeBounds elementsBounds = new CompiledShapeBounds();
        for (FloorElement element : getBooths())
            element.scaleVertices(elementsBounds);

        for (FloorElement element : getWalls())
            element.scaleVertices(elementsBounds);

        Log.d("MapBoundsDebug", "\n" +
                "mapBounds: " + mapBounds + "\n" +
                "elementsBounds: " + elementsBounds + "\n" +
                "floorShape.mapSize: " + (int) shapesProvider.getMapWidth() + ", " + (int) shapesProvider.getMapHeight() +
                " (" + (shapesProvider.getMapWidth() / vertexScaleRatio) + ", " + (shapesProvider.getMapHeight() / vertexScaleRatio) + ")\n" +
                "openGl.mapSize: " + mapWorldSize.x + ", " + mapWorldSize.y + "\n" +
                "getBooths(): " + getBooths().size() + "\n" +
                "getWalls(): " + getWalls().size());
    }

    public FloorPlanProvider getFloorPlanProvider() {
        return floorPlanProvider;
    }

    /**
     * the ratio used to scale the raw vertices
     * @return the smallest of the map width and height
     */
    public float getVertexScaleRatio() {
        return vertexScaleRatio;
    }

    public float getWorldWidth() {
        return mapWorldSize.x;
    }

    public float getWorldHeight() {
        return mapWorldSize.y;
    }

    public double getAltitude() {
        return geoConfiguration.getAltitude();
    }

    public double getBearing() {
        return geoConfiguration.getBearingClockwiseRotation();
    }

    public String getFloorId() {
        return floorId;
    }

    public boolean isFakeGeoConfiguration() {
        return fakeGeoConfiguration;
    }

    public PositionConverter getConverter() {
        return converter;
    }

    public FloorGeoConfiguration getGeoConfiguration() {
        return geoConfiguration;
    }

    /**
     * Returns the first booth, in load order, whose scaled vertices pass the contains test for p
     * and whose id has a lattice geo zone OID other than -1. Walls are never checked, and null
     * means no match.
     */
    public FloorElement getBoothFromPoint(PointF p) {
        for (FloorElement booth : booths) {
            if (GLClickableBitmapMarker.contains(p, booth.getVertices()) &&
                    getLatticePointProvider().getGeoZonePointOID(booth.getBoothId()) != -1)
                return booth;
        }
        return null;
    }

    /**
     * Walls are not indexed, so a wall id or an unknown id returns null.
     */
    public FloorElement getBoothById(String boothId) {
        return boothIndex.get(boothId);
    }

    public LatticePointNodeProvider getLatticePointProvider() {
        return latticePointNodeProvider;
    }

    public List<FloorElement> getWalls() {
        return walls;
    }

    public List<FloorElement> getBooths() {
        return booths;
    }

    public PointF getMapSize() {
        return mapSize;
    }

    @Nullable
    private LatLngBounds loadFloorPlan(CompiledShapeProvider shapesProvider, PositionConverter converter) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < shapesProvider.size(); i++) {
            float[] verticesFloats = shapesProvider.getVertexBuffer(i);
            List<LatLng> latLngList = new ArrayList<>();
            // Vertices come as x, y pairs; points whose latitude or longitude converts to NaN are
            // dropped and not added to the bounds.
            for (int j = 0; j < verticesFloats.length; j += 2) {
                LatLng latLng = converter.fromWeirdUnits(verticesFloats[j], verticesFloats[j + 1]);
                if (!Double.isNaN(latLng.latitude) && !Double.isNaN(latLng.longitude)) {
                    latLngList.add(latLng);
                    boundsBuilder.include(latLng);
                }
            }
            // Shapes with fewer than two valid points, or with an empty foreign id, become neither
            // a wall nor a booth.
            if (latLngList.size() >= 2) {
                String foreignId = shapesProvider.getShapeForeignID(i);
                if (!foreignId.equalsIgnoreCase("")) {
                    // Retrieve the point color index and the associated Booth enum
                    int colorType = shapesProvider.getShapeColorType(i);
                    BoothType boothType = getType(foreignId, colorType);
                    // The element receives the raw vertex buffer, not the converted points; the
                    // constructor scales it later.
                    FloorElement floorElement = new FloorElement(this, boothType, foreignId, latLngList, shapesProvider.getVertexBuffer(i), shapesProvider.getIndicesBuffer(i),
                            shapesProvider.getTexts(i), getShapeColor(colorType, shapesProvider.getShapeColor(i)));
                    // Because getType remaps a CUSTOM colour type whose id lacks "wall", a shape
                    // with a CUSTOM colour type becomes a wall only when its id contains "wall".
                    if (boothType == BoothType.CUSTOM) {
                        walls.add(floorElement);
                    } else {
                        booths.add(floorElement);
                        boothIndex.put(floorElement.getBoothId(), floorElement);
                    }
                }
            }
        }
        // The bounds themselves are not kept; the constructor only tests the result for null.
        return shapesProvider.size() == 0 ? null : boundsBuilder.build();
    }

    /**
     * The three booth colour types take their colour from the provider; any other type keeps the
     * shape's own colour.
     */
    private int getShapeColor(int colorType, @ColorInt int buitinColor) {
        if (colorType == BoothType.NORMAL_BOOTH.toByte()) {
            return getFloorPlanProvider().getNormalBoothColor();
        } else if (colorType == BoothType.EMPTY_BOOTH.toByte()) {
            return getFloorPlanProvider().getEmptyBoothColor();
        } else if (colorType == BoothType.FEATURED_BOOTH.toByte()) {
            return getFloorPlanProvider().getFeaturedBoothColor();
        }
        return buitinColor;
    }

    // CUSTOM shapes whose id does not mention "wall" are treated as normal booths
    private BoothType getType(String foreignId, int colorType) {
        // Example: id "Booth12" with the CUSTOM colour type becomes NORMAL_BOOTH, while
        // "North_Wall" keeps CUSTOM because the lowercase check finds "wall".
        int convertedColorType = colorType;
        if (!foreignId.toLowerCase().contains("wall")
                && colorType == BoothType.CUSTOM.toByte()) {
            convertedColorType = BoothType.NORMAL_BOOTH.toByte();
        }
        return BoothType.fromByte(convertedColorType);
    }

    public CompiledShapeBounds getMapBounds() {
        return mapBounds;
    }

}
