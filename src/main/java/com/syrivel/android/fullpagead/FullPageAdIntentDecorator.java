/*
 * Picks and applies a full-page ad strategy for each intent passed to decorate. It wraps the
 * intent in a FullPageAdIntent for reading, builds a promo slot parser from it, and builds a
 * strategy factory around the same decorated intent. FullPageAdResolver then chooses a strategy,
 * and applying that strategy produces the returned intent. Every collaborator is created anew on
 * each call, so no state carries over between intents.
 */
package com.syrivel.android.fullpagead;

import android.content.Context;

import com.syrivel.android.fullpagead.strategy.FullPageAdStrategyFactory;
import com.syrivel.android.fullpagead.xml.PromoSlotParser;
import com.syrivel.android.fullpagead.xml.PromoSlotParserFactory;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.DecoratedIntentFactoryImpl;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.IntentDecorator;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

public class FullPageAdIntentDecorator implements IntentDecorator {

	/**
	 * Resolves the full page ad strategy for the intent and applies it.
	 *
	 * @param decoratedIntent
	 *            the original intent
	 * @param context
	 *            the current context
	 * @return the decorated intent
	 */
	@Override
	public DecoratedIntent decorate(DecoratedIntent decoratedIntent, Context context) {
		FullPageAdIntent fullPageAdIntent = new FullPageAdIntent(decoratedIntent);

		// The parser receives the wrapped intent as well as the context, so page-to-slot mapping
		// can depend on the intent itself.
		PromoSlotParser promoSlotParser = new PromoSlotParserFactory().newPromoSlotParser(context, fullPageAdIntent);

		FullPageAdStrategyFactory fullPageAdStrategyFactory = newFullPageAdStrategyFactory(decoratedIntent, context);
		FullPageAdResolver fullPageAdResolver = new FullPageAdResolver(fullPageAdStrategyFactory, promoSlotParser);

		return fullPageAdResolver.resolveDecoratingStrategy(context, fullPageAdIntent).applyStrategy(decoratedIntent);
	}

	private FullPageAdStrategyFactory newFullPageAdStrategyFactory(DecoratedIntent decoratedIntent, Context context) {
		// The decorated-intent factory is built from the incoming intent, which the strategies it
		// serves can then work from.
		DecoratedIntentFactoryImpl decoratedIntentFactory = new DecoratedIntentFactoryImpl(decoratedIntent);
		return new FullPageAdStrategyFactory(context, decoratedIntentFactory);
	}


}
