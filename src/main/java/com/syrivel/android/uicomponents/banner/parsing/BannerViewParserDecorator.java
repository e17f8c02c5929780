/*
 * Adds banner parsing to AppDriver by wrapping the given view factory, so banner types are handled
 * first and all other nodes still reach it.
 */
package com.syrivel.android.uicomponents.banner.parsing;

import com.syrivel.atouch.infrastructure.view.AppDriverViewFactory;
import com.syrivel.atouch.infrastructure.view.AppdriverViewFactoryDecorator;

/**
 * Plugin use to register all BannerView in AppDriver.
 */
public class BannerViewParserDecorator implements AppdriverViewFactoryDecorator {

    @Override
    public AppDriverViewFactory decorate(AppDriverViewFactory factory) {
        return new BannerViewParser(factory);
    }
}
