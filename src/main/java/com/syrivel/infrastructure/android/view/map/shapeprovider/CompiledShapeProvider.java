/*
 * Holds a compiled map as parallel arrays indexed by shape number: bounds, colours, foreign IDs,
 * vertex and index buffers and per-shape text lists, followed by image positions and types. A
 * loader fills the arrays through the setters, which keep the given references rather than copying
 * them, and the two shared shape objects are attached afterwards. getShape hands out those two
 * objects as flyweights: it sets the current index on the polygon or image object and returns it,
 * so a returned shape is only valid until the next call. Shape numbers below the polygon count
 * select polygons, and the next imageSize numbers select images.
 */
package com.syrivel.infrastructure.android.view.map.shapeprovider;

import android.graphics.RectF;

import com.syrivel.infrastructure.android.view.map.utils.ColorType;
import com.syrivel.infrastructure.android.view.opengl.shape.CompiledMetaPointOpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.CompiledTextPolygon;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;
import com.syrivel.infrastructure.android.view.opengl.shapeprovider.ShapeProvider;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.apache.commons.lang.ArrayUtils;

public class CompiledShapeProvider implements ShapeProvider
{
    private short mapWidth, mapHeight;
    /**
     * Number of polygons; the bounds, buffer, text and foreign-ID arrays are read below this
     * index, and both position and ID searches stop here.
     */
    private short polygonSize;
    private float[] boundsTop, boundsBottom, boundsLeft, boundsRight;
    /**
     * Number of images; the image arrays start at zero, so shape number polygonSize + i maps to
     * image i.
     */
    private short imageSize;
    private FloatBuffer[] vertixBuffers;
    private ShortBuffer[] indicesBuffers;
    private short[] indicesCount;
    private int[] shapesColor;
    /**
     * One type byte per polygon; for the three booth types the shared colour fields are used
     * instead of shapesColor.
     */
    private byte[] shapesColorType;
    /**
     * Shared by every shape of the matching booth type, so changing one recolours all such shapes
     * at once.
     */
    private int featuredBoothColor, emptyBoothColor, normalBoothColor;
    private String[] foreignIDs;
    private float[] imagesX;
    private float[] imagesY;
    private short[] imagesSubtype;
    private short[] imagesType;
    private float[] textsAnchorX;
    private float[] textsAnchorY;
    private short[][] textsWidth;
    private short[][] textsHeight;
    private String texts[][];
    private float minTextsScales[][];
    private boolean[][] textScalePos;
    private float[][] textsXOffset;
    private float[][] textsYOffset;
    private CompiledTextPolygon polygon;
    private CompiledMetaPointOpenGLShape image;
    /**
     * Single RectF reused by getCachedPolygonBounds to avoid an allocation per call.
     */
    private RectF currentBounds;
    private final String name;

