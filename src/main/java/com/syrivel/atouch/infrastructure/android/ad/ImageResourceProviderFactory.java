/*
 * Creates image resource providers for three uses: full-page ads, banner ads and markers. The two
 * ad variants also take a DisplayContextProvider, while markers need only a Context.
 */
package com.syrivel.atouch.infrastructure.android.ad;

import android.content.Context;

import com.syrivel.atouch.domain.ad.ImageResourceProvider;
import com.syrivel.atouch.domain.resource.DisplayContextProvider;

public interface ImageResourceProviderFactory {
    ImageResourceProvider createFullPageAdResourceProvider(DisplayContextProvider displayContextProvider, Context context);
    ImageResourceProvider createBannerAdResourceProvider(DisplayContextProvider displayContextProvider, Context context);
    ImageResourceProvider createMarkerResourceProvider(Context context);
}
