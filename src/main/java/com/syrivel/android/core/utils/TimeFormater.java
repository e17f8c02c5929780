/*
 * Turns a count of elapsed seconds into a localized phrase with a single unit, and measures the
 * seconds elapsed since a past instant.
 */
package com.syrivel.android.core.utils;

import android.content.Context;

import com.syrivel.android.R;

import java.util.Date;

public class TimeFormater {

	private final static int ONE_MINUTE_IN_SECONDS = 60;

	private final static int ONE_HOUR_IN_SECONDS = ONE_MINUTE_IN_SECONDS * 60;

	private final static int ONE_DAY_IN_SECONDS = ONE_HOUR_IN_SECONDS * 24;

	public static String formatElapsedTime(Context context, long timeToFormat) {
		int resId;
		// Bounds are inclusive and division truncates. For example, 60 stays 60 seconds, 61 gives
		// 1 minute, 3600 gives 60 minutes, 86400 gives 24 hours and 90000 gives 1 day. Negative
		// input stays in seconds.
		if (timeToFormat <= ONE_MINUTE_IN_SECONDS) {
			resId = R.string.second;
		} else if (timeToFormat <= ONE_HOUR_IN_SECONDS) {
			timeToFormat /= ONE_MINUTE_IN_SECONDS;
			resId = R.string.minute;
		} else if (timeToFormat <= ONE_DAY_IN_SECONDS) {
			timeToFormat /= ONE_HOUR_IN_SECONDS;
			resId = R.string.hour;
		} else {
			timeToFormat /= ONE_DAY_IN_SECONDS;
			resId = R.string.day;
		}
		return formatTime(context, timeToFormat, resId);
	}

	private static String formatTime(Context context, long time, int resId) {
		// Only values above 1 use the plural resource, so 0 and 1 share the singular form. The
		// number and the unit name are passed as the format arguments.
		return context
				.getString(
						time > 1 ? R.string.formatedTime_morethanoneunit
								: R.string.formatedTime, time,
						context.getString(resId));
	}

	public static long resolveElapsedTimeInSecondsSince(Date date) {
		Date currentDate = new Date();
		// The millisecond difference divided by 1000 truncates toward zero, and a future date
		// gives a negative count.
		return (currentDate.getTime() - date.getTime()) / 1000;
	}

	public static long resolveElapsedTimeInSecondsSince(long timeInMilis) {
		Date now = new Date();
		return (now.getTime() - timeInMilis) / 1000;
	}

}
