package com.logs;

import android.util.Log;

/**
 * Error log of the app, written to android.util.Log.
 */
public class Logger {

	private static final String TAG = "NYCBusTracker";

	public static void errorLog(String message) {
		errorLog(TAG, message);
	}

	public static void errorLog(String tag, String message) {
		Log.e(tag, "" + message);
	}
}
