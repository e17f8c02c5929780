package com.syrivel.android.map.floorplan;

import android.graphics.PointF;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.syrivel.android.map.floorplan.loader.BoothType;
import com.syrivel.android.map.floorplan.loader.CompiledShapeBounds;

import java.util.List;

/**
 * A data class that represent an element (booth or wall) of a floor plan.
 */
public class FloorElement {

    private static final int FIVE_VERTICES = 15;

    public static final char[] FLOOR_ELEMENT_VERTICES_BOUNDS_INDICES = {0, 1, 2, 1, 3, 2}; // two triangles of the bounding box

    private float[] floorElementVerticesBounds;     // corners (x, y, z) of the scaled element bounding box
    private PointF worldSize = new PointF();
    private PointF center = new PointF();
    private boolean visible = true;

    private final FloorPlan floorPlan;
    private final BoothType elementType;
    private final String boothId;
    private final List<LatLng> points;
    private final String[] texts;
    private @ColorInt final int color;
    private float[] vertices;
    private short[] indices;

    public FloorElement(FloorPlan floorPlan, BoothType elementType, String boothId, List<LatLng> points,
                        float[] vertices, short[] indices, String[] texts, @ColorInt int color) {
        this.floorPlan = floorPlan;
        this.elementType = elementType;
        this.boothId = boothId;
        this.points = points;
        this.texts = texts;
        this.color = color;
        this.vertices = vertices;
        this.indices = indices;
    }

    /**
     * scale the vertices by the floor plan vertex scale ratio
     * and convert them from (x, y) pairs to (x, y, z) triples
     * @param boundsMax    accumulates the unscaled bounds of the element
     */
    public void scaleVertices(CompiledShapeBounds boundsMax) {
        float[] xyzVertices = new float[vertices.length + vertices.length / 2];

        CompiledShapeBounds bounds = new CompiledShapeBounds();

        for (int i = 0, j = 0; i < vertices.length; i += 2, j += 3) {
            boundsMax.include(vertices[i], vertices[i + 1]);
            vertices[i] /= floorPlan.getVertexScaleRatio();
            vertices[i + 1] /= floorPlan.getVertexScaleRatio();

            xyzVertices[j] = vertices[i];
            xyzVertices[j + 1] = vertices[i + 1];
            xyzVertices[j + 2] = 0;
            bounds.include(vertices[i], vertices[i + 1]);
        }
        this.vertices = xyzVertices;
        center.set(bounds.centerX(), bounds.centerY());
        worldSize.set(bounds.width(), bounds.height());
        floorElementVerticesBounds = new float[]{bounds.left, bounds.top, 0, bounds.right, bounds.top, 0,
                bounds.left, bounds.bottom, 0, bounds.right, bounds.bottom, 0};
    }

    /**
     * Get the orientation of the element based on the vertexes
     *
     * @return : angle in degrees of the longest edge, in [0, 180)
     */
    public float getAngle() {

        double distance = 0;
        float[] biggest = new float[4];

        for (int i = 0; i <= vertices.length - 6; i += 3) {
            // distance between two vertices
            final double newDistance =
                    Math.sqrt(Math.pow(vertices[i] - vertices[i + 3], 2) + Math.pow(vertices[i + 1] - vertices[i + 4], 2));
            if (distance < newDistance) {
                distance = newDistance;
                biggest[0] = vertices[i];
                biggest[1] = vertices[i + 1];
                biggest[2] = vertices[i + 3];
                biggest[3] = vertices[i + 4];
            }
        }
        final float angle = (float) Math.toDegrees(Math.atan2(biggest[3] - biggest[1], biggest[2] - biggest[0]));
        return angle < 0 ? angle + 180 : angle % 180;
    }

    public @ColorInt int getColor() {
        return color;
    }

    /**
     * Retrieve the texts associated to the element
     * @return the texts for the element
     */
    public String[] getTexts() {
        return texts;
    }

    public boolean hasText() {
        if (texts.length == 0) return false;
        return !TextUtils.isEmpty(TextUtils.join("", texts));
    }

    public String getShortLabel() {
        return texts.length == 0 ? "" : texts[0];
    }

    /**
     * get the size of the object
     * @return size (width, height) of the object
     */
    public PointF getWorldSize() {
        return worldSize;
    }

    /**
     * The scaled vertices
     * @return a vector of the vertices representing the element
     */
    public float[] getVertices() {
        return vertices;
    }

    /**
     *
     * @return a vector of indices representing the order to render the element
     */
    public short[] getIndices() {
        return indices;
    }

    /**
     * get the center of the element after scaling
     * @return the center coordinates of the scaled element
     */
    public PointF getCenter() {
        return center;
    }

    /**
     * Retrieve the elementType (booth) for this instance
     *
     * @return the elementType for this instance
     */
    public BoothType getType() {
        return elementType;
    }

    /**
     * Retrieve the booth id associated to this elementType
     *
     * @return the booth id associated to this elementType
     */
    public String getBoothId() {
        return boothId;
    }

    /**
     * Retrieve the linked floor id associated to this elementType
     *
     * @return the linked floor id associated to this elementType
     */
    public String getFloorId() {
        return floorPlan.getFloorId();
    }

    /**
     * Retrieve the list of points associated to this elementType
     *
     * @return the list of points associated to this elementType
     */
    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * get the bounding box corners of the scaled element
     * @return the bounds of the element
     */
    public float[] getFloorElementVerticesBounds() {
        return floorElementVerticesBounds;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean visible() {
        return visible;
    }

    /**
     * Get the floor plan for this element
     * @return the floor plan for this element
     */
    public FloorPlan getFloorPlan() {
        return floorPlan;
    }

}
