/*
 * Reads the stored user locale string from an ApplicationDAO and turns it into a Locale, or
 * returns a fixed placeholder locale.
 */
package com.syrivel.android.common.i18n;

import com.syrivel.android.common.persistence.ApplicationDAO;

import java.util.Locale;

public class LocaleDAO
{
	private static final String PARAM_USER_LOCALE = "USER_LOCALE";
	private static final Locale UNKNOWN_LOCALE    = new Locale("unkown_UNKNOWN");

	private ApplicationDAO dao;

	public LocaleDAO(ApplicationDAO dao)
	{
		this.dao = dao;
	}

	public Locale readUserLocale()
	{
		String userLocaleAsString = dao.readString(PARAM_USER_LOCALE);
		// An empty stored string counts as no saved locale.
		if (userLocaleAsString.length() > 0)
		{
			return LocaleUtils.stringToLocale(userLocaleAsString);
		}

		return UNKNOWN_LOCALE;
	}
}
