/*
 * Turns Date values into display strings and parses strings into Dates. Each public formatter
 * reads a pattern from a string resource through the given Context and passes it to formatDate.
 * formatDate gets a fresh SimpleDateFormat in the device default locale from
 * SimpleDateFormatCache. Parsing instead takes an explicit pattern and locale from the caller.
 */
package com.syrivel.android.core.utils;

import android.content.Context;

import com.syrivel.android.R;

import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * Returns null instead of throwing when the text does not match the pattern or any other
	 * exception occurs, such as a null argument, so callers must check the result.
	 */
	public static Date parseDate(String date, String format, Locale locale) {
		try {
			return SimpleDateFormatCache.getSimpleDateFormat(format, locale)
					.parse(date);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The pattern is applied in the device default locale rather than a chosen one, so month and
	 * weekday names follow the system language.
	 */
	private static String formatDate(Date date, String format) {
		return SimpleDateFormatCache.getSimpleDateFormat(format).format(date);
	}

	public static String formatLongWeekdayLongMonth(Context context, Date date) {
		return formatDate(date,
				context.getString(R.string.date_format_weekdaylong_monthlong_day));
	}

	public static String formatShortDayShortMonth(Context context, Date date) {
		return formatDate(date,
				context.getString(R.string.date_format_weekdayshort_monthshort_day));
	}

	public static String formatShortDayShortMonthYear(Context context, Date date) {
		return formatDate(
				date,
				context.getString(R.string.date_format_weekdayshort_monthshort_day_year));
	}

	public static String formatShortDayShortMonthAndHour(Context context,
			Date date) {
		return formatDate(
				date,
				context.getString(R.string.date_format_weekdayshort_monthshort_day_hour_minute));
	}

	public static String formatHourOnly(Context context, Date date) {
		return formatDate(date, context.getString(R.string.date_format_hour_only));
	}

	public static String formatHourMinute(Context context, Date date) {
		return formatDate(date, context.getString(R.string.date_format_hour_minute));
	}

	public static String formatHourAndWeekDayName(Context context, Date date) {
		return formatDate(date, context.getString(R.string.date_format_hour_weekday));
	}

	public static String formatLongWeekdayLongMonthAndHour(Context context,
			Date date) {
		return formatDate(
				date,
				context.getString(R.string.date_format_weekdaylong_monthlong_day_hour_minute));
	}

	public static String formatLongMonthAndHour(Context context, Date date) {
		return formatDate(date, context.getString(R.string.date_format_monthlong_day_number_hour_minute));
	}

	public static String formatHourExtensionOnly(Context context, Date date) {
		return formatDate(date, context.getString(R.string.date_format_am_pm));
	}

}
