/*
 * Converts between a Locale and an underscore-joined language and country string, so output of
 * localeToString reads back through stringToLocale.
 */
package com.syrivel.android.common.i18n;

import java.util.Locale;

public class LocaleUtils
{
	private static final String LANGUAGE_AND_COUNTRY_SEPARATOR = "_";

	public static String localeToString(Locale locale)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(locale.getLanguage());

		// A language-only locale gives, for example, just "fr".
		if (locale.getCountry().length() > 0)
		{
			sb.append(LANGUAGE_AND_COUNTRY_SEPARATOR);
			sb.append(locale.getCountry());
		}

		return sb.toString();
	}

	public static Locale stringToLocale(String userLocaleAsString)
	{
		// For "en_US" this yields language "en" and country "US", and any parts after the second
		// are dropped.
		String[] userLocale = userLocaleAsString.split("_");
		String language = userLocale[0];
		// the country part is optional, as written by localeToString
		if (userLocale.length < 2)
		{
			return new Locale(language);
		}
		String country = userLocale[1];

		return new Locale(language, country);
	}
}
