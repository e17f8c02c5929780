/*
 * Keeps a live list of marker shapes that can be added, removed and hit-tested, and exposes them
 * by list position to the drawing iterator.
 */
package com.syrivel.infrastructure.android.view.map.shapeprovider;

import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;
import com.syrivel.infrastructure.android.view.opengl.shapeprovider.ShapeProvider;

import java.util.ArrayList;
import java.util.List;

public class MarkerShapeProvider implements ShapeProvider
{
    /**
     * List order is the iteration order; duplicates are allowed.
     */
    private List<OpenGLShape> markerOpenGLShapes = new ArrayList<OpenGLShape>();

    public MarkerShapeProvider()
    {
    }

    /**
     * Walks from the last-added shape to the first and returns the index of the first whose
     * hitTest passes, so a later marker wins where shapes overlap. Returns null if none match or
     * the list is empty, and the index stays valid only until the list changes.
     */
    Integer getShapeByPos(float x, float y)
    {
        Integer shapeIndex = null;
        int index = markerOpenGLShapes.size() - 1;

        while (index >= 0 && shapeIndex == null)
        {
            if (markerOpenGLShapes.get(index).hitTest(x, y))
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

    void addShape(OpenGLShape shape)
    {
        markerOpenGLShapes.add(shape);
    }

    void removeShape(OpenGLShape shape)
    {
        // Removes only the first equal entry, so a shape added twice remains once.
        markerOpenGLShapes.remove(shape);
    }

    void removeCustomsShapes()
    {
        markerOpenGLShapes.clear();
    }

    @Override
    public OpenGLShape getShape(Integer shapeIndex)
    {
        if (shapeIndex < markerOpenGLShapes.size())
        {
            OpenGLShape shape = markerOpenGLShapes.get(shapeIndex);

            if (shape != null)
            {
                return shape;
            }
        }

        return ShapeFactory.NULL_OPEN_GL_SHAPE;
    }

    @Override
    public int getShapeCount()
    {
        return markerOpenGLShapes.size();
    }
}
