/*
 * Startup task that picks a locale, saves it in preferences and applies it to the process and to
 * the context's resources. The device default is kept when ShowService supports it. Otherwise
 * ShowService picks a locale from the device language. A SET_LOCALE statistic carrying the locale
 * string is sent only while the preference check reports the loader activity as not finished.
 */
package com.syrivel.atouch.infrastructure.android.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.ShowService;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.atouch.infrastructure.android.task.ApplicationStartupTask;
import com.syrivel.infrastructure.android.service.data.EventStatType;

import java.util.Locale;

public class InitializeUserLocaleTask implements ApplicationStartupTask {
	
	@Override
	public void run(Context pContext) {
		
		Locale lBestLocale = resolveBestSupportedLocale(pContext);
		
		storeUserLocale(pContext, lBestLocale);
		switchToLocale(pContext, lBestLocale);
		
		if (SherpaPreferences.open(pContext).notApplicationLoaderActivityFinished()) {
			
			StatisticSender.send(pContext, EventStatType.SET_LOCALE, "initLocale", lBestLocale.toString());
		}
	}
	
	private Locale resolveBestSupportedLocale(Context pContext) {
		
		Locale lDeviceLocale = Locale.getDefault();
		
		if (ShowService.isLocaleSupportedByShow(pContext, lDeviceLocale)) {
			
			return lDeviceLocale;
		}
		
		Locale lBestLocale = ShowService.findShowLocaleFromLanguage(pContext, lDeviceLocale.getLanguage());
		
		Logger.getLogger().d(LocaleService.class, "Best locale resolved : " + lBestLocale);
		
		return lBestLocale;
	}
	
	private void switchToLocale(Context pContext, Locale pLocale) {

		Logger.getLogger().d(LocaleService.class, "Switching locale to " + pLocale);
		
		// Locale.setDefault changes the default for the whole process, so a later run of this task
		// in the same process starts from the chosen locale rather than the device's.
		Locale.setDefault(pLocale);
		
		Configuration config = new Configuration();
		config.locale = pLocale;
		
		Resources resources = pContext.getResources();
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
	
	private boolean storeUserLocale(Context pContext, Locale pLocale) {

		Logger.getLogger().d(LocaleService.class, "Storing user locale : " + pLocale);
		
		return SherpaPreferences.open(pContext).storeUserLocale(pLocale);
	}
}
