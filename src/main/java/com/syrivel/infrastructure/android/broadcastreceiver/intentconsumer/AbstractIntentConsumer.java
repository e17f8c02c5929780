/*
 * Chains intent handlers: each consumer tests the intent's action and either handles the intent or
 * hands it to the next consumer, so consume returns true only if some link in the chain handled
 * it.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.intentconsumer;

import android.content.Context;
import android.content.Intent;

public abstract class AbstractIntentConsumer {

    private AbstractIntentConsumer nextConsumer;

    /**
     * Returns this, not handler, so each link has to be set on its own consumer.
     */
    public AbstractIntentConsumer setNext(AbstractIntentConsumer handler) {
        nextConsumer = handler;
        return this;
    }

    public boolean consume(Context context, Intent intent) {
        return consume(context, intent.getAction(), intent);
    }

    private boolean consume(Context context, String action, Intent intent) {
        if (canConsumeAction(action, intent)) {
            doConsume(context, intent);
            return true;
        } else if (nextConsumer != null) {
            return nextConsumer.consume(context, action, intent);
        }

        return false;
    }

    protected abstract boolean canConsumeAction(String action, Intent intent);

    protected abstract void doConsume(Context context, Intent intent);
}
