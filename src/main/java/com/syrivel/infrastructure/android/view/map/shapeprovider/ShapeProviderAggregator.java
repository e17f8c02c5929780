/*
 * Presents several shape providers as one sequence: a single cursor runs over their combined
 * counts, and each read maps the cursor to one provider and its local index.
 */
package com.syrivel.infrastructure.android.view.map.shapeprovider;

import com.syrivel.infrastructure.android.view.opengl.iterator.ShapeIterator;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;
import com.syrivel.infrastructure.android.view.opengl.shapeprovider.ShapeProvider;

public class ShapeProviderAggregator implements ShapeIterator
{
    private ShapeProvider[] shapeProviders;
    /**
     * Starts at 0, so moveToFirst must be called before the first moveNext, or shape 0 is skipped.
     */
    private int index = 0;

    public ShapeProviderAggregator(ShapeProvider... shapeProviders)
    {
        this.shapeProviders = shapeProviders;
    }

    /**
     * Recomputed on every call, so shapes added or removed between steps are counted.
     */
    private int maxCount()
    {
        int count = 0;

        for (ShapeProvider provider : shapeProviders)
        {
            count += provider.getShapeCount();
        }

        return count;
    }

    @Override
    public boolean moveNext()
    {
        index++;
        return index < maxCount();
    }

    @Override
    public void moveToFirst()
    {
        index = -1;
    }

    @Override
    public OpenGLShape getCurrentOpenGLShape()
    {
        int currentIndex = index;

        // With counts 5, 2 and 3 and a cursor of 6, 6 is not below 5 and drops to 1, which is
        // below 2, giving shape 1 of the second provider.
        for (int i = 0; i < shapeProviders.length; i++)
        {
            ShapeProvider shapeProvider = shapeProviders[i];

            if (currentIndex < shapeProvider.getShapeCount())
            {
                return shapeProvider.getShape(currentIndex);
            }
            else
            {
                currentIndex -= shapeProvider.getShapeCount();
            }
        }

        // Reached when the cursor is at or past the combined count.
        return ShapeFactory.NULL_OPEN_GL_SHAPE;
    }
}
