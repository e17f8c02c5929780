package com.syrivel.android.map.floorplan.loader;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.Log;

import java.io.ObjectInputStream;

import org.apache.commons.io.IOUtils;

/**
 * This class allows other classes to use a compiled
 * floor plan file.
 * <br/>
 * This class will de-serialize the given compiled file into
 * this objects properties which give access to every shape
 * of the map file, so it could be used to display the map.
 */
public class CompiledShapeProvider {

    /**
     * Per-shape arrays are indexed by shape id, from 0 to shapeCount - 1.
     */
    private short shapeCount;
    private String[] foreignIDs;
    private String[][] texts;
    private float[] textsAnchorX;
    private float[] textsAnchorY;
    private float[][] textsXOffset;
    private float[][] textsYOffset;
    private short[][] textsHeight;
    private short[][] textsWidth;
    private float[][] minTextsScales;
    private boolean[][] textScalePos;
    private float[][] vertexBuffers;
    private short[][] indicesBuffers;
    private int[] shapesColor;
    private byte[] shapesColorType;
    private float[] boundsTop;
    private float[] boundsBottom;
    private float[] boundsLeft;
    private float[] boundsRight;
    private short[] indicesCount;
    private short mapWidth;
    private short mapHeight;
    private short imageCount;
    private float[] imagesX;
    private float[] imagesY;
    private short[] imagesType;
    private short[] imagesSubtype;

    private RectF currentBounds;
    private CompiledShapeBounds bounds = null;

    public CompiledShapeProvider(final Context context, final String fileName) {
        loadFromAsset(context, fileName);
    }

    /**
     * Fields are read strictly in file order and every value depends on the previous position in
     * the stream. Reordering, adding or removing a read shifts everything after it.
     */
    private void loadFromAsset(final Context context, final String fileName) {
        ObjectInputStream input = null;

        try {
            input = DeserializeHelper.openFloorPlanStream(context, fileName);

            // Height comes before width in the file.
            mapHeight = input.readShort();
            mapWidth = input.readShort();

            shapeCount = input.readShort();

            // Each shape's own min text scales, texts and offsets are read with their own length
            // prefixes, even though shapeCount was already read.
            minTextsScales = DeserializeHelper.deserialiseArrayOfFloatArray(input);
            indicesCount = DeserializeHelper.deserialiseShortArray(input);

            texts = DeserializeHelper.deserialiseArrayOfStringArray(input);

            textsAnchorX = DeserializeHelper.deserialiseFloatArray(input);
            textsAnchorY = DeserializeHelper.deserialiseFloatArray(input);
            textsHeight = DeserializeHelper.deserialiseArrayOfShortArray(input);
            textsWidth = DeserializeHelper.deserialiseArrayOfShortArray(input);
            textsXOffset = DeserializeHelper.deserialiseArrayOfFloatArray(input);
            textsYOffset = DeserializeHelper.deserialiseArrayOfFloatArray(input);
            textScalePos = DeserializeHelper.deserialiseArrayOfBooleanArray(input);

            boundsTop = DeserializeHelper.deserialiseFloatArray(input);
            boundsBottom = DeserializeHelper.deserialiseFloatArray(input);
            boundsLeft = DeserializeHelper.deserialiseFloatArray(input);
            boundsRight = DeserializeHelper.deserialiseFloatArray(input);

            shapesColor = DeserializeHelper.deserialiseIntegerArray(input);

            foreignIDs = DeserializeHelper.deserialiseStringArray(input);

            shapesColorType = DeserializeHelper.deserialiseByteArray(input);

            vertexBuffers = DeserializeHelper.deserialiseArrayOfFloatArray(input);
            indicesBuffers = DeserializeHelper.deserialiseArrayOfShortArray(input);

            // images data
            imageCount = input.readShort();
            imagesX = DeserializeHelper.deserialiseFloatArray(input);
            imagesY = DeserializeHelper.deserialiseFloatArray(input);
            imagesType = DeserializeHelper.deserialiseShortArray(input);
            imagesSubtype = DeserializeHelper.deserialiseShortArray(input);
        } catch (Exception exception) {
            // On failure the counts drop to zero, so size() reports no shapes. Arrays read before
            // the error keep their values and the rest stay null, so callers must bound indices by
            // size().
            shapeCount = 0;
            imageCount = 0;
            Log.e(getClass().getName(), "Unable to load floor plan " + fileName, exception);
        } finally {
            // Runs on every path; input is still null if opening the file failed.
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * Computed once and cached. With zero shapes the bounds keep their infinite cleared values.
     */
    public CompiledShapeBounds getShapeBounds() {
        if (bounds == null) {
            bounds = new CompiledShapeBounds();
            // Bounded by shapeCount, not by vertexBuffers.length.
            for (int shapeId = 0; shapeId < this.size(); shapeId++) {
                float[] vertexes = this.getVertexBuffer(shapeId);
                // Vertex buffers hold interleaved x, y pairs, so an even length is expected.
                for (int i = 0; i < vertexes.length; i += 2) {
                    final float x = vertexes[i+0];
                    final float y = vertexes[i+1];
                    bounds.include(x, y);
                }
            }
        }
        return bounds;
    }

    /**
     * Get vertex buffer of a shape
     *
     * @param index of the vertex buffer
     */
    public float[] getVertexBuffer(final int index) {
        return vertexBuffers[index];
    }

    /**
     * Get total shape number
     *
     * @return the total number of shapes
     */
    public short size() {
        return shapeCount;
    }

    /**
     * Get map width represented in the compiled data
     *
     * @return the width of the compiled map
     */
    public short getMapWidth() {
        return mapWidth;
    }

    /**
     * Get map height represented in the compiled data
     *
     * @return the height of the compiled map
     */
    public short getMapHeight() {
        return mapHeight;
    }

    /**
     * Get shape color type
     * @param index - index for the shape
     * @return the color type
     */
    public int getShapeColorType(int index) {
        // The byte is sign-extended, so stored values above 127 come back negative.
        return shapesColorType[index];
    }

    /**
     * Get shape foreign id
     *
     * @param index of the foreignID buffer
     */
    public String getShapeForeignID(int index) {
        return foreignIDs[index];
    }

    /**
     * Get shape color
     *
     * @param index of the color buffer
     */
    public @ColorInt int getShapeColor(int index) {
        return shapesColor[index];
    }

    /**
     * Get all texts for a given index
     *
     * @param index of the shape
     * @return the texts for this shape
     */
    public String[] getTexts(int index) {
        return texts[index];
    }

    /**
     * Get number of indices of a shape
     *
     * @param index of the indices buffer
     */
    public int getIndicesCount(int index) {
        return indicesCount[index];
    }

    /**
     * Get indices buffer of a shape
     *
     * @param index of the indices buffer
     */
    public short[] getIndicesBuffer(int index) {
        return indicesBuffers[index];
    }
}
