/*
 * Shows live arrivals and service alerts for one bus stop, whose code arrives as the "Code" intent
 * extra. onCreate builds a SIRI stop-monitoring URL from that code and starts
 * GetStopMonitoringdata. That task downloads the JSON off the main thread, parses it into
 * StopMonitoringModel objects and readStopAlertData records the response timestamp and alert list.
 * The models are then sorted and drawn into llMilesAway through addViewInList, whose helpers
 * ForMinutes and ForTime pass results back through shared fields read straight after each call. A
 * CountDownTimer started in onResume and cancelled in onPause reruns the fetch every 15 seconds,
 * and the favorite button adds or removes the stop in tbl_saveRoute. GetStopForuriMTANYCT,
 * GetStopForuriMTABC and GetStopCodeUrl form a chain that resolves searchString as a route and
 * then as a stop code, sharing the outer PDialog.
 */
package com.sellevia.nycbustracker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelix.CustomStopAlertAdapter;
import com.normelix.SaveRouteAdapter;
import com.connection.HttpProcess;
import com.connection.JsonParser;
import com.dalletia.DataBase;
import com.dalletia.DataBaseHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.logs.Logger;
import com.models.SavedRouteModel;
import com.models.SearchObject;
import com.models.StopMonitoringModel;
import com.models.StopsForRoutesModel;
import com.sellevia.nycbustracker.ObservableScrollView.Callbacks;
import com.util.Common;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The scroll callbacks and the View click listener are implemented with empty bodies; the buttons
 * are served by anonymous listeners set up in onCreate.
 */
public class StopMonitoringFragment extends Activity implements OnClickListener, Callbacks {
	public static final String ARG_CATEGORY = "category";

	/**
	 * Each user opens it and closes it around its own queries; showMyRoutes replaces it with an
	 * instance bound to the context it is given.
	 */
	private DataBase db;
	/**
	 * One cursor field is reused by the favorite check, the favorite click handler and
	 * showMyRoutes, and each of them closes it before returning.
	 */
	private Cursor c;
	public LocationManager mLocationManager;

	/**
	 * Outer progress dialog, shown by GetStopForuriMTANYCT.onPreExecute and dismissed by whichever
	 * lookup task ends the chain; GetStopMonitoringdata declares its own field with the same name.
	 */
	ProgressDialog PDialog;
	DataBaseHelper mdatabase;
	String strSearchDataId = "";
	public static CustomAutoCompleteView searchBox;
	public static ArrayAdapter<SearchObject> myAdapter;
	ListView listAlert;
	LinearLayout llAlert, llMilesAway;
	/**
	 * Overwritten for every model while the rows are built, so after the loop they hold the values
	 * of the last model.
	 */
	String destinationName, publishedLineName, present, ShortName;
	/**
	 * strResTime is the SIRI ResponseTimestamp set by readStopAlertData, and ForMinutes measures
	 * arrivals against it, so readStopAlertData has to run before any row is added.
	 */
	String strResTime, code;
	/**
	 * Read by the MTABC and stop-code fallbacks as the route term or stop code that is inserted
	 * into their URLs.
	 */
	String searchString;
	Animation rotation;
	private Location mLastLocation;
	ArrayList<StopsForRoutesModel> stopsForRoutesModels;
	/**
	 * Replaced by every fetch and then sorted in place before the rows are drawn.
	 */
	ArrayList<StopMonitoringModel> stopMonitoringModels;

	public final String TAG = "StopMonitoringFragment";
	TextView txt_stopName, txt_stopCode, txt_network, route, stopName, alert;
	TextView countdownTimer;
	String Id, LongName, Description, StopName;
	String stopUri;
	ImageView iv;
	/**
	 * Always the newest countdown, because onFinish replaces it; onPause cancels whichever one is
	 * current.
	 */
	private CountDownTimer timer;
	/**
	 * Set to true just before a timed refresh and cleared again in that task's onPreExecute.
	 */
	private boolean autoRefresh = false;
	/**
	 * Milliseconds left on the current countdown, updated on each tick, so a resume continues from
	 * there; the start value of 15000 makes the first refresh come 15 seconds after the first
	 * resume.
	 */
	long timeleft = 15000;
	private LinearLayout refresh;
	String Uri = "";
	ImageView backButton;
	private EditText RouteName;
	double lat, lng;
	private Button refreshButton;
	private LinearLayout ll_no_schedule, ll_stopName;
	private TextView tvTextBusStop;
	TextView tvTimerRefresh;
	private FrameLayout adContainerView;

	private AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	private Location location;

