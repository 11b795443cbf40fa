/*
 * Displays the activity_recent layout as an activity screen, adding no logic of its own to it.
 */
package com.sellevia.nycbustracker;

import android.app.Activity;
import android.os.Bundle;

public class RecentSearchActivity extends Activity {
    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        // Activity requires the superclass onCreate call and throws SuperNotCalledException if it
        // is skipped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);
    }
}
