/*
 * Wraps another display context and always reports portrait. When the wrapped context is not
 * portrait, it swaps width and height so the values match that orientation. Density passes through
 * unchanged.
 */
package com.syrivel.atouch.infrastructure.android.resource;

import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.domain.resource.DisplayOrientation;

public class PortraitDisplayContextProviderDecorator implements DisplayContextProvider {

    private DisplayContextProvider baseContext;

    public PortraitDisplayContextProviderDecorator(DisplayContextProvider baseContext) {

        this.baseContext = baseContext;
    }

    @Override
    public int getHeight() {
        // Example: a landscape base 1920 wide and 1080 high yields height 1920 here and width 1080
        // below.
        return baseContext.getOrientation().equals(DisplayOrientation.PORTRAIT) ? baseContext.getHeight() : baseContext.getWidth();
    }

    @Override
    public int getWidth() {
        return baseContext.getOrientation().equals(DisplayOrientation.PORTRAIT) ? baseContext.getWidth() : baseContext.getHeight();
    }

    @Override
    public float getDensity() {
        return baseContext.getDensity();
    }

    @Override
    public DisplayOrientation getOrientation() {
        return DisplayOrientation.PORTRAIT;
    }
}
