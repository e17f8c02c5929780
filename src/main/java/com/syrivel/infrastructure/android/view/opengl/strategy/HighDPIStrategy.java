package com.syrivel.infrastructure.android.view.opengl.strategy;

/**
 * Text scaling for screens denser than xhdpi (320 dpi): the bitmap font is drawn larger.
 */
public class HighDPIStrategy extends ZoomTextScalingStrategy {

    public HighDPIStrategy() {
        // Base font scale 1.5, growing with zoom up to 3.
        super(1.5f, 3f);
    }
}
