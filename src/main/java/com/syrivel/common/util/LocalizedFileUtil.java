/*
 * Handles file names prefixed by a locale, as in "fr_FR.messages.properties": extracting,
 * stripping or adding the "xx_XX." prefix.
 */
package com.syrivel.common.util;

public class LocalizedFileUtil {

    private static final String LOCALE_REGEXP = "[a-z]{2,2}_[A-Z]{2,2}";

    public static String extractLocale(String fileName) {
        // The lookahead requires a dot right after the locale without consuming it, so
        // "fr_FR.a.txt" yields "fr_FR", and a name without the prefix yields the empty string.
        return StringUtil.extract(fileName, "^" + LOCALE_REGEXP + "(?=\\.)");
    }

    public static String extractRawFileName(String fileName) {
        return extractRawFileName(fileName, extractLocale(fileName));
    }

    public static String extractRawFileName(String fileName, String locale) {
        if (StringUtil.isNotNullAndNotEmpty(locale))
            return fileName.replaceAll(locale + "\\.", "");
        return fileName;
    }

    public static String localizedFileName(String fileName, String locale) {
        // The prefix is added only when absent, whereas localizeFileName always prepends it: with
        // locale fr_FR, "en_US.a" stays "en_US.a" here but becomes "fr_FR.en_US.a" there.
        if (fileName.matches("^" + LOCALE_REGEXP + "\\..*"))
            return fileName;
        return locale + "." + fileName;
    }

    public static String localizeFileName(String fileName, String locale) {
        return locale + "." + fileName;
    }

    public static String unLocalizeFileName(String fileName) {
        return fileName.replaceAll("^" + LOCALE_REGEXP + "\\.", "");
    }
}
