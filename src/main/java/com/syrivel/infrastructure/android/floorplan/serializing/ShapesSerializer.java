/*
 * Decodes a compiled floorplan drawing stream. deserializeFloorplanSize reads only the two-short
 * header, height then width, into a Rect. deserialize reads the same header and then the full
 * shape, text, bounds, color, vertex, index and image data in a fixed order, and copies it into
 * the given CompiledShapeProvider, which it also returns. Both methods close the stream they were
 * given.
 */
package com.syrivel.infrastructure.android.floorplan.serializing;

import com.syrivel.common.io.IOUtils;
import com.syrivel.domain.map.utils.Rect;
import com.syrivel.infrastructure.android.view.map.shapeprovider.CompiledShapeProvider;
import com.syrivel.infrastructure.android.view.map.utils.BufferFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ShapesSerializer {

    public static Rect deserializeFloorplanSize(InputStream floorplanDrawableStream) throws IOException {
        Rect result = new Rect();
        ObjectInputStream is = null;
        try {
            short floorplanWidth = 0, floorplanHeigth = 0;
            is = new ObjectInputStream(floorplanDrawableStream);
            // Height is stored before width, so swapping these two reads would transpose the
            // floorplan size.
            floorplanHeigth = is.readShort();
            floorplanWidth = is.readShort();
            // Width and height are passed as the last two arguments, with both origin values set
            // to 0.
            result.set(0, 0, floorplanWidth, floorplanHeigth);
        } finally {
            IOUtils.closeQuietly(is);
        }
        return result;

    }

    public static CompiledShapeProvider deserialize(InputStream floorplanDrawableStream, CompiledShapeProvider mapShapeProvider) throws IOException {
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(floorplanDrawableStream);
            short floorplanWidth = 0, floorplanHeigth = 0;
            // This is the same header that deserializeFloorplanSize reads, so the two methods must
            // stay in step.
            floorplanHeigth = is.readShort();
            floorplanWidth = is.readShort();

            // A standalone short value, not a count prefix for the arrays that follow.
            short dataSize = is.readShort();

            // The read order from here on must match the writer exactly. A single misplaced read
            // shifts every following value.
            float[][] minScales = SerializerHelper.deserialiseArrayOfFloatArray(is);
            short[] indicesCount = SerializerHelper.deserialiseShortArray(is);
            String[][] titles = SerializerHelper.deserialiseArrayOfStringArray(is);
            float[] textAnchorX = SerializerHelper.deserialiseFloatArray(is);
            float[] textAnchorY = SerializerHelper.deserialiseFloatArray(is);
            short[][] titlesHeight = SerializerHelper.deserialiseArrayOfShortArray(is);
            short[][] titlesWidth = SerializerHelper.deserialiseArrayOfShortArray(is);
            float[][] textsXOffset = SerializerHelper.deserialiseArrayOfFloatArray(is);
            float[][] textsYOffset = SerializerHelper.deserialiseArrayOfFloatArray(is);
            boolean[][] textScalePos = SerializerHelper.deserialiseArrayOfBooleanArray(is);
            float[] boundsTop = SerializerHelper.deserialiseFloatArray(is);
            float[] boundsBottom = SerializerHelper.deserialiseFloatArray(is);
            float[] boundsLeft = SerializerHelper.deserialiseFloatArray(is);
            float[] boundsRight = SerializerHelper.deserialiseFloatArray(is);
            int[] shapesColor = SerializerHelper.deserialiseIntegerArray(is);
            String[] foreignIDs = SerializerHelper.deserialiseStringArray(is);
            byte[] shapesColorTypes = SerializerHelper.deserialiseByteArray(is);

            // Vertex buffers are read before index buffers, because reading the index buffers uses
            // the number of vertex buffers.
            FloatBuffer[] vertexBuffer = deserializeVericesArray(is);
            ShortBuffer[] indicesBuffer = deserializeIndicesArray(is, vertexBuffer.length);

            // A standalone short, separate from the count prefixes of the image arrays that
            // follow.
            short imagesSize = is.readShort();
            float[] imagesX = SerializerHelper.deserialiseFloatArray(is);
            float[] imagesY = SerializerHelper.deserialiseFloatArray(is);
            short[] imageType = SerializerHelper.deserialiseShortArray(is);
            short[] imagesSubtype = SerializerHelper.deserialiseShortArray(is);

            // The provider is changed only after the whole stream has been read. An IOException
            // partway through leaves it as it was.
            mapShapeProvider.setMapHeight(floorplanHeigth);
            mapShapeProvider.setMapWidth(floorplanWidth);
            mapShapeProvider.setBoundsBottom(boundsBottom);
            mapShapeProvider.setBoundsLeft(boundsLeft);
            mapShapeProvider.setBoundsRight(boundsRight);
            mapShapeProvider.setBoundsTop(boundsTop);

            mapShapeProvider.setTextsXOffset(textsXOffset);
            mapShapeProvider.setTextsYOffset(textsYOffset);
            mapShapeProvider.setTextsAnchorX(textAnchorX);
            mapShapeProvider.setTextsAnchorY(textAnchorY);

            mapShapeProvider.setShapesColor(shapesColor);
            mapShapeProvider.setTextScalePos(textScalePos);

            mapShapeProvider.setDataSize(dataSize);

            mapShapeProvider.setIndicesBuffers(indicesBuffer);
            mapShapeProvider.setIndicesCount(indicesCount);
            mapShapeProvider.setMinScales(minScales);
            mapShapeProvider.setTitles(titles);
            mapShapeProvider.setTitlesHeight(titlesHeight);
            mapShapeProvider.setTitlesWidth(titlesWidth);
            mapShapeProvider.setVertixBuffers(vertexBuffer);
            mapShapeProvider.setForeignIDs(foreignIDs);
            mapShapeProvider.setImagesX(imagesX);
            mapShapeProvider.setImagesY(imagesY);
            mapShapeProvider.setImageType(imageType);
            mapShapeProvider.setImagesSubtype(imagesSubtype);
            mapShapeProvider.setImagesSize(imagesSize);
            mapShapeProvider.setShapesColorTypes(shapesColorTypes);

        } catch (ClassNotFoundException ex) {
            // The error is only printed, and the provider is returned without the new data.
            ex.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
        }
        return mapShapeProvider;
    }

    // one indices buffer is read per vertex buffer
    private static ShortBuffer[] deserializeIndicesArray(ObjectInputStream is, int length) throws IOException {
        // The array size comes from the stream, but the loop runs once per vertex buffer. For
        // example, with 3 vertex buffers it reads three index blocks into slots 0 to 2. A stored
        // count smaller than the vertex count throws ArrayIndexOutOfBoundsException, and a larger
        // one leaves the extra slots null.
        ShortBuffer[] result = new ShortBuffer[is.readShort()];
        for (int i = 0; i != length; ++i) {
            // Each index block is its own short count followed by that many shorts.
            short dataLength = is.readShort();
            short[] data = new short[dataLength];
            for (int j = 0; j != dataLength; ++j) {
                data[j] = is.readShort();
            }
            result[i] = BufferFactory.buildShortBuffer(data);
        }
        return result;
    }

    private static FloatBuffer[] deserializeVericesArray(ObjectInputStream is) throws IOException {
        short length = is.readShort();
        FloatBuffer[] result = new FloatBuffer[length];
        for (int i = 0; i != length; ++i) {
            // Each vertex block is a short count followed by that many floats. For example, a
            // count of 6 reads 24 bytes.
            short dataLength = is.readShort();
            float data[] = new float[dataLength];
            for (int j = 0; j != dataLength; ++j) {
                data[j] = is.readFloat();
            }
            result[i] = BufferFactory.buildFloatBuffer(data);
        }
        return result;
    }
}
