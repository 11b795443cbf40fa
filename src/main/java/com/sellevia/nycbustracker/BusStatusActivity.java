/*
 * Shows the transit service-status feed in a list, lets the user cycle its ordering, and opens
 * other screens. RssFeedTask parses the feed into the shared rssStr field in the background. Its
 * onPostExecute then sorts the list by the current sortMode, moves sortMode one step along, and
 * binds a new adapter. The task runs on each resume while online, on the refresh icon, and on each
 * tap of the sort button. After binding, it reads a stored percentage and maps it to a letter
 * grade kept in the grade field.
 */
package com.sellevia.nycbustracker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelix.RssReaderListAdapter_Status;
import com.util.Common;
import com.util.MyApplication;
import com.util.ReverseOrder;
import com.util.RssFeedStructure;
import com.util.SharedPreferenceUtil;
import com.util.SortingOrder;
import com.util.XmlHandler;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BusStatusActivity extends Activity {

	public static final String ARG_CATEGORY = "Status";

	SharedPreferenceUtil mPreferenceSetting;

	ListView _rssFeedListView;
	List<RssFeedStructure> rssStr;
	List<JSONObject> jobs;
	private RssReaderListAdapter_Status _adapter;
	private ProgressDialog Dialog;
	String sortMode = "";
	String mode = "";
	int progressStatus = 0;
	private int i = 0;
	private Handler handler = new Handler();
	float per;
	String grade;
	private static int progress;

	ImageView refreshStatus;

	Button sort_Btn;
	ProgressBar progressBar;
	Context context;
	RssReaderListAdapter_Status rssReaderListAdapter;
	TextView TextviewTime;
		

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_status2);

		// Clears the stored status flag each time this screen is created.
		SharedPreferenceUtil.getInstance(this).setKEY_ISSTATUS(false);

		mPreferenceSetting = MyApplication.getInstance(this)
				.getPreferenceSettings();

		_rssFeedListView = (ListView) findViewById(R.id.rssfeed_listview);
		refreshStatus = (ImageView) findViewById(R.id.refreshStatus);
		TextviewTime = (TextView)findViewById(R.id.TextviewTime);
		Dialog = new ProgressDialog(BusStatusActivity.this);
		// Read once here and again after every successful load in RssFeedTask.
		per = mPreferenceSetting.getPercentage();
		Log.e("percentage ", "percentage >>>:" + per + ".");

		progress = 0;

		refreshStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Common.isConnectedToInternet(BusStatusActivity.this)) {
					// Offline taps do nothing at all: no fetch, no timestamp change and no dialog.
					new RssFeedTask().execute();
					DateFormat dateFormat= DateFormat.getTimeInstance();
					Date date = new Date();
					String systemTime = dateFormat.format(date);
					TextviewTime.setText("Updated @ "+systemTime);
					// The dialog runs for a fixed time and does not track the task just started.
					Progress();
				}
			}
		});

		// The fav, bus, sbs and maps buttons each open another screen with activity animations
		// turned off.
		Button fav = (Button) findViewById(R.id.fav);
		fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(BusStatusActivity.this,
						FavoriteActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				overridePendingTransition(0, 0);
				startActivity(i);
			}
		});

		Button bus = (Button) findViewById(R.id.bus);
		bus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(BusStatusActivity.this, HomeFragment.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				overridePendingTransition(0, 0);
				startActivity(i);
			}
		});

		Button sbs = (Button) findViewById(R.id.sbs);
		sbs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(BusStatusActivity.this, SBSActivity.class);
				overridePendingTransition(0, 0);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				overridePendingTransition(0, 0);
				startActivity(i);
			}
		});

		Button mapRefresh = (Button) findViewById(R.id.maps);
		mapRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(BusStatusActivity.this, OverallMapActivity.class);
				overridePendingTransition(0, 0);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				overridePendingTransition(0, 0);
				startActivity(i);
			}
		});

		sort_Btn = (Button) findViewById(R.id.sort);
		sort_Btn.setText("Change Sorting Mode");

		sort_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// sortMode only moves forward in RssFeedTask.onPostExecute. The cycle is "" to
				// "sort", "sort" to "reverse", "reverse" to "normal", then back to "". The button
				// text names the ordering the next run will give.
				if (sortMode.equalsIgnoreCase("")) {
					sortMode = "sort";
				}

				if (sortMode.equalsIgnoreCase("sort")) {
					sortMode = "sort";
					sort_Btn.setText("Change Reverse Mode");
					new RssFeedTask().execute();

				} else if (sortMode.equalsIgnoreCase("reverse")) {
					sortMode = "reverse";
					sort_Btn.setText("Change Normal Mode");
					new RssFeedTask().execute();

				} else if (sortMode.equalsIgnoreCase("normal")) {
					// sortMode is left as "normal" here; onPostExecute resets it to "" and leaves
					// the list in feed order.
					sort_Btn.setText("Change Sorting Mode");
					new RssFeedTask().execute();
				}

			}
		});

	}

	/**
	 * Shows a cancelable spinner, then dismisses it from a worker thread after five seconds,
	 * however long any RssFeedTask takes.
	 */
	public void Progress() {
		final ProgressDialog ringProgressDialog = ProgressDialog.show(BusStatusActivity.this, "Please wait ...", "Downloading  ...", true);
		ringProgressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If the sleep is interrupted, the exception is swallowed and the dialog
					// closes early.
					Thread.sleep(5000);
				} catch (Exception e) {
				}
				ringProgressDialog.dismiss();
			}
		}).start();

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (Common.isConnectedToInternet(BusStatusActivity.this)) {
				new RssFeedTask().execute();

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches and parses the status feed on a worker thread, then orders and shows it on the UI
	 * thread. Each run advances sortMode by one step.
	 */
	private class RssFeedTask extends AsyncTask<String, Void, String> {

		private ProgressDialog Dialog;
		String response = "";

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				XmlHandler  handler = new XmlHandler();
				// rssStr is replaced only when parsing returns. If it throws, the previous list,
				// or null, is what onPostExecute sorts and shows.
				rssStr = handler
						.getLatestArticles("http://web.mta.info/status/serviceStatus.txt");
				Log.e("", "size" + rssStr.size());

			} catch (Exception e) {
			}
			// Always returns the empty response; onPostExecute reads the shared rssStr instead.
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// Example trace: the first sort tap runs with "sort", which sorts by SortingOrder and
			// sets "reverse". The next tap sorts by ReverseOrder and sets "normal". The one after
			// that shows feed order and sets "".
			if (sortMode.equalsIgnoreCase("sort")) {
				sortMode = "reverse";
				if (rssStr != null) {
					Collections.sort(rssStr, new SortingOrder());
				}
			}

			else if (sortMode.equalsIgnoreCase("reverse")) {
				sortMode = "normal";
				Collections.reverseOrder();
				if (rssStr != null) {
					Collections.sort(rssStr, new ReverseOrder());
				}
			}

			else {
				// Covers "" and "normal", so a refresh or resume with either value also resets the
				// cycle.
				sortMode = "";
			}

			/**
			 * Updating parsed feed data into ListView
			 * */

			if (rssStr != null) {
				try {
					// A fresh adapter is built on every run, so the list always reflects the
					// latest rssStr.
					_adapter = new RssReaderListAdapter_Status(BusStatusActivity.this,rssStr);
					_rssFeedListView.setAdapter(_adapter);

					Log.e("percentage", " " + mPreferenceSetting.getPercentage() + "%");

					per = mPreferenceSetting.getPercentage();
					// Bands step down in threshold order: at least 70 is A+, then three points per
					// grade down to 58 for B-, 53 for C+ and 45 for C. For example, 62.5 fails 64
					// and passes 61, giving "B".
					if (per >= 70)

						grade = "A+";
					else if ((per < 70) && (per >= 67))
						grade = "A";
					else if ((per < 67) && (per >= 64))
						grade = "B+";
					else if ((per < 64) && (per >= 61))
						grade = "B";
					else if ((per < 61) && (per >= 58))
						grade = "B-";
					else if ((per < 58) && (per >= 53))
						grade = "C+";
					else if ((per < 53) && (per >= 45))
						grade = "C";
					else
						grade = "D";
				} catch (Exception e) {
				}
			}
		}
	}
}
