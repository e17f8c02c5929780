/*
 * Wraps another display context and replaces only its height with a fixed value given at
 * construction. Width, density and orientation pass through from the wrapped provider unchanged.
 */
package com.syrivel.atouch.infrastructure.android.resource;

import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.domain.resource.DisplayOrientation;

public class HeightDisplayContextDecorator implements DisplayContextProvider {

    private DisplayContextProvider baseContext;

    /**
     * Returned as-is from getHeight whatever the wrapped context's orientation, and it is not
     * scaled by density.
     */
    private int expectedHeight;

    public HeightDisplayContextDecorator(DisplayContextProvider baseContext, int expectedHeight) {

        this.baseContext = baseContext;
        this.expectedHeight = expectedHeight;
    }

    @Override
    public int getHeight() {
        return expectedHeight;
    }

    @Override
    public int getWidth() {
        return baseContext.getWidth();
    }

    @Override
    public float getDensity() {
        return baseContext.getDensity();
    }

    @Override
    public DisplayOrientation getOrientation() {
        return baseContext.getOrientation();
    }
}
