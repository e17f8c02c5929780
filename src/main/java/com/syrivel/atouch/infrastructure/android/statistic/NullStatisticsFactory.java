/*
 * Factory that ignores every argument and returns a fresh NullStatistics, so the statistics it
 * creates send nothing.
 */
package com.syrivel.atouch.infrastructure.android.statistic;

import android.content.Context;

public class NullStatisticsFactory implements StatisticsFactory {

    @Override
    public Statistic createStatistic(Context context, String eventType, String eventFrom, String... params) {
        return new NullStatistics();
    }
}
