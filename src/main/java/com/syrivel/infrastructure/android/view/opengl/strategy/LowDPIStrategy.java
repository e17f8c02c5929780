package com.syrivel.infrastructure.android.view.opengl.strategy;

/**
 * Text scaling for screens up to xhdpi (320 dpi).
 */
public class LowDPIStrategy extends ZoomTextScalingStrategy {

    public LowDPIStrategy() {
        // Base font scale 1, growing with zoom up to 2.
        super(1f, 2f);
    }
}
