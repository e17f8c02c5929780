/*
 * Sends one event statistic, given its EventStatType, a component key and a data string.
 */
package com.syrivel.domain.service;

import com.syrivel.infrastructure.android.service.data.EventStatType;

public interface EventStatSender {
    public void sendEventStat(EventStatType eventStatType, String componentKey, String data);
}