	/**
	 * Each callback only prints its own name; location updates do not reach the screen.
	 */
	private final LocationListener mLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			System.out.println("onLocationChanged");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			System.out.println("onStatusChanged");
		}

		@Override
		public void onProviderEnabled(String provider) {
			System.out.println("onProviderEnabled");
		}

		@Override
		public void onProviderDisabled(String provider) {
			System.out.println("onProviderDisabled");
		}
	};

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent() {

	}

	/**
	 * Requires extras that contain "Code", because both the bundle and code are used without null
	 * checks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_stop_monitoring);

		db = new DataBase(getBaseContext());

		llMilesAway = (LinearLayout) findViewById(R.id.ll_listMilesAway);
		llAlert = (LinearLayout) findViewById(R.id.ll_alert);
		ll_stopName = (LinearLayout) findViewById(R.id.ll_stopName);
		ll_no_schedule = (LinearLayout) findViewById(R.id.ll_no_schedule);
		iv = (ImageView) findViewById(R.id.refresh_icon);
		route = (TextView) findViewById(R.id.tv_route);
		listAlert = (ListView) findViewById(R.id.listAlert);

		alert = (TextView) findViewById(R.id.tv_alert);
		stopName = (TextView) findViewById(R.id.StopName);

		// Kept hidden until readStopAlertData finds at least one situation element.
		llAlert.setVisibility(LinearLayout.GONE);

		Bundle bundle = getIntent().getExtras();
		code = bundle.getString("Code");
		bundle.getString("stopName");
		// The stop code becomes the MonitoringRef query parameter; onCreate builds this URL again
		// every time, even when the activity reopens itself.
		stopUri = "http://bustime.mta.info/api/siri/stop-monitoring.json?key=YOUR_BUSTIME_API_KEY&MonitoringRef="
				+ code;
		ShortName = bundle.getString("ShortName");
		tvTextBusStop = (TextView) findViewById(R.id.tvTextBusStop);
		// Only the display drops the prefix, for example "MTA_308209" is shown as "Bus Stop:
		// 308209", while code keeps it for the URL and the database key.
		if (code.contains("MTA_")) {
			tvTextBusStop.setText("Bus Stop: " + code.replace("MTA_", ""));
		} else {
			tvTextBusStop.setText("Bus Stop: " + code);
		}

		// onPostExecute is posted to the main thread, so it cannot run before onCreate returns,
		// and every view looked up below exists by the time results arrive.
		new GetStopMonitoringdata(stopUri).execute("");

		mObservableScrollView = (ObservableScrollView) findViewById(R.id.ScrollView);
		mObservableScrollView.setCallbacks(this);
		backButton = (ImageView) findViewById(R.id.back);
		/*******************
		 * Banner ad
		 ********************/
		adContainerView = findViewById(R.id.adView_container);
		// The AdView is built in code and added to its container; the ad unit and adaptive size
		// must both be set before loadAd runs.
		adView = new AdView(this);
		adContainerView.addView(adView);
		adView.setAdUnitId(AD_UNIT_ID);
		loadBanner();
		// The listener fires on every layout pass and forwards the current scroll offset, but
		// onScrollChanged does nothing with it.
		ViewTreeObserver vto = mObservableScrollView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				onScrollChanged(mObservableScrollView.getScrollY());
			}
		});

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();

			}
		});

		// Toggles this stop in tbl_saveRoute, using the row whose Id equals code as the record of
		// whether it is a favorite.
		final ImageButton favorite = (ImageButton) findViewById(R.id.favorite2);
		favorite.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				db.open();
				// sqlEscapeString quotes the code, so a quote inside it cannot end the literal in
				// the where clause.
				c = db.fetchAlert("tbl_saveRoute", 1,
						"Id=" + DatabaseUtils.sqlEscapeString(code));

				// If a saved row exists, one tap deletes it at once; otherwise a naming dialog
				// opens and the row is only written when Save is pressed.
				if (c != null && c.getCount() > 0) {
					db.deleteAlert("tbl_saveRoute", 1,
							"Id=" + DatabaseUtils.sqlEscapeString(code));
					favorite.setBackground(getResources().getDrawable(
							R.drawable.favorite_icon1));

					Toast.makeText(StopMonitoringFragment.this,
							"Removed favorite", Toast.LENGTH_LONG).show();

				} else {

					Dialog dialog = new Dialog(StopMonitoringFragment.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialogsave);
					TextView header = (TextView) dialog.findViewById(R.id.text1);
					header.setText("Set Stop Name");
					dialog.show();

					// The name field is pre-filled with the stop code, so saving without typing
					// stores the code as the name.
					RouteName = (EditText) dialog.findViewById(R.id.RouteName);
					RouteName.setText(code);

					Button btnSave = (Button) dialog
							.findViewById(R.id.btnsave);
					btnSave.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							String Route_Name = RouteName.getText().toString();
							// addReminderDataInDatabase opens its own connection, because the
							// outer handler has already closed db by the time Save is tapped.
							addReminderDataInDatabase(Route_Name);
							dialog.dismiss();
							// The icon becomes filled only after a save, so closing the dialog any
							// other way leaves the stop unfavorited.
							favorite.setBackground(getResources().getDrawable(
									R.drawable.favorite_icon2));

						}
					});

				}
				// The cursor and database are closed as soon as the dialog is shown, not after
				// Save.
				c.close();
				db.close();
			}
		});

		mdatabase = new DataBaseHelper(this);
		// The icon's starting state comes from the same Id query that the click handler uses.
		db.open();
		c = db.fetchAlert("tbl_saveRoute", 1,
				"Id=" + DatabaseUtils.sqlEscapeString(code));
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			favorite.setBackground(getResources().getDrawable(
					R.drawable.favorite_icon2));
		} else {

			favorite.setBackground(getResources().getDrawable(
					R.drawable.favorite_icon1));
		}
		c.close();
		db.close();

	}

	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad
		// width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Density-independent width; for example 1080 px at density 3.0 gives an adaptive width of
		// 360.
		int adWidth =
				(int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
				this, adWidth);
	}

	/**
	 * The size must be set on the view before loadAd, which is why getAdSize runs first.
	 */
	private void loadBanner() {
		AdRequest adRequest = new AdRequest.Builder().build();
		
		AdSize adSize = getAdSize();
		
		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);
		
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	@Override
	public void onScrollChanged(int mScrollY) {

	}

	/**
	 * Restarts the countdown from timeleft, so leaving the screen and coming back does not reset
	 * the 15 seconds.
	 */
	private void timerResume() {
		timerStart(timeleft);
	}

	/**
	 * Stores the values in the column order that showMyRoutes reads back as indexes 1 to 6: name,
	 * LongName, Description, stopUri, ShortName, code; index 0 is the row number. LongName and
	 * Description stay null unless a lookup task has set them.
	 */
	public void addReminderDataInDatabase(String routeName) {

		String[] data = new String[] { routeName, LongName, Description,
				stopUri, ShortName, code };

		db.open();

		db.createAlert("tbl_saveRoute", 1, data);

		db.close();

		Toast.makeText(getBaseContext(),
				"Your favorite bus stop has been saved", Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Ticks every second only to record the time left; onFinish refreshes when a network is
	 * available and then always starts a new 15-second timer, so the cycle repeats until onPause
	 * cancels it.
	 */
	private void timerStart(long timeLengthMilli) {
		timer = new CountDownTimer(timeLengthMilli, 1000) {

			@Override
			public void onTick(long milliTillFinish) {
				timeleft = milliTillFinish;
			}

			@Override
			public void onFinish() {
				if (Common.isNetworkAvailable(StopMonitoringFragment.this)) {
					autoRefresh = true;
					new GetStopMonitoringdataRefresh(stopUri).execute("");
				} else {
					Toast.makeText(
							StopMonitoringFragment.this,
							"Unable to access server. Please check your Internet Connection.",
							Toast.LENGTH_LONG).show();
				}
				// The next cycle is scheduled even when offline, so the check is retried every 15
				// seconds.
				timerStart(TimeUnit.SECONDS.toMillis(15));
			}
		}.start();

	}

	/**
	 * Returns true only when Siri.ServiceDelivery.StopMonitoringDelivery[0].MonitoredStopVisit
	 * exists as an array; an empty array still counts, while malformed JSON or any missing key
	 * returns false.
	 */
	public boolean readStopCodeData(String result) {

		try {
			JSONObject json = new JSONObject(result);

			JSONObject objSiri = json.getJSONObject("Siri");
			JSONObject objServiceDelivery = objSiri
					.getJSONObject("ServiceDelivery");
			JSONArray objStopMonitoringDelivery = objServiceDelivery
					.getJSONArray("StopMonitoringDelivery");

			JSONObject object = objStopMonitoringDelivery.getJSONObject(0);

			JSONArray arrayMonitoredStopVisit = object
					.getJSONArray("MonitoredStopVisit");
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Last step of the lookup chain. It opens StopMonitoringFragment only when readStopCodeData
	 * accepts the response. It dismisses the outer PDialog, which an earlier step must have shown.
	 */
	public class GetStopCodeUrl extends AsyncTask<String, Integer, String> {
		/**
		 * These fields hide the outer uri and searchString inside this task.
		 */
		String uri, searchString;

		public GetStopCodeUrl(String uri, String searchString) {
			this.uri = uri;
			this.searchString = searchString;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;

			// Only spaces are percent-encoded; every other character goes into the request
			// unchanged.
			uri = uri.replace(" ", "%20");
			try {
				// An IOException becomes the sentinel "-1", which onPostExecute checks before
				// parsing.
				result = HttpProcess.postDataOnServer(uri);
			} catch (IOException e) {
				e.printStackTrace();
				result = "-1";
			}

			Logger.errorLog("@Response download :: " + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// Parsing happens only when the response is not the failure sentinel and still has
			// characters after trimming.
			if (!result.equals("-1") && result != ""
					&& result.trim().length() > 0) {

				boolean isStopCodeAvailable = readStopCodeData(result);
				if (!isStopCodeAvailable) {
					PDialog.dismiss();
					return;
				}

				if (Common.isNetworkAvailable(StopMonitoringFragment.this)) {
					// The activity is reopened with CLEAR_TOP; the new instance rebuilds its URL
					// from the Code extra in onCreate.
					Intent intent = new Intent(StopMonitoringFragment.this,
							StopMonitoringFragment.class);
					// Zero transition animations together with FLAG_ACTIVITY_NO_ANIMATION make the
					// restart look like an in-place refresh.
					overridePendingTransition(0, 0);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.putExtra("StopUri", uri);
					intent.putExtra("Code", searchString);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					overridePendingTransition(0, 0);
					startActivity(intent);
				} else {
					Toast.makeText(
							StopMonitoringFragment.this,
							"Unable to access server. Please check your Internet Connection.",
							Toast.LENGTH_LONG).show();
				}

				try {
					PDialog.dismiss();
				} catch (Exception e) {
				}

			} else {
				PDialog.dismiss();
			}
		}
	}

	/**
	 * Second lookup step: asks the stops-for-route service for the MTABC_ route and opens
	 * StopListFragment when it lists a route; a failed or empty response hands searchString to
	 * GetStopCodeUrl as a stop code. It shows no dialog of its own.
	 */
	public class GetStopForuriMTABC extends AsyncTask<String, Integer, String> {
		String uriMTABC;

		public GetStopForuriMTABC(String uriMTABC) {
			this.uriMTABC = uriMTABC;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;

			uriMTABC = uriMTABC.replace(" ", "%20");
			try {
				result = HttpProcess.postDataOnServer(uriMTABC);
			} catch (IOException e) {
				e.printStackTrace();
				result = "-1";
			}

			Logger.errorLog("@Response download :: " + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			if (!result.equals("-1") && result != ""
					&& result.trim().length() > 0) {
				// A non-empty list supplies the route details that are passed on to
				// StopListFragment.
				stopsForRoutesModels = JsonParser.readStopRouteData(result);
				if (stopsForRoutesModels != null
						&& stopsForRoutesModels.size() > 0) {
					// Every pass reads element 0, so the fields end up holding the first route's
					// details whatever the list size.
					for (int i = 0; i < stopsForRoutesModels.size(); i++) {
						Description = stopsForRoutesModels.get(0)
								.getDescription();
						Id = stopsForRoutesModels.get(0).getId();
						LongName = stopsForRoutesModels.get(0).getLongName();
						ShortName = stopsForRoutesModels.get(0).getShortName();
					}
					if (Common.isNetworkAvailable(StopMonitoringFragment.this)) {
						{
							Intent intent = new Intent(
									StopMonitoringFragment.this,
									StopListFragment.class);
							overridePendingTransition(0, 0);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent.putExtra("Uri", uriMTABC);
							intent.putExtra("Description", Description);
							intent.putExtra("Id", Id);

							intent.putExtra("LongName", LongName);

							intent.putExtra("ShortName", ShortName);

							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							overridePendingTransition(0, 0);
							startActivity(intent);
						}
					} else {
						Toast.makeText(
								StopMonitoringFragment.this,
								"Unable to access server. Please check your Internet Connection.",
								Toast.LENGTH_LONG).show();
					}
				}
				// Any non-empty response ends the chain here, even one that parses to no routes,
				// so the stop-code fallback runs only for failed or blank responses.
				PDialog.dismiss();
			} else {
				String stopUri = "http://bustime.mta.info/api/siri/stop-monitoring.json?key=YOUR_BUSTIME_API_KEY&MonitoringRef="
						+ searchString;
				new GetStopCodeUrl(stopUri, searchString).execute("");
			}
		}
	}

	/**
	 * First lookup step; it shows the shared PDialog and tries the route as a MTA NYCT route
	 * before falling back to MTABC_.
	 */
	public class GetStopForuriMTANYCT extends AsyncTask<String, Integer, String> {
		String uriMTNYCT;

		public GetStopForuriMTANYCT(String uriMTNYCT) {
			this.uriMTNYCT = uriMTNYCT;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// ProgressDialog.show already displays the dialog; keeping it in the outer field lets
			// the later tasks in the chain dismiss it.
			PDialog = ProgressDialog
					.show(StopMonitoringFragment.this, "", "Please wait...");
			PDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;

			uriMTNYCT = uriMTNYCT.replace(" ", "%20");
			try {
				result = HttpProcess.postDataOnServer(uriMTNYCT);
			} catch (IOException e) {
				e.printStackTrace();
				result = "-1";
			}

			Logger.errorLog("@Response download :: " + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			if (!result.equals("-1") && result != ""
					&& result.trim().length() > 0) {
				stopsForRoutesModels = JsonParser.readStopRouteData(result);
				if (stopsForRoutesModels != null
						&& stopsForRoutesModels.size() > 0) {
					for (int i = 0; i < stopsForRoutesModels.size(); i++) {
						Description = stopsForRoutesModels.get(0)
								.getDescription();
						Id = stopsForRoutesModels.get(0).getId();
						LongName = stopsForRoutesModels.get(0).getLongName();
						ShortName = stopsForRoutesModels.get(0).getShortName();
					}
					if (Common.isNetworkAvailable(StopMonitoringFragment.this)) {
						Intent intent = new Intent(StopMonitoringFragment.this,
								StopListFragment.class);
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.putExtra("Uri", uriMTNYCT);
						intent.putExtra("Description", Description);
						intent.putExtra("Id", Id);

						intent.putExtra("LongName", LongName);

						intent.putExtra("ShortName", ShortName);

						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						overridePendingTransition(0, 0);
						startActivity(intent);
					} else {
						Toast.makeText(
								StopMonitoringFragment.this,
								"Unable to access server. Please check your Internet Connection.",
								Toast.LENGTH_LONG).show();
					}
				}
				PDialog.dismiss();
			} else {
				// The same searchString is retried under the MTABC_ route prefix.
				String uriMTABC = "http://bustime.mta.info/api/where/stops-for-route/MTABC_"
						+ searchString
						+ ".json?key=YOUR_BUSTIME_API_KEY&includePolylines=false&version=2";
				new GetStopForuriMTABC(uriMTABC).execute("");
			}
		}
	}

	/**
	 * Stores ResponseTimestamp before it looks for alerts, so strResTime is set even when the
	 * alert part then fails; a missing SituationExchangeDelivery makes getJSONArray throw, and the
	 * alert section keeps whatever visibility it had.
	 */
	public void readStopAlertData(String result) {
		try {
			JSONObject json = new JSONObject(result);
			JSONObject objSiri = json.getJSONObject("Siri");
			JSONObject objServiceDelivery = objSiri
					.getJSONObject("ServiceDelivery");
			strResTime = objServiceDelivery.getString("ResponseTimestamp");
			JSONArray objSituationExchangeDelivery = objServiceDelivery
					.getJSONArray("SituationExchangeDelivery");
			if (objSituationExchangeDelivery != null
					&& objSituationExchangeDelivery.length() > 0) {
				JSONObject object = objSituationExchangeDelivery
						.getJSONObject(0);
				JSONObject objSituations = object
						.getJSONObject("Situations");
				JSONArray objPtSituationElement = objSituations
						.getJSONArray("PtSituationElement");
				ArrayList<StopMonitoringModel> alertModels = new ArrayList<StopMonitoringModel>();

				for (int i = 0; i < objPtSituationElement.length(); i++) {

					JSONObject Json = objPtSituationElement.getJSONObject(i);
					alertModels.add(new StopMonitoringModel(Json));
					// The alert section becomes visible as soon as there is one situation element.
					llAlert.setVisibility(LinearLayout.VISIBLE);

				}
				CustomStopAlertAdapter adapter = new CustomStopAlertAdapter(
						this, alertModels);
				listAlert.setAdapter(adapter);

			} else {
				// An empty alert array hides the section and clears the alert text.
				llAlert.setVisibility(LinearLayout.GONE);
				alert.setText("");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same parsing and drawing as GetStopMonitoringdata but with no progress dialog, so the
	 * 15-second refreshes replace the rows without blocking the screen.
	 */
	public class GetStopMonitoringdataRefresh extends
			AsyncTask<String, Integer, String> {
		String uri;

		public GetStopMonitoringdataRefresh(String uri) {
			this.uri = uri;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (autoRefresh) {
				autoRefresh = false;
			}

		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;

			uri = uri.replace(" ", "%20");
			try {
				result = HttpProcess.postDataOnServer(uri);
			} catch (IOException e) {
				e.printStackTrace();
				result = "-1";
			}

			Logger.errorLog("result :: " + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			stopMonitoringModels = JsonParser
					.readStopMoniteringData(result);
			// Runs before the rows are built, so the minute counts use this response's timestamp
			// and not the previous one.
			readStopAlertData(result);
			if (stopMonitoringModels != null && stopMonitoringModels.size() > 0) {
				Logger.errorLog("stopMonitoringModels.size() :: "
						+ stopMonitoringModels.size());
				// A title is added whenever the published line name changes from the previous
				// model's, so the grouping depends on this sort putting equal lines next to each
				// other; sorted B1, B1, B3 gives a B1 title, two rows, a B3 title and one row.
				Collections.sort(stopMonitoringModels,
						StopMonitoringModel.ShortNameComparator);
				// Old rows are removed first so that a refresh replaces the list instead of
				// appending to it.
				llMilesAway.removeAllViews();
				ll_stopName.setVisibility(LinearLayout.VISIBLE);
				ll_no_schedule.setVisibility(LinearLayout.GONE);
				int j = 0;
				String value = "";
				while (j < stopMonitoringModels.size()) {

					StopName = stopMonitoringModels.get(j).getStopPointName();
					destinationName = stopMonitoringModels.get(j)
							.getDestinationName();
					publishedLineName = stopMonitoringModels.get(j)
							.getPublishedLineName();
					present = stopMonitoringModels.get(j).getPresentableDistance();

					Logger.errorLog("equals :: "
							+ publishedLineName.trim() + " :: " + value.trim());
					// value starts empty, so the first model always gets a title unless its line
					// name is blank.
					if (!publishedLineName.trim().equals(value.trim())) {
						Logger.errorLog("equals ::  :: In title is true");
						value = publishedLineName.trim();
						addViewInList(stopMonitoringModels.get(j), true);
					}
					addViewInList(stopMonitoringModels.get(j), false);
					j++;

				}

				route.setText("Buses en-route:");
				// The header shows the stop name from the last model in the loop.
				stopName.setText(StopName);

			} else {
				ll_stopName.setVisibility(LinearLayout.GONE);
				ll_no_schedule.setVisibility(LinearLayout.VISIBLE);
			}

		}
	}

	/**
	 * Outputs written by ForTime and read by addViewInList.
	 */
	String am_pm, HOUR, MINUTE, strDate, ExpectedArrivalTime,
			OriginAimedDepartureTime;
	private View mPlaceholderView;
	private ObservableScrollView mObservableScrollView;

	/**
	 * Initial load; it uses its own PDialog rather than the outer one and dismisses it at the end
	 * of onPostExecute whether or not data was found.
	 */
	public class GetStopMonitoringdata extends AsyncTask<String, Integer, String> {
		ProgressDialog PDialog;
		String uri;

		public GetStopMonitoringdata(String uri) {
			this.uri = uri;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PDialog = ProgressDialog.show(StopMonitoringFragment.this, "",
					"Please wait...");
			PDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;

			uri = uri.replace(" ", "%20");
			try {
				result = HttpProcess.postDataOnServer(uri);
			} catch (IOException e) {
				e.printStackTrace();
				result = "-1";
			}

			Logger.errorLog("result :: " + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			stopMonitoringModels = JsonParser
					.readStopMoniteringData(result);
			readStopAlertData(result);
			if (stopMonitoringModels != null && stopMonitoringModels.size() > 0) {
				Logger.errorLog("stopMonitoringModels.size() :: "
						+ stopMonitoringModels.size());
				Collections.sort(stopMonitoringModels,
						StopMonitoringModel.ShortNameComparator);
				llMilesAway.removeAllViews();
				ll_stopName.setVisibility(LinearLayout.VISIBLE);
				ll_no_schedule.setVisibility(LinearLayout.GONE);
				int j = 0;
				String value = "";
				while (j < stopMonitoringModels.size()) {
					StopName = stopMonitoringModels.get(j).getStopPointName();
					destinationName = stopMonitoringModels.get(j)
							.getDestinationName();
					publishedLineName = stopMonitoringModels.get(j)
							.getPublishedLineName();
					present = stopMonitoringModels.get(j).getPresentableDistance();

					Logger.errorLog("equals :: "
							+ publishedLineName.trim() + " :: " + value.trim());
					if (!publishedLineName.trim().equals(value.trim())) {
						Logger.errorLog("equals ::  :: In title is true");
						value = publishedLineName.trim();
						addViewInList(stopMonitoringModels.get(j), true);
					}
					addViewInList(stopMonitoringModels.get(j), false);

					j++;

				}

				route.setText("Buses en-route:");
				stopName.setText(StopName);

			} else {
				ll_stopName.setVisibility(LinearLayout.GONE);
				ll_no_schedule.setVisibility(LinearLayout.VISIBLE);
			}
			PDialog.dismiss();
		}
	}

	/**
	 * Inflates with attachToRoot false and adds the view only as the last step, so an exception in
	 * between drops the row silently. The four status blocks are checked in order and a later
	 * match overwrites an earlier setText; for example normalProgress with prevTrip first gets the
	 * minutes text and then the departure text.
	 */
	public void addViewInList(StopMonitoringModel model, boolean isTitle) {
		try {
			View view = null;

			if (isTitle) {
				view = getLayoutInflater().inflate(
						R.layout.item_title_one_stop, llMilesAway, false);
				TextView stop_title = (TextView) view
						.findViewById(R.id.tv_stop_title);

				stop_title.setText(model.getPublishedLineName() + " "
						+ model.getDestinationName());
			} else {
				Log.e("ISTITLE", " " + isTitle);
				view = getLayoutInflater().inflate(R.layout.item_list_one_stop,
						llMilesAway, false);
				TextView miles_away = (TextView) view
						.findViewById(R.id.tv_milesAway);

				ExpectedArrivalTime = model.getExpectedArrivalTime();
				OriginAimedDepartureTime = model.getOriginAimedDepartureTime();

				Log.e("ResponseTime", " " + strResTime);
				Log.e("DepartureTime", " "
						+ model.getOriginAimedDepartureTime());
				Log.e("PresentableDistance", " "
						+ model.getPresentableDistance());
				Log.e("ProgressRate", " " + model.getProgressRate());
				Log.e("ProgressStatus", " " + model.getProgressStatus());
				Log.e("ExpectedArrivalTime", " " + model.getExpectedArrivalTime());

				// Normal progress with an expected arrival shows colored minutes, the distance and
				// a clock arrival time; without one it shows only the distance.
				if (model.getProgressRate().equalsIgnoreCase("normalProgress")) {
					if (!ExpectedArrivalTime.equals("")) {
						ForMinutes();
						miles_away.setText(Html.fromHtml(showMinutesColor
								+ diffmin + " MINUTES, </b></font>"
								+ model.getPresentableDistance().trim()
								+ "<br>Arrival: " + sbArrivalTime));

					} else {
						miles_away.setText(model.getPresentableDistance().trim());
					}

				}
				// Overrides the text from the previous block for a vehicle still on its previous
				// trip, showing its scheduled departure or a layover note.
				if (model.getProgressRate().equalsIgnoreCase("normalProgress")
						&& model.getProgressStatus().equalsIgnoreCase(
								"prevTrip")) {
					if (!OriginAimedDepartureTime.equals("")) {
						ForTime();
						miles_away.setText(model.getPresentableDistance()
								.trim() + "\nDeparture: " + strDate);
					} else if (OriginAimedDepartureTime.equals("")) {
						miles_away.setText(model.getPresentableDistance().trim() + "\n (Scheduled layover at terminal)");
					}
				}
				// A vehicle at layover: the four combinations of present or empty arrival and
				// departure times each get their own text.
				if (model.getProgressRate().equalsIgnoreCase("noProgress")
						&& model.getProgressStatus().equalsIgnoreCase("layover")) {

					if (!ExpectedArrivalTime.equals("")
							&& !OriginAimedDepartureTime.equals("")) {
						ForMinutes();
						ForTime();
						miles_away
								.setText(Html
										.fromHtml(showMinutesColor
												+ diffmin
												+ " MINUTES, </b></font>"
												+ model.getPresentableDistance()
														.trim()
												+ "<br> (At the terminal, expected departure: "
												+ strDate + "<br> Arrival: "
												+ sbArrivalTime + ")"));
					} else if (ExpectedArrivalTime.equals("")
							&& !OriginAimedDepartureTime.equals("")) {

						ForTime();
						miles_away
								.setText(model.getPresentableDistance().trim()
										+ " (At the terminal)"
										+ "\nExpected Departure: "
										+ strDate + ")");
					} else if (!ExpectedArrivalTime.equals("")
							&& OriginAimedDepartureTime.equals("")) {

						ForMinutes();
						miles_away.setText(Html.fromHtml(showMinutesColor
								+ diffmin + " MINUTES, </b></font>"
								+ model.getPresentableDistance().trim()
								+ "<br>Arrival: " + sbArrivalTime));
					} else if (ExpectedArrivalTime.equals("")
							&& OriginAimedDepartureTime.equals("")) {

						miles_away.setText(model.getPresentableDistance().trim());
					}

				}
				// The status must equal "layover,prevTrip" exactly, ignoring case; a single
				// layover or prevTrip status does not match here.
				if (model.getProgressRate().equalsIgnoreCase("noProgress")
						&& model.getProgressStatus().equalsIgnoreCase(
								"layover,prevTrip")) {

					if (!ExpectedArrivalTime.equals("")
							&& !OriginAimedDepartureTime.equals("")) {
						ForMinutes();
						ForTime();
						miles_away
								.setText(Html
										.fromHtml(showMinutesColor
												+ diffmin
												+ " MINUTES, </b></font>"
												+ model.getPresentableDistance()
														.trim()
												+ " (At terminal)"
												+ "<br>Scheduled Departure: "
												+ strDate + "<br> Arrival: "
												+ sbArrivalTime));
					} else if (ExpectedArrivalTime.equals("")
							&& !OriginAimedDepartureTime.equals("")) {

						ForTime();
						miles_away.setText(model.getPresentableDistance().trim()
								+ " (At terminal)\nScheduled Departure: "
								+ strDate);
					} else if (!ExpectedArrivalTime.equals("")
							&& OriginAimedDepartureTime.equals("")) {

						ForMinutes();
						miles_away.setText(Html.fromHtml(showMinutesColor
								+ diffmin + " MINUTES, </b></font>"
								+ model.getPresentableDistance().trim()
								+ "<br>Arrival: " + sbArrivalTime));
					} else if (ExpectedArrivalTime.equals("")
							&& OriginAimedDepartureTime.equals("")) {

						miles_away.setText(model.getPresentableDistance().trim());
					}

				}
			}

			llMilesAway.addView(view);
		} catch (Exception e) {
		}
	}

	/**
	 * Set by ForMinutes and read right after each call, so ForMinutes must run before any text
	 * that uses them is built.
	 */
	int diffmin;
	StringBuilder sbArrivalTime;
	String showMinutesColor = "";

	/**
	 * Both timestamps are parsed as New York time; DateFormat.parse stops after the milliseconds,
	 * so a trailing offset is ignored. Example: arrival 10:07:30.000 and response 10:00:00.000
	 * give 450000 ms, which truncates to 7 minutes.
	 */
	private void ForMinutes() {

		String dateStart = ExpectedArrivalTime;
		String dateStop = strResTime;

		// HH converts hour in 24 hours format (0-23), day calculation
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSS");
		format.setTimeZone(TimeZone.getTimeZone("America/New_York"));

		Date d1 = null;
		Date d2 = null;

		try {
			d1 = format.parse(dateStart);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			d2 = format.parse(dateStop);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Log.e("DAte1", d1 + "");
		Log.e("DAte2", d2 + "");
		// in milliseconds
		Log.e("DAte1", d1.getTime() + "");
		Log.e("DAte2", d2.getTime() + "");
		long diff = d1.getTime() - d2.getTime();

		// The absolute gap is used, so an arrival time already past the response time also shows
		// as a positive number of minutes.
		if (diff < 0)
			diff = d2.getTime() - d1.getTime();

		diffmin = (int) (diff / (60 * 1000));
		Log.e("diff", diffmin + "");

		// Pads minutes to two digits, so 5 becomes "05".
		DecimalFormat mFormat = new DecimalFormat("00");

		Calendar cal = Calendar.getInstance();

		int h = cal.get(Calendar.HOUR_OF_DAY);
		int s = cal.get(Calendar.MINUTE);
		Log.e("Current Time", "Current time : " + h + ":" + s);

		// The arrival clock is the device's current time plus diffmin, not the parsed arrival; at
		// 13:58 with 7 minutes the result is 14:05, shown as "2:05 PM".
		cal.add(Calendar.MINUTE, diffmin);
		int newHour = cal.get(Calendar.HOUR_OF_DAY);
		int newSecond = cal.get(Calendar.MINUTE);

		// 12-hour clock: noon and midnight show as 12
		sbArrivalTime = new StringBuilder();
		if (newHour >= 12) {

			sbArrivalTime.append(newHour == 12 ? 12 : newHour - 12).append(":")
					.append(mFormat.format(newSecond)).append(" PM");
		} else {
			sbArrivalTime.append(newHour == 0 ? 12 : newHour).append(":")
					.append(mFormat.format(newSecond)).append(" AM");
		}

		// Arrivals less than 5 minutes away are shown in red and all others in green.
		if (diffmin < 5) {
			showMinutesColor = "<font color='#FF0000'><b>";
		} else {
			showMinutesColor = "<font color='#228B22'><b>";
		}

	}

	/**
	 * Parses the departure as New York time and formats it as "hh:mm a" in the device zone; for
	 * example 14:05 New York time on a device set to New York gives "02:05 PM". HOUR, MINUTE and
	 * am_pm come from the same instant.
	 */
	private void ForTime() {

		String depTime = OriginAimedDepartureTime;

		// HH converts hour in 24 hours format (0-23), day calculation
		SimpleDateFormat outputFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSS");
		outputFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));

		Date actualDate = null;
		try {
			actualDate = outputFormat.parse(depTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.e("Date a ", outputFormat.format(actualDate));

		SimpleDateFormat dateFormatGmt = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSS");
		// Formatting and parsing back in the same default zone returns the same instant, so
		// Finaldate equals actualDate to the millisecond.
		dateFormatGmt.setTimeZone(TimeZone.getDefault());

		Date Finaldate = null;
		String date = dateFormatGmt.format(actualDate);
		try {
			Finaldate = dateFormatGmt.parse(date);

		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		Log.e("Final Date", "" + Finaldate);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(Finaldate);
		Date deliveryDate = calendar.getTime();
		// hh keeps a leading zero, unlike the arrival clock built in ForMinutes.
		SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
		strDate = dateFormat.format(deliveryDate);
		Log.e("", "strDate >> " + strDate);

		DecimalFormat mFormat = new DecimalFormat("00");
		HOUR = "" + mFormat.format(calendar.get(Calendar.HOUR_OF_DAY));
		MINUTE = "" + mFormat.format(calendar.get(Calendar.MINUTE));
		Log.e("hour + MINUTE", HOUR + MINUTE);
		Log.e("HOUR_OF_DAY", calendar.get(Calendar.HOUR_OF_DAY) + "");
		Log.e("MINUTE", calendar.get(Calendar.MINUTE) + "");
		Log.e("SECOND", calendar.get(Calendar.SECOND) + "");

		// Hours 13 to 23 and 12 give PM; hours 0 to 11 give AM.
		if (calendar.get(Calendar.HOUR_OF_DAY) > 12) {
			// PM
			am_pm = "PM";

		} else if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
			// AM
			am_pm = "AM";

		} else if (calendar.get(Calendar.HOUR_OF_DAY) == 12) {
			// PM
			am_pm = "PM";

		} else {
			am_pm = "AM";

		}
		Log.e("am_pm", am_pm);

	}

	private SavedRouteModel saveRoutesName;
	private ArrayList<SavedRouteModel> saveRoutesNameModels;
	private ListView saveRouteList;
	private String saveSr_no, saveShortName, saveLongName, saveDescription,
			saveUri, saveId;

	/**
	 * Lists every saved row in a dialog, reading columns by index in the order
	 * addReminderDataInDatabase wrote them; when there are no rows it closes the dialog again and
	 * shows a toast.
	 */
	public void showMyRoutes(Context context) {
		db = new DataBase(context);
		db.open();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.save_route_name);
		dialog.show();
		saveRoutesNameModels = new ArrayList<SavedRouteModel>();

		c = db.fetchAllAlerts("tbl_saveRoute", 1);
		if (c != null && c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {
					String saveRouteName = c.getString(1);
					saveShortName = c.getString(5);
					saveSr_no = c.getString(0);
					saveLongName = c.getString(2);
					saveDescription = c.getString(3);
					saveUri = c.getString(4);
					saveId = c.getString(6);

					Log.i("Route Name ::", saveRouteName);
					Log.i("Id ::", saveSr_no);
					Log.i("shortname :: ", saveShortName);
					saveRoutesName = new SavedRouteModel();
					saveRoutesName.setSaveRouteName(saveRouteName);
					saveRoutesName.setSr_no(saveSr_no);
					saveRoutesName.setDescription(saveDescription);
					saveRoutesName.setLongName(saveLongName);
					saveRoutesName.setShortName(saveShortName);
					saveRoutesName.setUri(saveUri);
					saveRoutesName.setId(saveId);
					saveRoutesNameModels.add(saveRoutesName);
					// The adapter is rebuilt after each row is added, so the one left at the end
					// covers every row.
					if (saveRoutesNameModels != null
							&& saveRoutesNameModels.size() > 0) {
						SaveRouteAdapter adapters = new SaveRouteAdapter(
								context, saveRoutesNameModels);
						saveRouteList = (ListView) dialog
								.findViewById(R.id.list_routeName);
						saveRouteList.setAdapter(adapters);

					}
				} while (c.moveToNext());
			}
		} else {
			dialog.dismiss();
			Toast.makeText(context, "Your Route Saved list is Empty",
					Toast.LENGTH_LONG).show();

		}
		if (c != null) {
			c.close();
		}
		db.close();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Stops the refresh cycle while the screen is in the background; timeleft keeps the remaining
	 * time for onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		timer.cancel();
	}

	@Override
	public void onResume() {
		// onResume always follows onCreate, so the timer exists before any onPause cancels it.
		super.onResume();

		timerResume();
	}

}
