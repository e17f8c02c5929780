/*
 * Supplies the display's orientation, height, width and density.
 */
package com.syrivel.atouch.domain.resource;

public interface DisplayContextProvider {

    DisplayOrientation getOrientation();

    int getHeight();

    int getWidth();

    float getDensity();
}
