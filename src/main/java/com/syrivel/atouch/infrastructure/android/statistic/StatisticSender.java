/*
 * Entry point for sending statistic events. Each send checks PolicyManager.canSendStats and that
 * the origin is non-empty, then asks the plugin loader for one StatisticsFactory, builds a
 * Statistic from the event data and sends it. The EventStatType and current-page overloads both
 * lead into the string version.
 */
package com.syrivel.atouch.infrastructure.android.statistic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.gdpr.PolicyManager;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.infrastructure.android.service.data.EventStatType;

public class StatisticSender {

    public static void send(final Context context, final String eventType, @NonNull final String eventFrom, final String... params) {
        if (PolicyManager.canSendStats(context) && StringUtils.isNotNullAndNotEmpty(eventFrom)) {
            // A NullStatisticsFactory is passed to the plugin loader as the default
            // implementation.
            StatisticsFactory statisticsFactory = PluginFactory.loadSingleImplementationOf(StatisticsFactory.class, new NullStatisticsFactory());
            Statistic statistic = statisticsFactory.createStatistic(context, eventType, eventFrom, params);
            statistic.send();
        } else {
            // Reached when the policy check fails as well as when eventFrom is null or empty.
            Log.d(StatisticSender.class.getName(), "eventType or eventFrom cannot be empty!");
        }
    }

    public static void send(final Context context, final EventStatType eventType, @NonNull final String eventFrom, final String... params) {
        send(context, eventType.getType(), eventFrom, params);
    }

    /**
     * Uses the page id held by ATouchApplication as eventFrom, so nothing is sent if that id is
     * null or empty.
     */
    public static void sendFromCurrentPage(final Context context, final EventStatType eventStatType, final String... params) {
        send(context, eventStatType, ATouchApplication.getStatisticCurrentPageId(), params);
    }
}
