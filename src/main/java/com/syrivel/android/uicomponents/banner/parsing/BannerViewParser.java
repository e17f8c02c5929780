/*
 * Extends an AppDriverViewFactory chain: nodes whose type attribute is editionIdentification or
 * promoBanner become banner views from BannerViewFactory, and nodes with any other type value go
 * to the wrapped factory.
 */
package com.syrivel.android.uicomponents.banner.parsing;

import android.content.Context;

import com.syrivel.android.uicomponents.banner.view.BannerViewFactory;
import com.syrivel.atouch.infrastructure.view.AppDriverViewFactory;
import com.syrivel.domain.view.IView;
import com.syrivel.infrastructure.plist.XMLNode;

class BannerViewParser implements AppDriverViewFactory {

    private static final String SHOW_BANNER = "editionIdentification";
    private static final String PROMO_BANNER = "promoBanner";

    private final AppDriverViewFactory decoratedFactory;

    BannerViewParser(AppDriverViewFactory factory) {
        decoratedFactory = factory;
    }

    @Override
    public IView newItem(Context context, XMLNode node) {

        // Each comparison puts the constant first, so a null type matches neither banner type and
        // falls through to the wrapped factory.
        String viewType = node.getAttribute("type");
        if (SHOW_BANNER.equals(viewType)) {
            return BannerViewFactory.newShowBanner(context, node);
        }
        if (PROMO_BANNER.equals(viewType)) {
            return BannerViewFactory.newShowPromoBanner(context, node);
        }
        return decoratedFactory.newItem(context, node);
    }
}
