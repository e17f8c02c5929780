/*
 * Contract for a statistic event that is delivered by calling send.
 */
package com.syrivel.atouch.infrastructure.android.statistic;

public interface Statistic {

    void send();
}
