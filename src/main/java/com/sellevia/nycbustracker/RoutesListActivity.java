package com.sellevia.nycbustracker;

import android.app.Activity;

/**
 * SearchFragment only constructs it; it is never started.
 */
public class RoutesListActivity extends Activity {
}
