/*
 * Supplies counters for the notification strategy named "suggestion"; canHandle matches that
 * exact, case-sensitive name, and newCounter returns a fresh NearMeSuggestionCounter on each call.
 */
package com.syrivel.suggestion;

import com.syrivel.atouch.domain.notification.NotificationCounter;
import com.syrivel.atouch.domain.notification.NotificationCounterFactory;

public class NearMeSuggestionCounterFactory implements NotificationCounterFactory {

    /**
     * Also used by NearMeSuggestionCounter as its CounterList key.
     */
    public static final String SUGGESTION_STRATEGY_NAME = "suggestion";

    @Override
    public boolean canHandle(String strategyName) {
        return SUGGESTION_STRATEGY_NAME.equals(strategyName);
    }

    @Override
    public NotificationCounter newCounter() {
        return new NearMeSuggestionCounter();
    }
}
