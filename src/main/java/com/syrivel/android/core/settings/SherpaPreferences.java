/*
 * Wraps the app's private preference file in an instance API. Open builds a wrapper around the
 * file named by a string resource, and typed getters and store methods read or commit single keys;
 * storeString, storeBoolean, storeInt, storeLong and storeFloat return whether the commit
 * succeeded. Named accessors built on these cover first-launch flags, the user locale, map layer
 * filters, agenda reminders, per-locale database revisions, a sync block flag, an inbox badge and
 * file checksums. The first-launch flag is read once per process into a static field. The last
 * full sync time lives in the same file but goes through SharedPreferencesService.
 */
package com.syrivel.android.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.locale.LocaleUtils;
import com.syrivel.common.util.StringUtil;

import java.util.Locale;

public class SherpaPreferences {

	public static final String PARAM_TEMPORARY_BADGE = "param_temporal_badge_inbox";
	public static final String PARAM_USER_LOCALE = "USER_LOCALE";
	/**
	 * Returned by getUserCurrentLocale when no locale is stored; compare against this constant
	 * rather than testing for null.
	 */
	public static final Locale UNKNOWN_LOCALE = new Locale("unknown_UNKNOWN");
	public static final float FLOAT_ZERO = 0;

	/**
	 * Prefix for checksum keys: storeChecksum appends the file name, so "a.zip" gives
	 * "param_synchronized_file_prefix_a.zip".
	 */
	private static final String PARAM_DOWNLOADED_FILE = "param_synchronized_file_prefix_";
	private static final String PARAM_MAP_LAYER_FILTER_ID = "PARAM_MAP_LAYER_FILTER_ID";
	private static final String PARAM_SURVEY_ALREADY_FILLED = "survey_already_filled";
	private static final String PARAM_AGENDA_REMINDER_TIME = "param_agenda_reminder_time";
	private static final String PARAM_AGENDA_REMINDER_VIBRATION = "param_agenda_reminder_vibration";
	private static final String PARAM_AGENDA_REMINDER_SOUND = "param_agenda_reminder_sound";
	private static final String PARAM_AGENDA_REMINDER_ENABLED = "param_agenda_reminder_enabled";
	private static final String PARAM_FIRST_LAUNCH = "first_launch";
	private static final String PARAM_SHOW_IN_FIRST_LAUNCH = "show_in_first_launch";
	private static final String PARAM_SHOW_LOGIN_PAGE_IN_FIRST_LAUNCH = "show_login_page_in_first_launch";
	private static final String PARAM_DISPLAY_UPDATE_MESSAGE = "display_update_message";
	private static final String PARAM_SYNCHRONIZATION_BLOCKED = "param_synchronization_blocked";
	private static final String DB_VERSION = "DB_VERSION";
	private static final String PARAM_LAST_FULL_SYNCHRONIZATION_TIME = "param_last_synchronization_time";


	private SharedPreferences prefs;
	/**
	 * Static, so the answer read by the first instance stays fixed for the rest of the process,
	 * even after setApplicationLoaderActivityFinished stores false.
	 */
	private static Boolean isFirstLaunch;


	private SherpaPreferences(Context context) {
		// Uses the same file-name resource as SharedPreferencesService, so both classes see the
		// same keys.
		prefs = context.getSharedPreferences(resolvePreferenceFileName(context), Context.MODE_PRIVATE);
		// An absent key counts as a first launch; only wrappers created while the static field is
		// still null read it.
		if (isFirstLaunch == null)
			isFirstLaunch = getBoolean(PARAM_FIRST_LAUNCH, true);
	}

	public static SherpaPreferences open(Context context) {
		return new SherpaPreferences(context);
	}

