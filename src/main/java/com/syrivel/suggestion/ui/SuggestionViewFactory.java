/*
 * Chooses the view for a plist item. A type of suggestionResultOverview gives a
 * SuggestionResultView, a targetRef matching suggestionResult, then letters or digits, then Menu
 * gives a SuggestionResultItemView, and any other item goes to the wrapped factory.
 */
package com.syrivel.suggestion.ui;

import android.content.Context;

import com.syrivel.atouch.infrastructure.view.AppDriverViewFactory;
import com.syrivel.domain.view.IView;
import com.syrivel.infrastructure.plist.XMLNode;

/**
 * Supplies suggestions result screens.
 */
class SuggestionViewFactory implements AppDriverViewFactory {

    private final AppDriverViewFactory decoratedFactory;

    public SuggestionViewFactory(AppDriverViewFactory decoratedFactory) {
        super();
        this.decoratedFactory = decoratedFactory;
    }

    @Override
    public IView newItem(Context context, XMLNode item) {
        // The type is checked first, so an overview item is never built as a row even if its
        // targetRef matches.
        if (isSuggestionResultOverviewItem(item.getAttribute("type"))) {
            return new SuggestionResultView(context, item);
        }
        if (isSuggestionResultItem(item)) {
            return new SuggestionResultItemView(context, item);
        }
        return decoratedFactory.newItem(context, item);
    }

    private boolean isSuggestionResultOverviewItem(String attribute) {
        // Calling equals on the literal makes a null type return false.
        return "suggestionResultOverview".equals(attribute);
    }

    private boolean isSuggestionResultItem(XMLNode item) {
        String attribute = item.getAttribute("targetRef");
        // matches needs the whole string to fit. For example, "suggestionResultCafeMenu" matches,
        // but "suggestionResultMenu" does not, because at least one character is required in
        // between.
        return attribute.matches("suggestionResult[a-zA-Z0-9]+Menu");
    }
}
