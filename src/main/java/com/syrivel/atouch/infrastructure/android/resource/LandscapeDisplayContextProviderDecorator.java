/*
 * Wraps another display context and always reports landscape. When the wrapped context is not
 * landscape, it swaps width and height so the values match that orientation. Density passes
 * through unchanged.
 */
package com.syrivel.atouch.infrastructure.android.resource;

import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.domain.resource.DisplayOrientation;

public class LandscapeDisplayContextProviderDecorator implements DisplayContextProvider {

    private DisplayContextProvider baseContext;

    public LandscapeDisplayContextProviderDecorator(DisplayContextProvider baseContext) {

        this.baseContext = baseContext;
    }

    @Override
    public int getHeight() {
        // Example: a portrait base 1080 wide and 1920 high yields height 1080 here and width 1920
        // below.
        return baseContext.getOrientation().equals(DisplayOrientation.LANDSCAPE) ? baseContext.getHeight() : baseContext.getWidth();
    }

    @Override
    public int getWidth() {
        return baseContext.getOrientation().equals(DisplayOrientation.LANDSCAPE) ? baseContext.getWidth() : baseContext.getHeight();
    }

    @Override
    public float getDensity() {
        return baseContext.getDensity();
    }

    @Override
    public DisplayOrientation getOrientation() {
        return DisplayOrientation.LANDSCAPE;
    }
}
