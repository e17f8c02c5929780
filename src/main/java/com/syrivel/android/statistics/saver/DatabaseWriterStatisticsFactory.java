/*
 * Factory for statistics: each createStatistic call returns a launcher that, when sent, queues the
 * event for local storage and schedules the backend upload.
 */
package com.syrivel.android.statistics.saver;

import android.content.Context;

import com.syrivel.atouch.infrastructure.android.statistic.Statistic;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticsFactory;

public class DatabaseWriterStatisticsFactory implements StatisticsFactory {

	@Override
	public Statistic createStatistic(Context context, String action, String actionFrom, String... actionParameters) {
		return new DatabaseWriterStatisticsServiceLauncher(context, action, actionFrom, actionParameters);
	}
}
