/*
 * Statistic implementation whose send call does nothing at all.
 */
package com.syrivel.atouch.infrastructure.android.statistic;

public class NullStatistics implements Statistic {

    @Override
    public void send() {

    }
}
