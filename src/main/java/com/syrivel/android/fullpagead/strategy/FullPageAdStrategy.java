/*
 * Maps a decorated intent to the intent to use in its place, possibly the same one.
 */
package com.syrivel.android.fullpagead.strategy;

import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

public interface FullPageAdStrategy {
    DecoratedIntent applyStrategy(DecoratedIntent intent);
}
