/*
 * Static string helpers for empty checks, regex matching and replacement, SQL quote escaping, URL
 * encoding and lenient boolean parsing. Empty checks compare against Constants.EMPTY_STRING, and
 * the regex helpers compile the given text as a pattern on each call.
 */
package com.syrivel.android.core.utils;

import com.syrivel.domain.Constants;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

public class StringUtils {

	public static boolean isNotNullAndNotEmpty(String string) {
		return string != null && !string.equals(Constants.EMPTY_STRING);
	}

	/**
	 * Returns true when called with no arguments, and stops at the first null or empty value.
	 */
	public static boolean isAllStringNotNullAndNotEmpty(String... values) {
		for (String currentValue : values) {
			if (!isNotNullAndNotEmpty(currentValue))
				return false;
		}
		return true;
	}

	public static boolean isNullOrEmpty(String string) {
		return !isNotNullAndNotEmpty(string);
	}

	public static String unescapeHTML(String string) {
		return StringEscapeUtils.unescapeHtml(string);
	}

	public static String replaceWithIgnoreCase(String text, String searchString,
			String replacement) {
		// searchString is compiled as a regex, so characters such as . or * are not literal.
		// quoteReplacement makes $ and \ in the replacement literal: replacing "cat" with "$1" in
		// "Cat cat" gives "$1 $1".
		Pattern compile = Pattern.compile(searchString, Pattern.CASE_INSENSITIVE);
		Matcher matcher = compile.matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	public static String encodeURL(String urlToEncode) {
		// Uses the platform default charset with form encoding, so spaces become +.
		return URLEncoder.encode(urlToEncode);
	}

	public static String escapeSQL(String stringToEscape) {
		if (StringUtils.isNullOrEmpty(stringToEscape))
			return "";
		// Backslashes are doubled first so that the backslashes added before double quotes are not
		// doubled again. O'Neil becomes O''Neil, and a"b becomes a\"b.
		return stringToEscape
				.replace("\\", "\\\\")
				.replace("\"", "\\\"")
				.replace("'", "''");
	}

	public static String unescapeSQL(String stringToUnescape) {
		if (stringToUnescape == null)
			return "";
		return stringToUnescape
                .replace("\\\\", "\\")
                .replace("\\\"", "\"")
                .replace("''", "'");
	}

	public static String resolveMatchedCaseInsensitiveString(String source,
			String regex) {
		return resolvedMatchedString(source,
				Pattern.compile(regex, Pattern.CASE_INSENSITIVE));
	}

	public static String resolveMatchedString(String source, String regex) {
		return resolvedMatchedString(source, Pattern.compile(regex));
	}

	private static String resolvedMatchedString(String source, Pattern compile) {
		Matcher matcher = compile.matcher(source);
		if (matcher.find())
			return matcher.group();
		return "";
	}

	public static int resolveFirstIndexOfCaseInsensitiveMatchedString(
			String source, String regex) {
		return resolveFirstIndexOfMatchedString(source,
				Pattern.compile(regex, Pattern.CASE_INSENSITIVE));
	}

	private static int resolveFirstIndexOfMatchedString(String source,
			Pattern compile) {
		Matcher matcher = compile.matcher(source);
		if (matcher.find())
			return matcher.start();
		return -1;
	}

	public static boolean stringStartsWithInsensitivePrefix(final String stringToTest, final String start) {
		return stringToTest.toLowerCase().startsWith(start.toLowerCase());
	}

	public static boolean parseBoolean(String value) {
		// Any value whose first character is t or T counts as true, so "true", "T" and "tx" return
		// true, while "yes" and "0" return false. A null value throws NullPointerException at
		// length().
		if ("1".equalsIgnoreCase(value) || (value.length() > 0 && "t".equalsIgnoreCase(value.substring(0, 1))))
			return true;
		return false;
	}

	public static String capitalize(String string) {
		return org.apache.commons.lang.StringUtils.capitalize(string);
	}

	public static String[] split(String string, String regex) {
		String[] split = string.split(regex);
		// A single element equal to Constants.EMPTY_STRING is replaced by
		// Constants.EMPTY_STRING_ARRAY, so callers get that array rather than a one-element
		// result.
		if (split.length == 1 && split[0].equals(Constants.EMPTY_STRING))
			return Constants.EMPTY_STRING_ARRAY;
		return split;
	}

	public static String replaceNullWithEmptyString(final String value) {
		return value == null ? "" : value;
	}
}
