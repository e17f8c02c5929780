/*
 * Operations the presenter calls on the ad screen: closing it and showing an image.
 */
package com.syrivel.android.fullpagead.view;

import com.syrivel.atouch.domain.resource.ImageResource;

interface FullPageAdView {
    void close();
    void setAdImage(ImageResource imageResource) throws UnableToLoadImageException;
}
