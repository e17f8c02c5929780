/*
 * Builds the application-load intent from NavigationIntentFactory. It then asks a
 * DecoratedIntentFactoryImpl, seeded with the next intent, to turn that load intent into an
 * activity DecoratedIntent, which is returned in place of the incoming one.
 */
package com.syrivel.atouch.infrastructure.android.intentdecorator;

import android.content.Context;
import android.content.Intent;

import com.syrivel.infrastructure.android.broadcastreceiver.decorator.DecoratedIntentFactoryImpl;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.IntentDecorator;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

public class ApplicationStartupDecorator implements IntentDecorator {
	
	@Override
	public DecoratedIntent decorate(DecoratedIntent pNextIntent, Context pContext) {
				
		Intent applicationLoadIntent = NavigationIntentFactory.buildApplicationLoadIntent(pContext);
		
		return new DecoratedIntentFactoryImpl(pNextIntent).createActivityIntent(applicationLoadIntent);
	}

}
