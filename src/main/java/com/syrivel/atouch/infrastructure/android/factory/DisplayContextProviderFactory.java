/*
 * Builds display context providers: a full-screen one from an Android context, a banner one that
 * wraps the full-screen provider with a height read from resources, and landscape or portrait
 * wrappers around any existing provider.
 */
package com.syrivel.atouch.infrastructure.android.factory;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.infrastructure.android.resource.AndroidFullScreenDisplayContext;
import com.syrivel.atouch.infrastructure.android.resource.HeightDisplayContextDecorator;
import com.syrivel.atouch.infrastructure.android.resource.LandscapeDisplayContextProviderDecorator;
import com.syrivel.atouch.infrastructure.android.resource.PortraitDisplayContextProviderDecorator;

public class DisplayContextProviderFactory {

    public DisplayContextProvider createScreenContext(Context androidContext){
        return new AndroidFullScreenDisplayContext(androidContext);
    }

    public DisplayContextProvider createBannerContext(Context androidContext){
        DisplayContextProvider context = createScreenContext(androidContext);
        // The banner height comes from the banner_height dimension resource, converted to whole
        // pixels for the current screen density before it is given to the height decorator.
        int with = androidContext.getResources().getDimensionPixelSize(R.dimen.banner_height);
        return new HeightDisplayContextDecorator(context, with);
    }

    public DisplayContextProvider createLandscapeContextDecorator(DisplayContextProvider context){
        return new LandscapeDisplayContextProviderDecorator(context);
    }

    public DisplayContextProvider createPortraitContextDecorator(DisplayContextProvider context){
        return new PortraitDisplayContextProviderDecorator(context);
    }

}
