/*
 * Reports the size, density and orientation of the device's default display. Each call looks up
 * the window manager again through the stored context, so the values follow the current rotation.
 * Width and height come from the default display and density comes from the context's resources.
 * Orientation is derived from the display's rotation.
 */
package com.syrivel.atouch.infrastructure.android.resource;

import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.domain.resource.DisplayOrientation;

public class AndroidFullScreenDisplayContext implements DisplayContextProvider {

    private Context context;

    public AndroidFullScreenDisplayContext(Context context) {

        this.context = context;
    }

    private static Display getDisplayInformation(Context context){
        WindowManager display = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return display.getDefaultDisplay();
    }

    @Override
    public int getHeight() {
        return getDisplayInformation(context).getHeight();
    }

    @Override
    public int getWidth() {
        return getDisplayInformation(context).getWidth();
    }

    @Override
    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    public DisplayOrientation getOrientation() {

        Display display = getDisplayInformation(context);
        int rotation = display.getRotation();
        DisplayOrientation displayOrientation = DisplayOrientation.PORTRAIT;
        // ROTATION_0 and ROTATION_180 keep the default PORTRAIT; only a quarter turn either way
        // yields LANDSCAPE.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
            displayOrientation = DisplayOrientation.LANDSCAPE;

        return displayOrientation;
    }
}
