package com.sellevia.nycbustracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The first screen after Splash, and where Back on the tab screens leads: the saved routes and stops,
 * listed by StopListFragment.showMyRoutes.
 */
public class FavoriteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.savedroutes);

		tab(this, R.id.bus, HomeFragment.class);
		tab(this, R.id.sbs, SBSActivity.class);
		tab(this, R.id.maps, OverallMapActivity.class);
		tab(this, R.id.alert, BusStatusActivity.class);

		new StopListFragment().showMyRoutes(this);
	}

	/**
	 * Makes a bottom button switch to another tab screen, as the tab screens do.
	 */
	static void tab(final Activity screen, int buttonId, final Class<?> target) {
		screen.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(screen, target);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				screen.overridePendingTransition(0, 0);
				screen.startActivity(intent);
				screen.finish();
			}
		});
	}
}
