/*
 * Single lookup contract: given the triggering intent, return candidate full-page ads; each
 * implementation decides which intent data, if any, selects them.
 */
package com.syrivel.android.fullpagead.repository;

import com.syrivel.android.fullpagead.FullPageAd;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

import java.util.List;

public interface FullPageAdRepository {
    List<FullPageAd> find(DecoratedIntent intent);
}
