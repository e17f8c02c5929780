/*
 * Converts between Locale objects and strings of the form language or language_country, split and
 * joined on an underscore.
 */
package com.syrivel.atouch.infrastructure.android.locale;

import java.util.Locale;

public class LocaleUtils {
	
	public static final String LANGUAGE_AND_COUNTRY_SEPARATOR = "_";

	public static Locale localeFromString(String pLocale) {
		
		String[] lLanguage = pLocale.split(LANGUAGE_AND_COUNTRY_SEPARATOR);
		
		String lLanguageName = lLanguage[0];
		
		String lCountryName = "";
		
		// For "fr" the split has one element, so reading index 1 throws and the country stays
		// empty. "fr_CA" gives Locale fr, CA, and parts past the second are dropped.
		try {
			
			lCountryName = lLanguage[1];
			
		} catch(IndexOutOfBoundsException lException) {

			// country name is not defined in the String at all
		}
		
		return new Locale(lLanguageName, lCountryName);
	}
	
	public static String localeToString(Locale pLocale) {
		
		StringBuilder lBuilder = new StringBuilder();
		
		lBuilder.append(pLocale.getLanguage());
		
		// A locale without a country yields just the language: Locale fr with no country becomes
		// "fr".
		if(pLocale.getCountry().length() > 0) {
			
			lBuilder.append(LANGUAGE_AND_COUNTRY_SEPARATOR);
			lBuilder.append(pLocale.getCountry());
		}
		
		return lBuilder.toString();
	}	
	
	public static String extractLanguageFromLocale(String pLocale) {

		return pLocale.split(LANGUAGE_AND_COUNTRY_SEPARATOR)[0];
	}
	
	public static String extractCountryFromLocale(String pLocale) {

		String[] lLanguage = pLocale.split(LANGUAGE_AND_COUNTRY_SEPARATOR);

		return lLanguage.length > 1 ? lLanguage[1] : "";
	}

	
}
