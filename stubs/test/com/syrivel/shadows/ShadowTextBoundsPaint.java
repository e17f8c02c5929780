// Stand-in for the device's text measuring (Robolectric's legacy Paint measures no text bounds: they stay empty):
// a text's bounds are as wide as Robolectric's measureText and as high as the text size, as on a phone roughly.
package com.syrivel.shadows;

import android.graphics.Paint;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

@Implements(Paint.class)
public class ShadowTextBoundsPaint extends ShadowPaint {

    @Implementation
    protected void getTextBounds(String text, int start, int end, Rect bounds) {
        // Text size 12 gives top -12, bottom 0, whatever the glyphs.
        bounds.set(0, (int) -getTextSize(), (int) Math.ceil(measureText(text, start, end)), 0);
    }
}
