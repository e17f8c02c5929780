/*
 * Combines three shape sources for a map view: the compiled map data passed in, plus two growing
 * lists of extra shapes and markers created here. Drawing code reads all three through one
 * iterator, which walks the compiled shapes first, then the extra shapes, then the markers. The
 * other methods forward hit tests, lookups and edits to the matching source, so any index they
 * return is local to that source, not a position in the combined iteration.
 */
package com.syrivel.infrastructure.android.view.map.shapeprovider;

import android.graphics.RectF;

import com.syrivel.infrastructure.android.view.opengl.iterator.ShapeIterator;
import com.syrivel.infrastructure.android.view.opengl.shape.CompiledMetaPointOpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.CompiledTextPolygon;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shapeprovider.AllShapesProvider;

public class AllMapShapesProvider implements AllShapesProvider
{
    private CompiledShapeProvider compiledShapeProvider;
    private OtherShapeProvider otherShapeProvider;
    /**
     * Created on the first pull and then reused, so every caller shares one iterator and its
     * position.
     */
    private ShapeProviderAggregator compiledShapeIterator;
    private MarkerShapeProvider markerShapeProvider;


    public AllMapShapesProvider(CompiledShapeProvider compiledShapeProvider)
    {
        this.compiledShapeProvider = compiledShapeProvider;
        this.otherShapeProvider = new OtherShapeProvider();
        this.markerShapeProvider = new MarkerShapeProvider();
    }

    @Override
    public ShapeIterator pullAllShapes()
    {
        // Creating it once is enough because the aggregator asks each source for its count on
        // every step, so shapes added or removed later are seen without rebuilding it.
        if (compiledShapeIterator == null)
        {
            // The argument order sets the iteration order: compiled, then other, then marker.
            this.compiledShapeIterator = new ShapeProviderAggregator(compiledShapeProvider, otherShapeProvider,
                    markerShapeProvider);
        }

        return compiledShapeIterator;
    }

    public void addOtherShape(OpenGLShape openGLShape)
    {
        otherShapeProvider.addShape(openGLShape);
    }

    public void removeOtherShape(OpenGLShape openGLShape)
    {
        otherShapeProvider.removeShape(openGLShape);
    }

    public void removeAllOtherShapes()
    {
        otherShapeProvider.removeCustomsShapes();
    }

    /**
     * Returns the index, within the other-shapes list, of the last-added shape whose hit test
     * passes, or null.
     */
    public Integer getOtherShapeByPos(float x, float y)
    {
        return otherShapeProvider.getShapeByPos(x, y);
    }

    public void addMarkerShape(OpenGLShape openGLShape)
    {
        markerShapeProvider.addShape(openGLShape);
    }

    public void removeMarkerShape(OpenGLShape openGLShape)
    {
        markerShapeProvider.removeShape(openGLShape);
    }

    public void removeAllMarkerShapes()
    {
        markerShapeProvider.removeCustomsShapes();
    }

    public Integer getMarkerShapeByPos(float x, float y)
    {
        return markerShapeProvider.getShapeByPos(x, y);
    }

    public short getMapWidth()
    {
        return compiledShapeProvider.getMapWidth();
    }

    public short getMapHeight()
    {
        return compiledShapeProvider.getMapHeight();
    }

    public RectF getPolygonBounds(int shapeIndex)
    {
        return compiledShapeProvider.getPolygonBounds(shapeIndex);
    }

    public Integer getShapeByForeignID(String id)
    {
        return compiledShapeProvider.getShapeByForeignID(id);
    }

    /**
     * Tests only the compiled polygon boxes, not the extra shapes or markers.
     */
    public Integer getBootShapeByPos(float x, float y)
    {
        return compiledShapeProvider.getBootShapeByPos(x, y);
    }

    public void setCompiledTextPolygon(CompiledTextPolygon shape)
    {
        compiledShapeProvider.setCompiledTextPolygon(shape);
    }

    public void setCompiledImageShape(CompiledMetaPointOpenGLShape shape)
    {
        compiledShapeProvider.setCompiledImageShape(shape);
    }

    public String getShapeForeignID(int index)
    {
        return compiledShapeProvider.getShapeForeignID(index);
    }
}
