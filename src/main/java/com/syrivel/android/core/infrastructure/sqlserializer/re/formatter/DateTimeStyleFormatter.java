/*
 * Variant of the date-time formatter whose format string names a DateFormat style rather than a
 * pattern. Keywords in the string choose a date, time or combined style for the given locale,
 * while the stored value is parsed the same way as in the parent.
 */
package com.syrivel.android.core.infrastructure.sqlserializer.re.formatter;

import com.syrivel.android.core.utils.SimpleDateFormatCache;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date time formatter which uses styles of {@link DateFormat} instead of specific format values. Eg: "short" instead of "dd/MM/yyyy"
 */
public class DateTimeStyleFormatter extends DateTimeFormatter {
    /**
     * Keywords are searched for as substrings of the lowercased format, so case and surrounding
     * words do not matter; for example, "Date Short" matches both date and short.
     */
    private static String SUBSTRING_DATE = "date";
    private static String SUBSTRING_LONG = "long";
    private static String SUBSTRING_MEDIUM = "medium";
    private static String SUBSTRING_SHORT = "short";
    private static String SUBSTRING_TIME = "time";

    public DateTimeStyleFormatter(String columnName, String format, Locale locale) {
        super(columnName, format, locale);
    }

    @Override
    protected void buildFormatters(String format, Locale locale) {
        // Runs during the parent constructor; the format parameter is not used here because
        // getStyle reads this.format, which AbstractValueFormatter has already set.
        inputSdf = SimpleDateFormatCache.getSQLDateFormat();

        outputSdf = getStyle(locale);
    }

    @Override
    public Object format(String sqliteValue) {
        try {
            Date valueAsDate = inputSdf.parse(sqliteValue);
            return outputSdf.format(valueAsDate);
        } catch (Exception e) {
            // Unable to format, return value as is
            return sqliteValue;
        }
    }

    /**
     * Returns the DateFormat style over the specified format. Ex: "date short" -> {@link DateFormat#SHORT}
     */
    private DateFormat getStyle(Locale locale) {
        // Format must be non-null. Date keywords are checked before time keywords, and within each
        // group short wins over medium, which wins over long. So "datetime long" yields a long
        // date instance and "time short medium" a short time instance.
        String formatLowercase = this.format.toLowerCase();

        if (formatLowercase.contains(SUBSTRING_DATE)) {
            if (formatLowercase.contains(SUBSTRING_SHORT)) {
                return DateFormat.getDateInstance(DateFormat.SHORT, locale);
            } else if (formatLowercase.contains(SUBSTRING_MEDIUM)) {
                return DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
            } else if (formatLowercase.contains(SUBSTRING_LONG)) {
                return DateFormat.getDateInstance(DateFormat.LONG, locale);
            }
        }

        // Reached when there is no date keyword, or a date keyword with no size word; for example,
        // "date" alone falls through here and then to the default.
        if (formatLowercase.contains(SUBSTRING_TIME)) {
            if (formatLowercase.contains(SUBSTRING_SHORT)) {
                return DateFormat.getTimeInstance(DateFormat.SHORT, locale);
            } else if (formatLowercase.contains(SUBSTRING_MEDIUM)) {
                return DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
            } else if (formatLowercase.contains(SUBSTRING_LONG)) {
                return DateFormat.getTimeInstance(DateFormat.LONG, locale);
            }
        }

        // Fallback for any string without a recognised keyword pair: medium date and medium time
        // together in the given locale.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM, locale);

    }
}
