/*
 * Checked exception carrying a message and the cause of failed loads.
 */
package com.syrivel.atouch.infrastructure.android.image;

public class ImageLoaderException extends Exception {


    public ImageLoaderException(String message,Exception e) {
        super(message, e);
    }
}
