/*
 * Builds SimpleDateFormat instances for a pattern together with a chosen locale, time zone or
 * resource string, and also supplies fixed patterns for database dates. Each method creates a new
 * instance on every call, so callers never share one formatter's mutable state.
 */
package com.syrivel.android.core.utils;

import android.content.Context;

import com.syrivel.atouch.infrastructure.android.locale.LocaleService;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class SimpleDateFormatCache {

    public static final String DATABASE_STANDARD_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String DATABASE_EDITION_CONFIG_FORMAT = "yyyy-MM-dd";

	public static SimpleDateFormat getSimpleDateFormat(String format) {
		return new SimpleDateFormat(format, Locale.getDefault());
	}

	public static SimpleDateFormat getSimpleDateFormat(String format, Locale locale) {
		return new SimpleDateFormat(format, locale);
	}

	/**
	 * The locale comes from LocaleService rather than the system default. The int overload first
	 * resolves the pattern from a string resource.
	 */
	public static SimpleDateFormat getSimpleDateFormatForCurrentLocale(Context context, String format) {
		Locale locale = LocaleService.getUserCurrentLocaleDefaultEnglish(context);
		return getSimpleDateFormat(format, locale);
	}

	public static SimpleDateFormat getSimpleDateFormatForCurrentLocale(Context context, int formatStringID) {
		Locale locale = LocaleService.getUserCurrentLocaleDefaultEnglish(context);
		return getSimpleDateFormat(context.getString(formatStringID), locale);
	}

	public static SimpleDateFormat getSimpleDateFormat(String format, TimeZone timeZone) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
		simpleDateFormat.setTimeZone(timeZone);
		return simpleDateFormat;
	}

	/**
	 * Locale.US keeps stored date text independent of the device language, so values written under
	 * one locale parse back under another.
	 */
	public static SimpleDateFormat getSQLDateFormat() {
		return getSimpleDateFormat(DATABASE_STANDARD_FORMAT,
				Locale.US);
	}

	public static SimpleDateFormat getEditionConfigSQLDateFormat() {
		return getSimpleDateFormat(DATABASE_EDITION_CONFIG_FORMAT,
				Locale.US);
	}

}
