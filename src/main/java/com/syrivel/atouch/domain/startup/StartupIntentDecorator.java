/*
 * Marker interface for intent decorators used at startup; it adds no members.
 */
package com.syrivel.atouch.domain.startup;

import com.syrivel.infrastructure.android.broadcastreceiver.decorator.IntentDecorator;

public interface StartupIntentDecorator extends IntentDecorator {

}
