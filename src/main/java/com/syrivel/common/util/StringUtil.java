/*
 * String helpers: tests for null or empty, regex extraction of the first or last match, quoting,
 * and joining with a separator.
 */
package com.syrivel.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil
{
    public static String EMPTY_STRING = "";
    public static final String COMMA = ",";
    public static final String SPACE = " ";

    public static boolean isNotNullAndNotEmpty(String str)
    {
        // null counts as empty, while a whitespace-only string counts as not empty.
        return str != null && !str.equals("");
    }

    public static boolean isNullOrEmpty(String str)
    {
        return !isNotNullAndNotEmpty(str);
    }

    public static String extract(String string, String regexp) {
        Pattern pattern = Pattern.compile(regexp);
        Matcher matcher = pattern.matcher(string);

        // find returns the leftmost match, so extract("a1b22", "\\d+") returns "1"; with no match
        // the result is the empty string.
        if (matcher.find())
        {
            return matcher.group();
        }

        return EMPTY_STRING;
    }

    public static String extractLastPart(String string, String regexp) {
        Pattern pattern = Pattern.compile(regexp);
        Matcher matcher = pattern.matcher(string);
        String mostRight = EMPTY_STRING;

        // Matches are scanned left to right without overlap and the last one wins, so
        // extractLastPart("a1b22", "\\d+") returns "22".
        while (matcher.find())
        {
            mostRight = matcher.group();
        }

        return mostRight;
    }

    /**
     * Appends a line feed ("\n") to the given string
     *
     * @param stringToBeModified   : the String to be modified
     */
    public static String appendLN(String stringToBeModified) {
        return stringToBeModified + "\n";
    }

    public static String surroundWithQuotes(String stringToBeModified) {
        return "\'" + stringToBeModified + "\'";
    }

    public static String joinWithSpace(String ... se) {
        return join(SPACE, se);
    }

    public static String joinWithComma(String ... se) {
        return join(COMMA, se);
    }

    public static String join(String joinBy, String ... se) {
        StringBuilder r = new StringBuilder();
        for(String s : se) {
            // The separator is added only once the builder is non-empty, so leading empty strings
            // vanish: join(",", "", "a") gives "a", while join(",", "a", "", "b") gives "a,,b".
            if(r.length() > 0) {
                r.append(joinBy);
            }

            r.append(s);
        }

        return r.toString();
    }
}
