/*
 * Wraps one private preferences file; every instance, including each new one that getInstance
 * creates, reads and writes the same stored values.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the app, kept in SharedPreferences.
 */
public class SettingStore {

	private static final String PREFS_NAME = "SettingStore";
	private static final String PRE_IS_GOT_SEARCH_ROUTE_DATA = "IsGotSerachRouteData";
	private static final String APP_VERSION = "App_Version";

	private final SharedPreferences preferences;

	public SettingStore(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static SettingStore getInstance(Context context) {
		return new SettingStore(context);
	}

	/**
	 * True once the search database was copied.
	 */
	public boolean getPRE_IsGotSerachRouteData() {
		// Defaults to false on a fresh install.
		return preferences.getBoolean(PRE_IS_GOT_SEARCH_ROUTE_DATA, false);
	}

	public void setPRE_IsGotSerachRouteData(boolean isGot) {
		// commit writes synchronously, so a read right after this call sees the new value.
		preferences.edit().putBoolean(PRE_IS_GOT_SEARCH_ROUTE_DATA, isGot).commit();
	}

	public String getApp_Version() {
		// Gives "" when no version has ever been stored.
		return preferences.getString(APP_VERSION, "");
	}

	public void setApp_Version(String version) {
		preferences.edit().putString(APP_VERSION, version).commit();
	}
}
