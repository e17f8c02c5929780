/*
 * Reformats a stored SQLite date string into locale-specific text using a pattern. The constructor
 * builds both formatters, and format parses the value and then reformats it, returning the input
 * unchanged when either step fails.
 */
package com.syrivel.android.core.infrastructure.sqlserializer.re.formatter;

import com.syrivel.android.core.utils.SimpleDateFormatCache;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeFormatter extends AbstractValueFormatter {
    protected SimpleDateFormat inputSdf;
    protected DateFormat outputSdf;
    private final Locale locale;

    public DateTimeFormatter(String column, String format, Locale locale) {
        super(column, format);
        this.locale = locale;

        buildFormatters(format, locale);
    }

    /**
     * Called from the constructor after super() has stored column and format, so overrides may
     * read this.format; subclasses replace it to choose a different output formatter.
     */
    protected void buildFormatters(String format, Locale locale) {
        inputSdf = SimpleDateFormatCache.getSQLDateFormat();

        outputSdf = SimpleDateFormatCache.getSimpleDateFormat(format, locale);
    }

    @Override
    public Object format(String sqliteValue) {
        // A null input makes parse throw, and unparseable text throws ParseException; both land in
        // the catch, so neither escapes to the caller.
        try {
            Date valueAsDate = inputSdf.parse(sqliteValue);
            return outputSdf.format(valueAsDate);
        } catch (Exception e) {
            // Unable to format, return value as is
            return sqliteValue;
        }
    }

    public Locale getLocale() {
        return locale;
    }
}
