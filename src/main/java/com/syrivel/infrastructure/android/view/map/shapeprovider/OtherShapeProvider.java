/*
 * Keeps the package-private list of extra shapes that AllMapShapesProvider fills and the
 * aggregator reads by position.
 */
package com.syrivel.infrastructure.android.view.map.shapeprovider;

import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;
import com.syrivel.infrastructure.android.view.opengl.shapeprovider.ShapeProvider;

import java.util.ArrayList;
import java.util.List;

class OtherShapeProvider implements ShapeProvider
{
    private List<OpenGLShape> otherOpenGLShapes = new ArrayList<OpenGLShape>();

    OtherShapeProvider()
    {
    }

    /**
     * Searches from the end, so the most recently added of several overlapping shapes is reported;
     * null when nothing is hit.
     */
    Integer getShapeByPos(float x, float y)
    {
        Integer shapeIndex = null;
        int index = otherOpenGLShapes.size() - 1;

        while (index >= 0 && shapeIndex == null)
        {
            if (otherOpenGLShapes.get(index).hitTest(x, y))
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
        otherOpenGLShapes.add(shape);
    }

    void removeShape(OpenGLShape shape)
    {
        otherOpenGLShapes.remove(shape);
    }

    void removeCustomsShapes()
    {
        otherOpenGLShapes.clear();
    }

    @Override
    public OpenGLShape getShape(Integer shapeIndex)
    {
        // An index at or past the end, or a null entry, yields the null shape instead of an
        // exception, so iteration can outlast a list that just shrank.
        if (shapeIndex < otherOpenGLShapes.size())
        {
            OpenGLShape shape = otherOpenGLShapes.get(shapeIndex);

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
        return otherOpenGLShapes.size();
    }
}
