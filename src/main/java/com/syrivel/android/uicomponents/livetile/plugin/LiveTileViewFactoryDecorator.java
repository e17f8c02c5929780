/*
 * Plugs live tiles into view creation by wrapping the factory it is given in a
 * LiveTileViewFactory, which builds tile collections and passes every other node to that wrapped
 * factory.
 */
package com.syrivel.android.uicomponents.livetile.plugin;

import com.syrivel.atouch.infrastructure.view.AppDriverViewFactory;
import com.syrivel.atouch.infrastructure.view.AppdriverViewFactoryDecorator;

public class LiveTileViewFactoryDecorator implements AppdriverViewFactoryDecorator {
    /**
     * Default constructor
     */
    public LiveTileViewFactoryDecorator() {
        super();
    }

    @Override
    public AppDriverViewFactory decorate(final AppDriverViewFactory decoratedFactory) {
        return new LiveTileViewFactory(decoratedFactory);
    }
}
