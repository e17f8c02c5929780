/*
 * Reads the current locale as a string, in whatever form the implementation uses.
 */
package com.syrivel.atouch.domain.locale;

public interface LocaleDataProvider {

    String readCurrentLocale();
}
