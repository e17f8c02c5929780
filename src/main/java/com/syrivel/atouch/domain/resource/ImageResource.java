/*
 * Holds an image's path, lookup key, orientation and dimensions, all set at construction. There
 * are no setters, so the values stay fixed.
 */
package com.syrivel.atouch.domain.resource;

public class ImageResource {
    private String imagePath;
    private String imageLookUpKey;
    private DisplayOrientation orientation;
    private int width;
    private int height;

    /**
     * The default is an empty path, null orientation and zero size; imageLookUpKey is left null.
     */
    public ImageResource() {
        imagePath = "";
        orientation = null;
        width = 0;
        height = 0;
    }

    public ImageResource(String path, String imageLookUpKey, DisplayOrientation orientation, int width, int height) {
        this.imagePath = path;
        this.orientation = orientation;
        this.width = width;
        this.height = height;
        this.imageLookUpKey = imageLookUpKey;
    }

    public DisplayOrientation getOrientation() {
        return orientation;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The cast makes this a floating division, so height 600 and width 400 give 1.5; a zero width
     * yields Infinity, or NaN when height is also zero, rather than an exception.
     */
    public double getRatio() {
        return (double) height/width;
    }

    public String getImageLookUpKey() {
        return imageLookUpKey;
    }

}