	public void remove(String param_id) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(param_id);
		editor.commit();
	}

	/**
	 * Removes every key in the file, including the first-launch, sync-block and last-sync values,
	 * though the cached isFirstLaunch keeps its value.
	 */
	public void clearAll() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public Locale getLocale(String key, Locale defaultValue) {
		String locale = prefs.getString(key, "");
		if (locale.length() > 0) {
			return LocaleUtils.localeFromString(locale);
		}
		return defaultValue;
	}

	public Short[] getShortArray(String key) {
		String concatenatedString = getString(key);
		if (concatenatedString.equals("")) {
			return new Short[] {};
		}
		// Uses the same semicolon format that storeLayersFilterID writes through combine; a
		// non-numeric token makes parseShort throw NumberFormatException.
		String[] resultsAsString = concatenatedString.split(";");
		Short[] results = new Short[resultsAsString.length];
		for (int i = 0; i != resultsAsString.length; i++) {
			results[i] = Short.parseShort(resultsAsString[i]);
		}
		return results;
	}

	public float getFloat(String key) {
		return prefs.getFloat(key, FLOAT_ZERO);
	}

	public boolean storeString(String param_id, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(param_id, value);
		return editor.commit();
	}

	public String[] getStringArray(String localesKey) {
		String concatenated = getString(localesKey);
		// An empty or absent value gives a one-element array holding "", not an empty array;
		// "fr,en" gives {"fr", "en"}.
		return concatenated.split(",");
	}

	public boolean storeStringArray(String param_id, String... values) {
		String concatenated = StringUtil.joinWithComma(values);
		return storeString(param_id, concatenated);
	}

	public boolean storeBoolean(String key, boolean booleanValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, booleanValue);
		return editor.commit();
	}

	public boolean storeInt(String key, int intValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, intValue);
		return editor.commit();
	}

	public boolean storeLong(String key, long longValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, longValue);
		return editor.commit();
	}

	public boolean storeFloat(String key, float floatValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key, floatValue);
		return editor.commit();
	}

	private static <T> String combine(T[] array, String separator) {
		int m = array.length;
		// Returns null for an empty array; storing a null string removes the key, so getShortArray
		// then returns an empty array.
		if (m == 0)
			return null;
		StringBuilder builder = new StringBuilder();
		builder.append(array[0].toString());
		for (int i = 1; i < m; i++) {
			builder.append(separator);
			builder.append(array[i].toString());
		}
		return builder.toString();
	}

	public boolean storeLocale(String key, Locale value) {
		String localeString = LocaleUtils.localeToString(value);
		this.storeString(key, localeString);
		return false;
	}

	public boolean isApplicationFirstLaunch() {
		// Unboxes the static flag set in the constructor, so it reflects the value stored when the
		// first wrapper of this process was opened.
		return isFirstLaunch;
	}

	public void setApplicationLoaderActivityFinished() {
		// The first_launch value only affects isApplicationFirstLaunch after the process restarts,
		// while notApplicationLoaderActivityFinished returns false at once.
		this.storeBoolean(PARAM_FIRST_LAUNCH, false);
		this.storeBoolean(PARAM_SHOW_IN_FIRST_LAUNCH, false);
	}

	public boolean notApplicationLoaderActivityFinished() {
		// True until setApplicationLoaderActivityFinished has stored false, including on a fresh
		// install where the key is absent.
		return this.getBoolean(PARAM_SHOW_IN_FIRST_LAUNCH, true);
	}

	public void setFirstLaunchShowingLogingPageDone() {
		this.storeBoolean(PARAM_SHOW_LOGIN_PAGE_IN_FIRST_LAUNCH, false);
	}

	public boolean needToShowLogInPageInFirstLaunch() {
		// Defaults to true, so the login page is due until setFirstLaunchShowingLogingPageDone
		// runs.
		return this.getBoolean(PARAM_SHOW_LOGIN_PAGE_IN_FIRST_LAUNCH, true);
	}

	public boolean isUpdateMessageDisplayable() {
		// Defaults to true; once storeUpdateMessageDisplayable writes false, this stays false
		// until the key is removed or the file is cleared.
		return this.getBoolean(PARAM_DISPLAY_UPDATE_MESSAGE, true);
	}

	public boolean storeUpdateMessageDisplayable() {
		return this.storeBoolean(PARAM_DISPLAY_UPDATE_MESSAGE, false);
	}

	/*
	 * FONCTIONS UNIQUES POUR CE QUI CONCERNE LA CARTO
	 */
	public Short[] getStoreLayersFilterID() {
		return this.getShortArray(PARAM_MAP_LAYER_FILTER_ID);
	}

	public boolean storeLayersFilterID(Short[] filterIDs) {
		String shortConcatenation = combine(filterIDs, ";");
		return this.storeString(PARAM_MAP_LAYER_FILTER_ID, shortConcatenation);
	}

	public boolean storeSurveyAlreadyFilled() {
		return this.storeBoolean(PARAM_SURVEY_ALREADY_FILLED, true);
	}

	public Locale getUserCurrentLocale() {
		return this.getLocale(PARAM_USER_LOCALE, UNKNOWN_LOCALE);
	}

	public String getUserCurrentLocaleAsString() {
		return LocaleUtils.localeToString(this.getLocale(PARAM_USER_LOCALE, UNKNOWN_LOCALE));
	}

	public boolean storeUserLocale(Locale currentLocale) {
		return this.storeLocale(PARAM_USER_LOCALE, currentLocale);
	}

	/*
	 * AGENDA VALUES
	 */
	public boolean isAgendaReminderSoundActivated() {
		// Sound and vibration both default to on when never stored.
		return this.getBoolean(PARAM_AGENDA_REMINDER_SOUND, true);
	}

	public boolean isAgendaReminderVibrationActivated() {
		return this.getBoolean(PARAM_AGENDA_REMINDER_VIBRATION, true);
	}

	public boolean storeAgendaReminderSound(boolean value) {
		return this.storeBoolean(PARAM_AGENDA_REMINDER_SOUND, value);
	}

	public boolean storeAgendaReminderVibration(boolean value) {
		return this.storeBoolean(PARAM_AGENDA_REMINDER_VIBRATION, value);
	}

	/*
	 * Synchronisation
	 */
	public int resolveLastLocaleRevision(String locale) {
		// The key is DB_VERSION, an underscore and the locale, so "fr" gives "DB_VERSION_fr";
		// returns 0 if that locale was never stored.
		return this.getInt(DB_VERSION + "_" + locale);
	}

	public boolean storeLastLocaleRevision(String locale, String revision) {
		// Integer.valueOf parses the revision text, so "12" is stored as 12; non-numeric text
		// throws NumberFormatException before anything is written.
		return this.storeInt(DB_VERSION + "_" + locale, Integer.valueOf(revision));
	}

	public boolean isSynchronizationBlocked() {
		// Defaults to false, so synchronization is allowed until blockSynchronization runs.
		return this.getBoolean(PARAM_SYNCHRONIZATION_BLOCKED);
	}

	public void blockSynchronization() {
		this.storeBoolean(PARAM_SYNCHRONIZATION_BLOCKED, true);
	}

	public void unblockSynchronization() {
		this.storeBoolean(PARAM_SYNCHRONIZATION_BLOCKED, false);
	}

	public int getInboxBadge() {
		return this.getInt(PARAM_TEMPORARY_BADGE);
	}

	public void decrementInboxBadge() {
		int badge = this.getInt(PARAM_TEMPORARY_BADGE);
		// Only a positive badge is decremented, so it never drops below zero and nothing is
		// written at 0; for example, 2 becomes 1.
		if (badge > 0) {
			this.storeInt(PARAM_TEMPORARY_BADGE, --badge);
		}
	}

	public void setInboxBadge(int badge) {
		this.storeInt(PARAM_TEMPORARY_BADGE, badge);
	}

	public void storeChecksum(String filename, String checksum) {
		this.storeString(PARAM_DOWNLOADED_FILE + filename, checksum);
	}

	private static String resolvePreferenceFileName(Context context) {
		return context.getString(R.string.preference);
	}

	public static String getUserDataPushUrl(Context context) {
		return context.getString(R.string.push_user_data_url);
	}

	public static String getRessourceUrl(Context context) {
		return context.getString(R.string.ressource_url);
	}


	public static void setLastFullSynchronisationTime(Context context, long l) {
		// Static and context-based, unlike the instance methods, yet it writes to the same
		// preference file; getLastFullSynchronisationTime returns 0 when never set.
		SharedPreferencesService.storePreference(context, PARAM_LAST_FULL_SYNCHRONIZATION_TIME, l);
	}

	public static long getLastFullSynchronisationTime(Context context) {
		return SharedPreferencesService.getLong(context, PARAM_LAST_FULL_SYNCHRONIZATION_TIME, 0);
	}
}
