/*
 * Keeps flags and a stored percentage in a preferences file of its own, separate from
 * SettingStore's. The constructor is private, so getInstance, reached through
 * MyApplication.getPreferenceSettings, is the only way to get an instance.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User state of the app, kept in SharedPreferences.
 */
public class SharedPreferenceUtil {

	private static final String PREFS_NAME = "SharedPreferenceUtil";
	private static final String KEY_IS_USER_LOGGED_IN = "IsUserLoggedIn";
	private static final String KEY_ISSTATUS = "IsStatus";
	private static final String KEY_PERCENTAGE = "Percentage";

	private final SharedPreferences preferences;

	private SharedPreferenceUtil(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferenceUtil getInstance(Context context) {
		// Returns a new wrapper on each call; all of them use the same file, so they share their
		// values.
		return new SharedPreferenceUtil(context);
	}

	public boolean isUserLoggedIn() {
		return preferences.getBoolean(KEY_IS_USER_LOGGED_IN, false);
	}

	public void setIsUserLoggedIn(boolean loggedIn) {
		// commit saves synchronously before returning.
		preferences.edit().putBoolean(KEY_IS_USER_LOGGED_IN, loggedIn).commit();
	}

	public void setKEY_ISSTATUS(boolean isStatus) {
		preferences.edit().putBoolean(KEY_ISSTATUS, isStatus).commit();
	}

	/**
	 * The share of lines in good service, in percent, as last stored.
	 */
	public float getPercentage() {
		// Gives 0 until a percentage has been stored.
		return preferences.getFloat(KEY_PERCENTAGE, 0);
	}
}
