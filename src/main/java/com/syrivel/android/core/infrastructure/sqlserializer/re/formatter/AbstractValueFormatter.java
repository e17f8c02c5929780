/*
 * Base type for turning a raw SQLite column value into a display value; each subclass keeps the
 * column it applies to and a format string it interprets.
 */
package com.syrivel.android.core.infrastructure.sqlserializer.re.formatter;

public abstract class  AbstractValueFormatter {
    public final String column;
    protected final String format;

    public AbstractValueFormatter(String column, String format) {
        this.column = column;
        this.format = format;
    }

    public abstract Object format(String sqliteValue);
}
