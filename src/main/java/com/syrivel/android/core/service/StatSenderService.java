/*
 * Adapts the domain EventStatSender interface to the Android statistics sender, passing the stored
 * context so each event is reported from the current page.
 */
package com.syrivel.android.core.service;

import android.content.Context;

import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.domain.service.EventStatSender;
import com.syrivel.infrastructure.android.service.data.EventStatType;

/**
 * {@link EventStatSender} sending event stats from the current page
 */
public class StatSenderService implements EventStatSender {
    private final Context context;

    public StatSenderService(Context context) {
        this.context = context;
    }

    @Override
    public void sendEventStat(EventStatType eventType, String fieldNameOutput, String fieldValueOutput) {
        // Forwards all three arguments unchanged, together with the context given at construction.
        StatisticSender.sendFromCurrentPage(context, eventType, fieldNameOutput, fieldValueOutput);
    }
}
