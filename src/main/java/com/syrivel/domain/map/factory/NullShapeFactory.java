/*
 * Supplies the null Shape and DynamicShape that each of the three shape factories here inherits.
 */
package com.syrivel.domain.map.factory;

import com.syrivel.domain.map.shape.DynamicShape;
import com.syrivel.domain.map.shape.Shape;

public interface NullShapeFactory
{
    Shape newNullShape();

    DynamicShape newNullDynamicShape();
}
