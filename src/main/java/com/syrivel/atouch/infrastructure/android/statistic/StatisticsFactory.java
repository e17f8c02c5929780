/*
 * Builds a Statistic from a context, an event type, an origin and extra parameters.
 */
package com.syrivel.atouch.infrastructure.android.statistic;

import android.content.Context;

public interface StatisticsFactory {

    Statistic createStatistic(Context context, String eventType, String eventFrom, String... params);
}