    public CompiledShapeProvider(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Must run before getShape is given a polygon index, since getShape calls a method on this
     * field.
     */
    public void setCompiledTextPolygon(CompiledTextPolygon polygon)
    {
        this.polygon = polygon;
        this.polygon.setShapeProvider(this);
    }

    /**
     * Must likewise run before getShape is given an image index.
     */
    public void setCompiledImageShape(CompiledMetaPointOpenGLShape image)
    {
        this.image = image;
        this.image.setShapeProvider(this);
    }

    /**
     * Returns a fresh RectF each call, so the caller may keep it.
     */
    public RectF getPolygonBounds(int shapeIndex)
    {
        RectF bounds = new RectF();

        bounds.top = boundsTop[shapeIndex];
        bounds.bottom = boundsBottom[shapeIndex];
        bounds.left = boundsLeft[shapeIndex];
        bounds.right = boundsRight[shapeIndex];

        return bounds;
    }

    /**
     * Returns the same RectF every time, overwritten in place, so a caller must copy it before
     * asking for another shape's bounds.
     */
    public RectF getCachedPolygonBounds(int shapeIndex)
    {
        if (currentBounds == null)
        {
            currentBounds = new RectF();
        }

        currentBounds.top = boundsTop[shapeIndex];
        currentBounds.bottom = boundsBottom[shapeIndex];
        currentBounds.left = boundsLeft[shapeIndex];
        currentBounds.right = boundsRight[shapeIndex];

        return currentBounds;
    }

    public float getMinTextScale(int shapeIndex, int textIndex)
    {
        return minTextsScales[shapeIndex][textIndex];
    }

    public String getTextContent(int shapeIndex, int textIndex)
    {
        return texts[shapeIndex][textIndex];
    }

    public short getTextHeight(int shapeIndex, int textIndex)
    {
        return textsHeight[shapeIndex][textIndex];
    }

    public float getTextAnchorX(int shapeIndex)
    {
        return textsAnchorX[shapeIndex];
    }

    public float getTextAnchorY(int shapeIndex)
    {
        return textsAnchorY[shapeIndex];
    }

    public short getTextWidth(int shapeIndex, int textIndex)
    {
        return textsWidth[shapeIndex][textIndex];
    }

    public float getShapeTop(int shapeIndex)
    {
        return boundsTop[shapeIndex];
    }

    /**
     * Bottom minus top, e.g. top 10 and bottom 40 give 30; positive only when bottom exceeds top,
     * as the hit test in getBootShapeByPos also assumes.
     */
    public float getShapeHeight(int shapeIndex)
    {
        return boundsBottom[shapeIndex] - boundsTop[shapeIndex];
    }

    public float getShapeLeft(int shapeIndex)
    {
        return boundsLeft[shapeIndex];
    }

    public void setVertixBuffers(FloatBuffer[] vertixBuffers)
    {
        this.vertixBuffers = vertixBuffers;
    }

    public void setIndicesBuffers(ShortBuffer[] indicesBuffers)
    {
        this.indicesBuffers = indicesBuffers;
    }

    public void setIndicesCount(short[] indicesCount)
    {
        this.indicesCount = indicesCount;
    }

    public void setMinScales(float[][] minTextScales)
    {
        this.minTextsScales = minTextScales;
    }

    public void setTitles(String[][] texts)
    {
        this.texts = texts;
    }

    public void setTitlesHeight(short[][] textHeights)
    {
        this.textsHeight = textHeights;
    }

    public void setTitlesWidth(short[][] textsWidth)
    {
        this.textsWidth = textsWidth;
    }

    public void setTextsXOffset(float[][] textsXOffset)
    {
        this.textsXOffset = textsXOffset;
    }

    /**
     * Counts polygons only; getShapeCount adds the images.
     */
    public short getDataSize()
    {
        return this.polygonSize;
    }

    public void setTextsYOffset(float[][] textsYOffset)
    {
        this.textsYOffset = textsYOffset;
    }

    public void setBoundsTop(float[] boundsTop)
    {
        this.boundsTop = boundsTop;
    }

    public void setBoundsBottom(float[] boundsBottom)
    {
        this.boundsBottom = boundsBottom;
    }

    public void setBoundsLeft(float[] boundsLeft)
    {
        this.boundsLeft = boundsLeft;
    }

    public void setBoundsRight(float[] boundsRight)
    {
        this.boundsRight = boundsRight;
    }

    public void setDataSize(short dataSize)
    {
        this.polygonSize = dataSize;
    }

    public short getMapWidth()
    {
        return mapWidth;
    }

    public void setMapWidth(short mapWidth)
    {
        this.mapWidth = mapWidth;
    }

    public short getMapHeight()
    {
        return mapHeight;
    }

    public void setMapHeight(short mapHeight)
    {
        this.mapHeight = mapHeight;
    }

    /**
     * Returns the internal array itself, so writes through it change the colours this provider
     * reports.
     */
    public int[] getShapesColor()
    {
        return shapesColor;
    }

    public void setShapesColor(int[] shapesColor)
    {
        this.shapesColor = shapesColor;
    }

    public void setForeignIDs(String[] foreignIDs)
    {
        this.foreignIDs = foreignIDs;
    }

    /**
     * Scans from the highest polygon index down and stops at the first box containing the point,
     * so among overlapping boxes the later one wins. The comparisons are strict: a point exactly
     * on an edge, such as x equal to boundsLeft, misses. Returns null if no box matches or there
     * are no polygons.
     */
    public Integer getBootShapeByPos(float x, float y)
    {
        Integer shapeIndex = null;
        int index = polygonSize - 1;

        while (index >= 0 && shapeIndex == null)
        {
            if (boundsLeft[index] < x &&  x < boundsRight[index]
                    &&  boundsTop[index] < y && y < boundsBottom[index])
            {
                shapeIndex = index;
            }
            else
            {
                shapeIndex = null;
            }

            index--;
        }

        return shapeIndex;
    }

    /**
     * Scans up from index 0 and returns the first match, so with duplicate IDs the lowest index
     * wins, and null if none match. equals is called on each stored ID, so entries below
     * polygonSize must not be null, while a null id simply never matches.
     */
    public Integer getShapeByForeignID(String id)
    {
        Integer shapeIndex = null;
        int index = 0;

        while (index != polygonSize && shapeIndex == null)
        {
            if (foreignIDs[index].equals(id))
            {
                shapeIndex = index;
            }
            else
            {
                shapeIndex = null;
            }

            ++index;
        }

        return shapeIndex;
    }

    /**
     * Stores the colour and sets the type to CUSTOM; getShapeColor returns the stored value only
     * when the type byte is none of the three booth types. Both arrays must already be set.
     */
    public void setShapeColor(Integer shapeIndex, Integer color)
    {
        this.shapesColor[shapeIndex] = color;
        this.shapesColorType[shapeIndex] = ColorType.CUSTOM.toByte();
    }

    public void setShapesColorTypes(byte[] shapesColorType)
    {
        this.shapesColorType = shapesColorType;
    }

    /**
     * Booth types resolve to the shared colours and any other type reads the per-shape entry. For
     * example, if shape 4 has the empty-booth type, emptyBoothColor is returned and shapesColor[4]
     * is ignored.
     */
    public int getShapeColor(Integer pos)
    {
        if (shapesColorType[pos] == ColorType.NORMAL_BOOTH.toByte())
        {
            return normalBoothColor;
        }
        else if (shapesColorType[pos] == ColorType.EMPTY_BOOTH.toByte())
        {
            return emptyBoothColor;
        }
        else if (shapesColorType[pos] == ColorType.FEATURED_BOOTH.toByte())
        {
            return featuredBoothColor;
        }
        else
        {
            return shapesColor[pos];
        }
    }

    public int getShapeColorType(int shapeIndex)
    {
        return this.shapesColorType[shapeIndex];
    }

    public String getShapeForeignID(int shapeIndex)
    {
        return this.foreignIDs[shapeIndex];
    }

    /**
     * Searches the whole foreignIDs array, not just the first polygonSize entries, and casts the
     * position to short; a missing ID gives -1 from ArrayUtils.indexOf, so the result is never
     * null.
     */
    public Short getShapeOID(String foreignId)
    {
        return (short)ArrayUtils.indexOf(this.foreignIDs, foreignId);
    }

    public boolean[][] getTextScalePos()
    {
        return textScalePos;
    }

    public void setTextScalePos(boolean[][] textAnchorPos)
    {
        this.textScalePos = textAnchorPos;
    }

    public float[] getTextOffsetsY(int shapeIndex)
    {
        return textsYOffset[shapeIndex];
    }

    public float[] getTextOffsetsX(int shapeIndex)
    {
        return textsXOffset[shapeIndex];
    }

    public boolean getTextScalePos(int shapeIndex, int textIndex)
    {
        return textScalePos[shapeIndex][textIndex];
    }

    /**
     * Counts the strings in that shape's text array; the other per-text arrays are read with the
     * same text index, so each needs the same length for that shape.
     */
    public int getTextCount(int shapeIndex)
    {
        return texts[shapeIndex].length;
    }

    public Buffer getVertixBuffer(int shapeIndex)
    {
        return vertixBuffers[shapeIndex];
    }

    public int getIndicesCount(int shapeIndex)
    {
        return indicesCount[shapeIndex];
    }

    public Buffer getIndicesBuffer(int shapeIndex)
    {
        return indicesBuffers[shapeIndex];
    }

    public short getImagesCounts()
    {
        return this.imageSize;
    }

    @Override
    public int getShapeCount()
    {
        // The two short counts are added as ints, so the sum cannot wrap; 3 polygons and 2 images
        // give 5.
        return this.polygonSize + this.imageSize;
    }

    public void setImagesY(float[] imagesY)
    {
        this.imagesY = imagesY;
    }

    public void setImagesX(float[] imagesX)
    {
        this.imagesX = imagesX;
    }

    public void setImageType(short[] imagesType)
    {
        this.imagesType = imagesType;
    }

    public short getImageType(int shapeIndex)
    {
        return this.imagesType[shapeIndex];
    }

    public float getImageY(int shapeIndex)
    {
        return imagesY[shapeIndex];
    }

    public float getImageX(int shapeIndex)
    {
        return imagesX[shapeIndex];
    }

    public void setImagesSize(short imageSize)
    {
        this.imageSize = imageSize;
    }

    public short[] getImagesSubtype()
    {
        return imagesSubtype;
    }

    public void setImagesSubtype(short[] imagesSubtype)
    {
        this.imagesSubtype = imagesSubtype;
    }

    @Override
    public OpenGLShape getShape(Integer shapeIndex)
    {
        // With 3 polygons and 2 images, numbers 0 to 2 return the polygon set to that index, 3 and
        // 4 return the image set to 0 and 1, and 5 or more return the null shape.
        if (shapeIndex < this.polygonSize)
        {
            this.polygon.setCurrentShapeIndex(shapeIndex);
            return this.polygon;
        }
        else if (shapeIndex < this.imageSize + this.polygonSize)
        {
            // Subtracting polygonSize turns the combined shape number into an index into the image
            // arrays.
            this.image.setCurrentImageIndex(shapeIndex - this.polygonSize);
            return this.image;
        }
        else
        {
            return ShapeFactory.NULL_OPEN_GL_SHAPE;
        }
    }

    public int getFeaturedBoothColor()
    {
        return featuredBoothColor;
    }

    public int getEmptyBoothColor()
    {
        return emptyBoothColor;
    }

    public int getNormalBoothColor()
    {
        return normalBoothColor;
    }

    public void setFeaturedBoothColor(int featuredBoothColor)
    {
        this.featuredBoothColor = featuredBoothColor;
    }

    public void setEmptyBoothColor(int emptyBoothColor)
    {
        this.emptyBoothColor = emptyBoothColor;
    }

    public void setNormalBoothColor(int normalBoothColor)
    {
        this.normalBoothColor = normalBoothColor;
    }

    public float[] getTextsAnchorY()
    {
        return textsAnchorY;
    }

    public void setTextsAnchorY(float[] textsAnchorY)
    {
        this.textsAnchorY = textsAnchorY;
    }

    public float[] getTextsAnchorX()
    {
        return textsAnchorX;
    }

    public void setTextsAnchorX(float[] textsAnchorX)
    {
        this.textsAnchorX = textsAnchorX;
    }
}
