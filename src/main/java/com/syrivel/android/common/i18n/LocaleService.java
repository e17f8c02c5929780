/*
 * Returns the raw stored user locale string without parsing it, read through the ApplicationDAO
 * under the same key that LocaleDAO reads.
 */
package com.syrivel.android.common.i18n;

import com.syrivel.android.common.persistence.ApplicationDAO;

import java.util.Locale;

public class LocaleService
{
	private static final String PARAM_USER_LOCALE = "USER_LOCALE";
	private static final Locale UNKNOWN_LOCALE = new Locale("unkown_UNKNOWN");

	private final ApplicationDAO dao;

	public LocaleService(ApplicationDAO dao)
	{
		this.dao = dao;
	}

	public String getApplicationLocaleAsString()
	{
		return dao.readString(PARAM_USER_LOCALE);
	}
}
