/*
 * Pass-through strategy: applyStrategy returns the given intent itself, so no repository is
 * queried.
 */
package com.syrivel.android.fullpagead.strategy;

import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

class NullStrategy implements FullPageAdStrategy {
    @Override
    public DecoratedIntent applyStrategy(DecoratedIntent intent) {
        return intent;
    }
}
