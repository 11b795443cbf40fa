package com.sellevia.nycbustracker;

import android.app.Activity;
import android.os.Bundle;

/**
 * Search tips, opened by the "search tip" text of the search screens.
 */
public class WebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_for_search_error);
	}
}
