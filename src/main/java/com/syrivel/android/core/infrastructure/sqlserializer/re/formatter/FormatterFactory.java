/*
 * Builds date-time formatters that all share one locale, read from LocaleService once at
 * construction, so picking up a locale change needs a new factory.
 */
package com.syrivel.android.core.infrastructure.sqlserializer.re.formatter;

import android.content.Context;

import com.syrivel.atouch.infrastructure.android.locale.LocaleService;

import java.util.Locale;

public class FormatterFactory {
    private final Locale locale;

    public FormatterFactory(Context context) {
        this.locale = LocaleService.getUserCurrentLocaleDefaultEnglish(context);
    }

    public DateTimeFormatter buildDateTimeFormatter(String columnName, String format) {
        return new DateTimeFormatter(columnName, format, locale);
    }

    public DateTimeStyleFormatter buildDateTimeStyleFormatter(String columnName, String format) {
        return new DateTimeStyleFormatter(columnName, format, locale);
    }

    /**
     * Returned in Locale.toString form, such as "en_US" for English in the US.
     */
    public String getLocaleString() {
        return locale.toString();
    }
}
