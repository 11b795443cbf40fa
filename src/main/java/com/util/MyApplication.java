package com.util;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application class, named in the manifest.
 */
public class MyApplication extends Application {

	public static MyApplication getInstance(Context context) {
		return (MyApplication) context.getApplicationContext();
	}

	public SharedPreferenceUtil getPreferenceSettings() {
		return SharedPreferenceUtil.getInstance(this);
	}
}
