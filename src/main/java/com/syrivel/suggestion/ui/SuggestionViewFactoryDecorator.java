/*
 * Wraps the next view factory in a SuggestionViewFactory, so suggestion items are built there and
 * all other items fall through to nextFactory.
 */
package com.syrivel.suggestion.ui;

import com.syrivel.atouch.infrastructure.view.AppDriverViewFactory;
import com.syrivel.atouch.infrastructure.view.AppdriverViewFactoryDecorator;

/**
 * Supplies suggestions result screens.
 */
public class SuggestionViewFactoryDecorator implements AppdriverViewFactoryDecorator {

    @Override
    public AppDriverViewFactory decorate(AppDriverViewFactory nextFactory) {
        return new SuggestionViewFactory(nextFactory);
    }
}
