/*
 * Declares how callers build decorated intents: one per launch kind from a plain Intent, plus one
 * that groups already decorated intents under a given original intent.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.decorator;

import android.content.Intent;

import com.syrivel.domain.intent.ReadOnlyIntent;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

public interface DecoratedIntentFactory {

    public DecoratedIntent createActivityIntent(Intent intent);

    public DecoratedIntent createServiceIntent(Intent intent);

    public DecoratedIntent createBroadcastIntent(Intent intent);

    /**
     * Each varargs element becomes one member of the group, in the order given.
     */
    public DecoratedIntent createIntentStackToProcessInSameTime(ReadOnlyIntent originalIntent, DecoratedIntent... intent);
}
