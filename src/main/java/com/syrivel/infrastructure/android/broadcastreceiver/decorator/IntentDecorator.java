/*
 * Declares a step that takes a DecoratedIntent and a Context and returns a DecoratedIntent.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.decorator;

import android.content.Context;

import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

public interface IntentDecorator {

  /**
   * Shared string constant for implementations of this interface.
   */
  public static final java.lang.String DECORATE_INTENT_KEY = "DECORATE_INTENT_KEY";

  public DecoratedIntent decorate(DecoratedIntent decoratedIntent, Context context);
}
