/*
 * Map menu screen: the bottom buttons switch to the other tab screens through
 * FavoriteActivity.tab, and each map button starts OpenMapActivity with its label.
 */
package com.sellevia.nycbustracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Lists the maps. Each button's text is the title that OpenMapActivity opens.
 */
public class OverallMapActivity extends Activity {

	/**
	 * Layout ids of the map buttons; each id must name a Button, because the click handler casts
	 * the view to read its text.
	 */
	private static final int[] MAP_BUTTONS = { R.id.subway, R.id.night_subway, R.id.Man, R.id.Bx, R.id.Brkln,
			R.id.Qns, R.id.Si, R.id.Si_Exp };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_overall);

		FavoriteActivity.tab(this, R.id.fav, FavoriteActivity.class);
		FavoriteActivity.tab(this, R.id.bus, HomeFragment.class);
		FavoriteActivity.tab(this, R.id.sbs, SBSActivity.class);
		FavoriteActivity.tab(this, R.id.alert, BusStatusActivity.class);

		for (int id : MAP_BUTTONS) {
			findViewById(id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This screen is not finished here, unlike on a tab switch, so Back returns to
					// it from a map.
					Intent intent = new Intent(OverallMapActivity.this, OpenMapActivity.class);
					intent.putExtra("title", ((Button) v).getText().toString());
					startActivity(intent);
				}
			});
		}
	}
}
