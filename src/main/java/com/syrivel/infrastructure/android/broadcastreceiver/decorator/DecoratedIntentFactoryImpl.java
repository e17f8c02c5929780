/*
 * Builds decorated intents that all wrap the single inner DecoratedIntent given to the
 * constructor. Each ActivityIntent, ServiceIntent or BroadcastIntent it returns attaches that
 * inner object to its target intent when processed. The stack method does not use that field and
 * takes its members and original intent from the caller.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.decorator;

import android.content.Intent;

import com.syrivel.domain.intent.ReadOnlyIntent;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.ActivityIntent;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.BroadcastIntent;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.IntentStackDecorator;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.ServiceIntent;

public class DecoratedIntentFactoryImpl implements DecoratedIntentFactory {

  /**
   * Shared by every activity, service and broadcast intent created here; a null value makes their
   * getOriginalIntent throw, since they delegate to it.
   */
  private DecoratedIntent decoratedIntent;

  public DecoratedIntentFactoryImpl(DecoratedIntent decoratedIntent) {
    this.decoratedIntent = decoratedIntent;
  }

  @Override public DecoratedIntent createActivityIntent(Intent intent) {
    return new ActivityIntent(intent, decoratedIntent);
  }

  @Override public DecoratedIntent createServiceIntent(Intent intent) {
    return new ServiceIntent(intent, decoratedIntent);
  }

  @Override public DecoratedIntent createBroadcastIntent(Intent intent) {
    return new BroadcastIntent(intent, decoratedIntent);
  }

  @Override
  public DecoratedIntent createIntentStackToProcessInSameTime(ReadOnlyIntent originalIntent, DecoratedIntent... intent) {
    return new IntentStackDecorator(originalIntent, intent);
  }
}
