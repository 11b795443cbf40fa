/*
 * Empty activity: it sets no content view, so its window shows nothing.
 */
package com.sellevia.nycbustracker;

import android.app.Activity;
import android.os.Bundle;

public class InboxTweetsActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
