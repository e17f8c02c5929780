/*
 * Reads the user's locale from preferences, either as stored, with UNKNOWN_LOCALE replaced by
 * Locale.US, or as a language_COUNTRY string built by LocaleUtils.
 */
package com.syrivel.atouch.infrastructure.android.locale;

import android.content.Context;

import com.syrivel.android.core.settings.SherpaPreferences;

import java.util.Locale;

public class LocaleService {

	public static Locale getUserCurrentLocaleDefaultEnglish(Context pContext) {
		
		Locale lUserLocale = SherpaPreferences.open(pContext).getUserCurrentLocale();
				
		if(lUserLocale.equals(SherpaPreferences.UNKNOWN_LOCALE)) {
			
			return Locale.US;
		} else {

			return lUserLocale;
		}
	}
	
	public static String getUserCurrentLocaleAsString(Context pContext) {
		
		// There is no US fallback here: an unknown locale is formatted as stored.
		return LocaleUtils.localeToString(getUserCurrentLocale(pContext));
	}
	
	public static Locale getUserCurrentLocale(Context pContext) {
		
		return SherpaPreferences.open(pContext).getUserCurrentLocale();
	}
}
