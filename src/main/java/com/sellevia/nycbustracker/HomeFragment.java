/*
 * Home screen of the bus tracker: on start it fetches the agency list from the bus time server,
 * then one route list per agency, and fills a grid of routes sorted by short name; tapping a route
 * opens its stop list. A search box turns typed text or a picked suggestion into a route or stop
 * lookup. A chain of background tasks tries the route URL it is given, then the same term under
 * "MTABC_", then the term as a stop code, and opens the stop list or stop monitoring screen on the
 * first answer that parses. The tasks share activity fields rather than passing results:
 * searchString drives every retry and is saved in onPause, routesDatas collects the routes from
 * every agency request, and the one PDialog shown by a first task is dismissed by whichever task
 * ends the chain. A stored app version is compared on start to clear the database after an update,
 * the bottom buttons and the back key replace this screen with sibling screens, and a banner ad
 * sized to the screen width loads in onCreate.
 */
package com.sellevia.nycbustracker;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.normelix.ArrayListAdapter;
import com.normelix.AutocompleteCustomArrayAdapter;
import com.connection.JsonParser;
import com.dalletia.DataBase;
import com.dalletia.DataBaseHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.logs.Logger;
import com.models.AgencyModel;
import com.models.RoutesData;
import com.models.SearchObject;
import com.models.StopsForRoutesModel;
import com.util.Common;
import com.util.SettingStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only formally: its onClick is empty, and each button gets its
 * own anonymous listener in onCreate.
 */
public class HomeFragment extends AppCompatActivity implements View.OnClickListener {


	public static final String ARG_CATEGORY = "category";
	/**
	 * Set on the banner view before loadBanner runs, because an AdView needs both its unit id and
	 * its size before loadAd is called.
	 */
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private FrameLayout adContainerView;
	private AdView adView;

	/**
	 * Static, so every instance of this activity shares one search box and one adapter; the search
	 * methods read the box through this field.
	 */
	public static CustomAutoCompleteView searchBox;
	public static ArrayAdapter<SearchObject> myAdapter;
	/**
	 * Collects the routes from every GetRouteByAgency result; the grid click handler indexes into
	 * this same list by position, so it must stay in the order the adapter was built from.
	 */
	ArrayList<RoutesData> routesDatas;
	ArrayList<RoutesData> routesDatas2;
	private Toolbar toolbar;
	TextView nomatch, searchTip;
	private SettingStore ss;
	Menu menu;
	double lat, lng;
	private Location location;
	private DrawerLayout mDrawerLayout;
	private Location mLastLocation;
	ArrayListAdapter adapter;

	ArrayList<AgencyModel> agencyModels;

	/**
	 * One progress dialog shared across tasks: GetAgency or GetStopForuriMTANYCT shows it, and a
	 * later task in the same chain dismisses it.
	 */
	ProgressDialog PDialog;
	ProgressDialog PDialog2;

	public static final String MY_PREFS_NAME = "MyPrefsFile";
	/**
	 * The current search term, rewritten by each search path and read by the fallback tasks to
	 * build their retry URLs; onPause saves it under "Search".
	 */
	String searchString;
	String getSearchName;
	private DataBase db;
	/**
	 * Holds the id taken from the tag of the last picked suggestion; while it is non-blank,
	 * performSearch uses it instead of the typed text.
	 */
	String strSearchDataId = "";

	GridView gridview;
	public final String TAG = "HomeFragment";

	/**
	 * Filled from the first parsed stop-for-route model and passed to StopListFragment as extras.
	 */
	private String Description;
	private String Id;
	private String LongName;
	private String ShortName;
	String activityContent = "";
	public LocationManager mLocationManager;
	public static String providerLatitude = "";
	public static String providerLongitude = "";

	ArrayList<StopsForRoutesModel> stoprouteModels;
	ArrayList<StopsForRoutesModel> stopsForRoutesModels;
	ArrayList<RoutesData> arrlistrouts;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_home);



		// Created before the version check below, which reads and writes the stored version
		// through it.
		ss = new SettingStore(HomeFragment.this);

		toolbar = (Toolbar) findViewById(R.id.app_bar);

		setSupportActionBar(toolbar);

		TextView tv = toolbar.findViewById(R.id.txt_toolBar);
		toolBar();
		tv.setText("Bus Time Search");

		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			Log.i("App Version", version);

			// clear the stored data when the app version changed
			if(!TextUtils.equals(version, ss.getApp_Version())) {

				Log.i("database Delete", "DataBase Clear");

				try {
					db = new DataBase(HomeFragment.this);
					// A first start has stored no version yet, and no data of an older one.
					if (!TextUtils.isEmpty(ss.getApp_Version())) {
						db.clean();
						db.close();
					}
				} catch (Exception e) {

				}
				// Stored after the check, so the clean runs once per version change; an exception
				// from the database is swallowed and the new version is still stored.
				ss.setApp_Version(version);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The "Activity" extra is optional; with no extras at all, activityContent falls back to
		// an empty string.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			activityContent = extras.getString("Activity");
		} else {
			activityContent = "";
		}



		// The AdView is created in code and added to the container; loadBanner then sets its size
		// and requests an ad, which only works after the unit id is set here.
		adContainerView = findViewById(R.id.adView_container);
		adView = new AdView(this);
		adContainerView.addView(adView);
		adView.setAdUnitId(AD_UNIT_ID);
		loadBanner();

		// Reads the term that onPause saved the last time this screen was left.
		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		getSearchName = prefs.getString("Search", "");

		gridview = (GridView) findViewById(R.id.RoutesName);

		mDrawerLayout = findViewById(R.id.drawer_layout);

		Button stopTab = (Button) findViewById(R.id.stopTab);
		// Each tab opens a sibling screen with no animation and CLEAR_TOP and then finishes this
		// one, so the home screen does not stay on the back stack; overridePendingTransition(0, 0)
		// suppresses the switch animation.
		stopTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeFragment.this, SearchFragment.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				HomeFragment.this.overridePendingTransition(0, 0);
				startActivity(intent);
				finish();
			}
		});

		Button fav = (Button) findViewById(R.id.fav);
		fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(HomeFragment.this, FavoriteActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				HomeFragment.this.overridePendingTransition(0, 0);
				startActivity(intent);
				finish();
			}
		});
		Button bus = (Button) findViewById(R.id.bus);

		// Tapping the bus tab does nothing on this screen.
		bus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		Button sbs = (Button) findViewById(R.id.sbs);

		sbs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent myIntent = new Intent(HomeFragment.this, SBSActivity.class);
				HomeFragment.this.overridePendingTransition(0, 0);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				HomeFragment.this.overridePendingTransition(0, 0);
				startActivity(myIntent);
				finish();

			}
		});

		Button map = (Button) findViewById(R.id.maps);

		map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(HomeFragment.this, OverallMapActivity.class);
				HomeFragment.this.overridePendingTransition(0, 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				HomeFragment.this.overridePendingTransition(0, 0);
				startActivity(intent);
				finish();
			}
		});

		Button alert = (Button) findViewById(R.id.alert);

		alert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent myIntent = new Intent(HomeFragment.this, BusStatusActivity.class);
				HomeFragment.this.overridePendingTransition(0, 0);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				HomeFragment.this.overridePendingTransition(0, 0);
				startActivity(myIntent);
				finish();
			}
		});

		nomatch =(TextView)findViewById(R.id.noMatch);
		searchTip = (TextView)findViewById(R.id.tv_searchTip);
		// The search tip opens the WebView activity only when Common reports a network connection;
		// otherwise a toast is shown.
		searchTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isConnected = Common.isNetworkAvailable(HomeFragment.this);
				if (isConnected) {
					Intent i = new Intent(HomeFragment.this, WebView.class);
					startActivity(i);
				} else {
					Toast.makeText(HomeFragment.this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
				}

			}
		});
		searchBox = (CustomAutoCompleteView) findViewById(R.id.search);

		searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){

				// The row view is read as a RelativeLayout whose first child is a TextView; that
				// child's text goes into the box and its tag becomes strSearchDataId for
				// performSearch.
				RelativeLayout rl = (RelativeLayout)view;
				TextView tv = (TextView)rl.getChildAt(0);
				searchBox.setText(tv.getText().toString());
				strSearchDataId = tv.getTag().toString();
				Log.e("","strSearchDataId " +strSearchDataId);
			}
		});
		// The keyboard's search action calls performSearch directly, so it skips the special-case
		// term mapping done by the search icon below.
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performSearch();
					return true;
				}
				return false;
			}
		});
		// add the listener so it will tries to suggest while the user types
		searchBox.addTextChangedListener(new CustomAutoCompleteTextChangedListener(HomeFragment.this,"home"));
		// set our adapter

		SearchObject[] objects = new SearchObject[0];
		// Starts with no suggestions; the text-changed listener registered above is what supplies
		// them as the user types.
		myAdapter = new AutocompleteCustomArrayAdapter(HomeFragment.this, R.layout.list_view_row, objects);
		searchBox.setAdapter(myAdapter);
		searchBox.setTypeface(null, Typeface.NORMAL);

		ImageView searchImage = (ImageView) findViewById(R.id.searchImage);

		searchImage.setOnClickListener(new View.OnClickListener() {

			private int position = 0;

			public void onClick(View arg0) {
				boolean isConnected = Common.isNetworkAvailable(HomeFragment.this);
				if (isConnected) {
					// Typed text is upper-cased first, so "q6" and "Q6" both match the cases
					// below.
					searchString = searchBox.getText().toString().toUpperCase();
					// These three terms go to performNewSBS_Search, which appends "+" to the term
					// when building the route URL.
					if (searchString.equals("M23") || searchString.equals("Q70") || searchString.equals("M79")) {
						performNewSBS_Search();
					} else if (searchString.equals("Q6")) {



						// Each of these typed terms is replaced by a fixed route id, and
						// performSearchCustom then uses searchString as set here instead of
						// reading the box again.
						searchString = "MTABC_Q06";
						performSearchCustom();

					} else if (searchString.equals("SHUTTLE-M1")) {


						searchString = "MTA NYCT_MS1";
						performSearchCustom();
					} else if (searchString.equals("SHUTTLE-M2")) {

						searchString = "MTA NYCT_MS2";
						performSearchCustom();

					} else if (searchString.equals("SHUTTLE-M3")) {

						searchString = "MTA NYCT_METJE";
						performSearchCustom();
					} else if (searchString.equals("Q7")) {
						searchString = "MTABC_Q07";
						performSearchCustom();


					} else if (searchString.equals("Q8")) {

						searchString = "MTABC_Q08";
						performSearchCustom();


					} else {
						performSearch();
					}

				} else {
					Toast.makeText(HomeFragment.this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
				}
			}

		});

		// Starts the agency-then-routes chain; the "Loading..." dialog it opens stays up until the
		// last route request has been handled.
		new GetAgency().execute("");
	}

	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts pixels to density-independent pixels for the adaptive banner, e.g. 1080 px at
		// density 2.625 gives 411 dp.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
				this, adWidth);
	}

	private void loadBanner() {
		AdRequest adRequest = new AdRequest.Builder().build();

		AdSize adSize = getAdSize();
		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}


	public void toolBar() {
		final ActionBar ab = getSupportActionBar();

		// Turns off the home and up affordances in the toolbar, since this is the top-level
		// screen.
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		// Kept in a field so the inflated menu stays reachable after creation.
		this.menu = menu;
		inflater.inflate(R.menu.privacy, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Contact and Report build the same mail intent with different subjects; going through a
		// chooser and catching ActivityNotFoundException shows a toast instead of crashing when no
		// mail app is installed.
		switch (id) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.contact:
				String[] TO_MAIL = {"support@mail.example"};
				Intent mailIntent = new Intent(Intent.ACTION_SEND);
				mailIntent.setData(Uri.parse("mailto:"));
				mailIntent.setType("message/rfc822");
				mailIntent.putExtra(Intent.EXTRA_EMAIL, TO_MAIL);
				mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact (NYC Bus Tracker)");
				try {
					startActivity(Intent.createChooser(mailIntent, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(HomeFragment.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
				}

				return true;

			case R.id.report:

				TO_MAIL = new String[]{"support@mail.example"};
				mailIntent = new Intent(Intent.ACTION_SEND);
				mailIntent.setData(Uri.parse("mailto:"));
				mailIntent.setType("message/rfc822");
				mailIntent.putExtra(Intent.EXTRA_EMAIL, TO_MAIL);
				mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report Bugs (NYC Bus Tracker)");
				try {
					startActivity(Intent.createChooser(mailIntent, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(HomeFragment.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
				}
				return true;
			case R.id.privacy:
				// Opens the privacy page in whatever app handles ACTION_VIEW for that link.
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/"));

				startActivity(browse);
				return true;
			default:
				return super.onOptionsItemSelected(item);

		}
	}


	/**
	 * Runs for Stop Code Monitoring
	 *
	 * @param response stop monitoring JSON
	 * @return true if the response has the expected structure
	 */
	public boolean readStopCodeData(String response) {
		// Returns true whenever the path Siri, ServiceDelivery, first StopMonitoringDelivery,
		// MonitoredStopVisit parses, even when the visit list is empty; any exception, such as a
		// missing key or a body that is not JSON, yields false.
		boolean isSuccess;

		try {
			JSONObject res = new JSONObject(response);

			JSONArray monitoredStopVisit = res.getJSONObject("Siri").getJSONObject("ServiceDelivery").getJSONArray("StopMonitoringDelivery").getJSONObject(0).getJSONArray("MonitoredStopVisit");

			if (monitoredStopVisit != null) {
				int visit_length = monitoredStopVisit.length();
				if (visit_length != 0) {
					isSuccess = true;

				} else {
					isSuccess = true;
				}
			} else {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * Runs when searching
	 */
	public void performSearch() {

		// Clears focus and hides the keyboard before a lookup starts, so the progress dialog is
		// not covered.
		searchBox.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);      //this is used to hide keyboard when stops loading
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		boolean internet = Common.isNetworkAvailable(HomeFragment.this);
		String uri;
		if (internet) {

			// DataBaseHelper classifies the term as a route, a stop, or neither, and that result
			// picks which request runs.
			DataBaseHelper dataBaseHelper = new DataBaseHelper(HomeFragment.this);


			// A picked suggestion's id takes priority over the typed text; only when no id is held
			// is the box text used as the term.
			if (strSearchDataId!=null && strSearchDataId.trim().length()>0){
				searchString=strSearchDataId;
			}else {
				searchString = searchBox.getText().toString();

			}

			Log.e("performSearch",searchString+" :: "+strSearchDataId);
			if (searchString != null && !searchString.isEmpty()) {

				// A route is fetched as a route and a stop as a stop code. Any other type falls
				// through to performNotRecogniseSearch.
				if (dataBaseHelper.getSearchType(searchString).equalsIgnoreCase(DataBaseHelper.TYPE_ROUTE)) {
					// Ids containing spaces are left as they are here; the task escapes each space
					// as %20 before opening the connection.
					uri = "http://bustime.mta.info/api/where/stops-for-route/" + searchString + ".json?key=YOUR_API_KEY&includePolylines=false&version=2";
					Log.e(TAG,"Url in search route >> "+uri);
					new GetStopForuriMTANYCT(uri).execute("");

				} else if (dataBaseHelper.getSearchType(searchString).equalsIgnoreCase(DataBaseHelper.TYPE_STOP)) {
					//NYCT stop code
					uri = "http://bustime.mta.info/api/siri/stop-monitoring.json?key=YOUR_API_KEY&MonitoringRef=" + searchString;
					Log.e(TAG,"Url in search stop >> "+uri);
					// The stop code travels with the task as its own copy and is forwarded to
					// StopMonitoringFragment as "Code".
					new GetStopCodeUrl(uri, searchString).execute("");
				} else {
					performNotRecogniseSearch();
				}
			} else {
				Toast.makeText(HomeFragment.this, "Please key in your route or stop", Toast.LENGTH_SHORT).show();

			}
		} else {
			Toast.makeText(HomeFragment.this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Same flow as performSearch, except that it reads the term from the searchString field as its
	 * caller set it, ignoring the box and any picked suggestion id.
	 */
	public void performSearchCustom() {

		searchBox.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);      //this is used to hide keyboard when stops loading
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		boolean internet = Common.isNetworkAvailable(HomeFragment.this);
		String uri;
		if (internet) {

			DataBaseHelper dataBaseHelper = new DataBaseHelper(HomeFragment.this);



			if (searchString != null && !searchString.isEmpty()) {

				if (dataBaseHelper.getSearchType(searchString).equalsIgnoreCase(DataBaseHelper.TYPE_ROUTE)) {
					uri = "http://bustime.mta.info/api/where/stops-for-route/" + searchString + ".json?key=YOUR_API_KEY&includePolylines=false&version=2";
					Log.e(TAG,"Url in search route >> "+uri);
					new GetStopForuriMTANYCT(uri).execute("");

				} else if (dataBaseHelper.getSearchType(searchString).equalsIgnoreCase(DataBaseHelper.TYPE_STOP)) {
					//NYCT stop code
					uri = "http://bustime.mta.info/api/siri/stop-monitoring.json?key=YOUR_API_KEY&MonitoringRef=" + searchString;
					Log.e(TAG,"Url in search stop >> "+uri);
					new GetStopCodeUrl(uri, searchString).execute("");
				} else {
					performNotRecogniseSearch();
				}
			} else {
				Toast.makeText(HomeFragment.this, "Please key in your route or stop", Toast.LENGTH_SHORT).show();

			}
		} else {
			Toast.makeText(HomeFragment.this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fallback for terms that DataBaseHelper does not classify: it rereads the box text and builds
	 * a route URL under the "MTA NYCT_" prefix.
	 */
	public void performNotRecogniseSearch() {

		searchBox.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);      //this is used to hide keyboard when stops loading
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		boolean internet = Common.isNetworkAvailable(HomeFragment.this);
		String uri;
		if (internet) {


			searchString = searchBox.getText().toString();
			if (searchString != null && !searchString.isEmpty()) {

				// A known display name is mapped to the code at the same index in Common.codelist,
				// so both lists must stay aligned.
				if (Common.namelist.contains(searchString)) {
					int index = Common.namelist.indexOf(searchString);
					searchString = Common.codelist.get(index).toString().toUpperCase(Locale.getDefault()).trim();
					uri = "http://bustime.mta.info/api/where/stops-for-route/MTA NYCT_" + searchString + ".json?key=YOUR_API_KEY&includePolylines=false&version=2";
					new GetStopForuriMTANYCT(uri).execute("");

				} else {
					searchString = searchBox.getText().toString().toUpperCase(Locale.getDefault()).trim();
					if (searchString != null && searchString.length() > 0) {
						// A "-SBS" suffix is rewritten as "+", e.g. "BX12-SBS" splits to "BX12"
						// and becomes "BX12+", giving ".../MTA NYCT_BX12+.json".
						if (searchString.contains("-SBS")) {
							searchString = searchString.split("-")[0] + "+";
						}
						uri = "http://bustime.mta.info/api/where/stops-for-route/MTA NYCT_" + searchString + ".json?key=YOUR_API_KEY&includePolylines=false&version=2";
						new GetStopForuriMTANYCT(uri).execute("");
					} else {
						// Reached for input that is only whitespace: it is non-empty before the
						// trim and empty after it, so the no-match text and tip are shown instead
						// of making a request.
						nomatch.setVisibility(View.VISIBLE);
						searchTip.setVisibility(View.VISIBLE);

						searchString = "error_search";
						return;
					}
				}
			} else {
				Toast.makeText(HomeFragment.this, "Please key in route or stop code", Toast.LENGTH_SHORT).show();

			}
		} else {
			Toast.makeText(HomeFragment.this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();

		}
	}
/**
 * Used for the terms the search icon sends here; builds the route URL with "+" appended to the
 * trimmed, upper-cased term.
 */
public void performNewSBS_Search() {

	searchBox.clearFocus();
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);      //this is used to hide keyboard when stops loading
	imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
	boolean internet = Common.isNetworkAvailable(HomeFragment.this);
	String uri;
	if (internet) {


		searchString = searchBox.getText().toString();
		if (searchString != null && !searchString.isEmpty()) {



			searchString = searchBox.getText().toString().toUpperCase(Locale.getDefault()).trim();
			if (searchString != null && searchString.length() > 0) {
				// Q70 uses the "MTABC_" prefix and the other terms use "MTA NYCT_", e.g. "m23"
				// becomes ".../MTA NYCT_M23+.json".
				if (searchString.equals("Q70")) {
					uri = "http://bustime.mta.info/api/where/stops-for-route/MTABC_" + searchString + "+" + ".json?key=YOUR_API_KEY&includePolylines=false&version=2";
				} else {
					uri = "http://bustime.mta.info/api/where/stops-for-route/MTA NYCT_" + searchString + "+" + ".json?key=YOUR_API_KEY&includePolylines=false&version=2";
				}
				new GetStopForuriMTANYCT(uri).execute("");
			} else {
				nomatch.setVisibility(View.VISIBLE);
				searchTip.setVisibility(View.VISIBLE);

				searchString = "error_search";
				return;
			}

		} else {
			Toast.makeText(HomeFragment.this, "Please key in route or stop code", Toast.LENGTH_SHORT).show();

		}
	} else {
		Toast.makeText(HomeFragment.this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();

	}
}


	@Override
	public void onPause() {
		super.onPause();
		// Called after super.onPause to suppress the exit animation, then the current searchString
		// is written synchronously with commit so onCreate can read it back.
		HomeFragment.this.overridePendingTransition(0, 0);
		SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

		editor.putString("Search", searchString);
		editor.commit();
	}



	/**
	 * Back goes to FavoriteActivity and finishes this screen instead of leaving the app; other
	 * keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Intent intent = new Intent(HomeFragment.this, FavoriteActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				HomeFragment.this.overridePendingTransition(0, 0);
				startActivity(intent);
				finish();
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Gets stop for MTA NYCT
	 */
	public class GetStopForuriMTANYCT extends AsyncTask<String, Integer, String> {
		/**
		 * Full route URL for the first stage of the route lookup; doInBackground overwrites it
		 * with the space-escaped form, and that form is what onPostExecute forwards as the "Uri"
		 * extra.
		 */
		String uriMTNYCT;

		public GetStopForuriMTANYCT(String uri) {
			this.uriMTNYCT = uri;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Shows the shared dialog, which the MTABC or stop-code task closes if this stage
			// falls through to them.
			PDialog = ProgressDialog.show(HomeFragment.this, "", "Please wait...");
			PDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {

			// "-1" marks failure and is kept when the server answers with anything other than 200
			// or when an IOException occurs.
			String response = "-1";
			try {
				// The URL constructor does not escape, so spaces in ids are replaced first, e.g.
				// "MTA NYCT_M1" becomes "MTA%20NYCT_M1".
				uriMTNYCT = uriMTNYCT.replace(" ", "%20");
				URL url = new URL(uriMTNYCT);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				// Both timeouts are 15 seconds; a timeout raises an IOException subtype, so it is
				// caught below and the result stays "-1".
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.setDoInput(true);

				int responseCode = conn.getResponseCode();
				Logger.errorLog("@Response Code: " + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(in));

					StringBuilder sb = new StringBuilder();
					String inputLine;

					// readLine drops line breaks, so the body is joined without newlines, which
					// does not affect JSON parsing.
					while ((inputLine = br.readLine()) != null) {
						sb.append(inputLine);
					}
					br.close();

					response = sb.toString();
				} else {
					Logger.errorLog("@Server Error: " + responseCode);

				}

				conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				Logger.errorLog("@Exception: " + e.getMessage());

			}
			Logger.errorLog("@Response download :: " + response);

			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);

			// On failure the next stage is built from the activity's searchString field, not from
			// this task's URL, and PDialog is left open for that stage to dismiss.
			if (response.equals("-1") || response == "" || response.trim().length() <= 0 || response == null) {

				// not an NYCT route, retry as an MTABC route
				String uri = "http://bustime.mta.info/api/where/stops-for-route/" + "MTABC_" + searchString + ".json?key=YOUR_API_KEY&includePolylines=false&version=2";
				new GetStopForuriMTABC(uri).execute("");
				return;
			}

			// Every pass of the loop reads index 0, so the extras always carry the first model's
			// values.
			stopsForRoutesModels = JsonParser.readStopRouteData(response);

			if (stopsForRoutesModels != null && stopsForRoutesModels.size() > 0) {
				for (int i = 0; i < stopsForRoutesModels.size(); i++) {
					Description = stopsForRoutesModels.get(0).getDescription();
					Id = stopsForRoutesModels.get(0).getId();
					LongName = stopsForRoutesModels.get(0).getLongName();
					ShortName = stopsForRoutesModels.get(0).getShortName();

				}

				// Connectivity is checked again, because it can change while the request was
				// running.
				boolean internet = Common.isNetworkAvailable(HomeFragment.this);
				if (internet) {
					Intent intent = new Intent(HomeFragment.this, StopListFragment.class);
					HomeFragment.this.overridePendingTransition(0, 0);

					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

					intent.putExtra("Uri", uriMTNYCT);
					intent.putExtra("Description", Description);
					intent.putExtra("Id", Id);
					intent.putExtra("LongName", LongName);
					intent.putExtra("ShortName", ShortName);

					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					HomeFragment.this.overridePendingTransition(0, 0);
					startActivity(intent);
				}
				else {
					Toast.makeText(HomeFragment.this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();


				}

			}

			// Also reached when the body parsed to no models; in that case the dialog closes and
			// no new screen opens.
			PDialog.dismiss();

		}
	}

	/**
	 * Second stage of the route lookup under the "MTABC_" prefix; it shows no dialog of its own
	 * and dismisses the one left open by the first stage.
	 */
	public class GetStopForuriMTABC extends AsyncTask<String, Integer, String> {

		String uriMTABC;

		public GetStopForuriMTABC(String uri) {
			this.uriMTABC = uri;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();


		}

		@Override
		protected String doInBackground(String... strings) {

			String response = "-1";
			try {
				uriMTABC = uriMTABC.replace(" ", "%20");
				URL url = new URL(uriMTABC);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.setDoInput(true);

				int responseCode = conn.getResponseCode();
				Logger.errorLog("@Response Code: " + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(in));

					StringBuilder sb = new StringBuilder();
					String inputLine;

					while ((inputLine = br.readLine()) != null) {
						sb.append(inputLine);
					}
					br.close();

					response = sb.toString();
				} else {
					Logger.errorLog("@Server Error: " + responseCode);

				}

				conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				Logger.errorLog("@Exception: " + e.getMessage());

			}
			Logger.errorLog("@Response download :: " + response);

			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// A failed MTABC lookup treats the same term as a stop code and hands the shared
			// dialog on to GetStopCodeUrl.
			if (response.equals("-1") || response == "" || response.trim().length() <= 0 || response == null) {
				// not a route, retry as a stop code
				String uri = "http://bustime.mta.info/api/siri/stop-monitoring.json?key=YOUR_API_KEY&MonitoringRef=" + searchString;
				new GetStopCodeUrl(uri, searchString).execute("");

				return;
			}

			// Parsed the same way as the first stage; only the first model's fields are forwarded.
			stopsForRoutesModels = JsonParser.readStopRouteData(response);

			if (stopsForRoutesModels != null && stopsForRoutesModels.size() > 0) {
				for (int i = 0; i < stopsForRoutesModels.size(); i++) {
					Description = stopsForRoutesModels.get(0).getDescription();
					Id = stopsForRoutesModels.get(0).getId();
					LongName = stopsForRoutesModels.get(0).getLongName();
					ShortName = stopsForRoutesModels.get(0).getShortName();

				}

				boolean internet = Common.isNetworkAvailable(HomeFragment.this);
				if (internet) {
					Intent intent = new Intent(HomeFragment.this, StopListFragment.class);
					HomeFragment.this.overridePendingTransition(0, 0);

					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

					intent.putExtra("Uri", uriMTABC);
					intent.putExtra("Description", Description);
					intent.putExtra("Id", Id);
					intent.putExtra("LongName", LongName);
					intent.putExtra("ShortName", ShortName);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					HomeFragment.this.overridePendingTransition(0, 0);
					startActivity(intent);
				}
				else {
					Toast.makeText(HomeFragment.this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
				}

			}

			// Closes the dialog the first stage opened, whether or not a stop list was started.
			PDialog.dismiss();

		}
	}


	/**
	 * Final stage: it fetches stop monitoring data for a code and opens StopMonitoringFragment if
	 * the response has the expected structure.
	 */
	public class GetStopCodeUrl extends AsyncTask<String, Integer, String> {
		String uri;
		/**
		 * Shadows the activity's searchString inside this task, so assignments in onPostExecute
		 * change only this copy, not what onPause saves.
		 */
		String searchString;

		public GetStopCodeUrl(String uri, String searchString) {
			this.uri = uri;
			this.searchString = searchString;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}


		@Override
		protected String doInBackground(String... strings) {
			String response = "-1";
			try {
				uri = uri.replace(" ", "%20");
				URL url = new URL(uri);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.setDoInput(true);

				int responseCode = conn.getResponseCode();
				Logger.errorLog("@Response Code: " + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(in));

					StringBuilder sb = new StringBuilder();
					String inputLine;

					while ((inputLine = br.readLine()) != null) {
						sb.append(inputLine);
					}
					br.close();

					response = sb.toString();
				} else {
					Logger.errorLog("@Server Error: " + responseCode);

				}

				conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				Logger.errorLog("@Exception: " + e.getMessage());

			}
			Logger.errorLog("@Response download :: " + response);

			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);


			// A failed or blank response ends the chain with a toast, after closing the shared
			// dialog.
			if (response.equals("-1") || response == "" || response.trim().length() <= 0 || response == null) {


				PDialog.dismiss();

				Toast.makeText(HomeFragment.this, "No response from server. Try again later!", Toast.LENGTH_LONG).show();


			} else {

				// The structure check passes even when there are no upcoming visits, so a valid
				// stop with no buses still opens the monitoring screen.
				if (readStopCodeData(response)) {
					if (Common.isNetworkAvailable(HomeFragment.this)) {
						Intent intent = new Intent(HomeFragment.this, StopMonitoringFragment.class);
						HomeFragment.this.overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.putExtra("StopUri", uri);
						intent.putExtra("Code", searchString);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						HomeFragment.this.overridePendingTransition(0, 0);
						startActivity(intent);

					} else {
						Toast.makeText(HomeFragment.this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
					}
					PDialog.dismiss();

				} else {//no stop monitoring data

					// Guarded, unlike the other dismiss calls in this method.
					if (PDialog.isShowing()) {
						PDialog.dismiss();
					}
					nomatch.setVisibility(View.VISIBLE);
					searchTip.setVisibility(View.VISIBLE);

					searchString = "error_search";
					return;
				}

			}

		}

	}

	/**
	 * Fetches the routes of one agency and appends them to routesDatas; only the task created with
	 * isLast true builds the grid.
	 */
	public class GetRouteByAgency extends AsyncTask<String, Integer, String> {
		String uri;
		boolean isLast;

		public GetRouteByAgency(String uri, boolean isLast) {
			this.uri = uri;
			this.isLast = isLast;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}


		@Override
		protected String doInBackground(String... strings) {
			String response = "-1";
			try {

				Logger.errorLog("@Original URI: " + uri);
				// URL-encode each query parameter value
				String actualUrl = uri.substring(0, uri.indexOf("?"));
				String parameters = uri.substring(uri.indexOf("?") + 1);

				String[] params = parameters.split("&");

				StringBuilder encodedUrl = new StringBuilder(actualUrl + "?");
				for (int i = 0; i < params.length; i++) {
					String[] keyValue = params[i].split("=");
					String key = keyValue[0];
					// A parameter without "=" gets an empty value, so it is sent as "key=".
					String value = keyValue.length > 1 ? keyValue[1] : "";
					String encodedValue = URLEncoder.encode(value, "UTF-8");

					encodedUrl.append(key).append("=").append(encodedValue);
					if (i < params.length - 1) {
						encodedUrl.append("&");
					}
				}

				String finalUrl = encodedUrl.toString();
				Logger.errorLog("@Encoded URI: " + finalUrl);

				URL url = new URL(finalUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.setDoInput(true);

				int responseCode = conn.getResponseCode();
				Logger.errorLog("@Response Code: " + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(in));

					StringBuilder sb = new StringBuilder();
					String inputLine;

					while ((inputLine = br.readLine()) != null) {
						sb.append(inputLine);
					}
					br.close();

					response = sb.toString();
				} else {
					Logger.errorLog("@Server Error: " + responseCode);

				}

				conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				Logger.errorLog("@Exception: " + e.getMessage());

			}
			Logger.errorLog("@Response download: " + response);

			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);

			// The first result replaces the list and later results are appended to it, so the grid
			// ends up with the routes of every agency.
			if (routesDatas!=null && routesDatas.size()>0){
				routesDatas.addAll(JsonParser.readRoutesData(response));
			} else {
				routesDatas = JsonParser.readRoutesData(response);
			}

			// execute runs these tasks one at a time and posts their results in start order, so
			// the task flagged last finishes after the others have added their routes.
			if (isLast) {
				// Sorted before the adapter is built, so grid positions line up with indexes in
				// routesDatas for the click handler.
				Collections.sort(routesDatas, RoutesData.ShortNameComparator);
				adapter = new ArrayListAdapter(HomeFragment.this,routesDatas);
				gridview.setAdapter(adapter);
				Log.e("adapter list size=", "" + adapter.getCount());
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RoutesData userSelectedItemObj = routesDatas.get(position);
						// The tapped route's short name becomes the shared searchString, which
						// onPause then saves.
						searchString = userSelectedItemObj.getShortname();
						// The route id is used as the path segment as is; unlike the search tasks,
						// no space escaping is applied before StopListFragment receives the URL.
						String route_uri = "http://bustime.mta.info/api/where/stops-for-route/" + userSelectedItemObj.getId() + ".json?key=YOUR_API_KEY&includePolylines=false&version=2";
						Log.e("Long name=", userSelectedItemObj.getLongname());
						Log.e("short name=", userSelectedItemObj.getShortname());
						Log.e("description=", userSelectedItemObj.getDescription());
						Log.e("Uri=", route_uri);
						Intent intent = new Intent(HomeFragment.this, StopListFragment.class);
						intent.putExtra("Uri", route_uri);
						intent.putExtra("StopID", userSelectedItemObj.getId());
						intent.putExtra("Description", userSelectedItemObj.getDescription());
						intent.putExtra("Id", userSelectedItemObj.getId().toString());
						intent.putExtra("LongName", userSelectedItemObj.getLongname().toString());
						intent.putExtra("ShortName", userSelectedItemObj.getShortname().toString());
						startActivity(intent);

					}
				});
				// Closes the "Loading..." dialog that GetAgency opened once the grid is filled.
				if (PDialog != null) {
					PDialog.dismiss();
				}
			}

		}

	}

	/**
	 * First step of loading the route grid: it fetches the agencies with coverage and starts one
	 * GetRouteByAgency per agency.
	 */
	public class GetAgency extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// This dialog stays open across all the route requests and is dismissed by the last
			// GetRouteByAgency or by the failure branches below.
			PDialog = ProgressDialog.show(HomeFragment.this, "", "Loading...");
			PDialog.show();

		}


		@Override
		protected String doInBackground(String... strings) {
			String response = "-1";
			try {
				URL url = new URL("http://bustime.mta.info/api/where/agencies-with-coverage.json?key=YOUR_API_KEY");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.setDoInput(true);

				int responseCode = conn.getResponseCode();
				Logger.errorLog("@Response Code: " + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(in));

					StringBuilder sb = new StringBuilder();
					String inputLine;

					while ((inputLine = br.readLine()) != null) {
						sb.append(inputLine);
					}
					br.close();

					response = sb.toString();
				} else {
					Logger.errorLog("@Server Error: " + responseCode);

				}

				conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				Logger.errorLog("@Exception: " + e.getMessage());

			}
			Logger.errorLog("@Response download :: " + response);

			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);

			// A failed request or a blank body shows an alert instead of starting any route
			// requests.
			if (response.equals("-1") || response == "" || response.trim().length() <= 0) {
				PDialog.dismiss();


				Common.showAlertDialog(HomeFragment.this, "Info", "Failed connecting to the server. Please try again and check your internet connection.", false, false);

			} else {
				agencyModels = JsonParser.readAgencyData(response);
				// A null parse result is reported with the second alert variant, which is called
				// with different flag values.
				if (agencyModels == null) {
					PDialog.dismiss();

					Common.showAlertDialog2(HomeFragment.this, "Info", "Failed connecting to the server. Please try again and check your internet connection.", true, false);
				} else {
					for (int i = 0; i < agencyModels.size(); i++) {
						// one routes request per agency; the last one fills the grid
						String route_uri = "http://bustime.mta.info/api/where/routes-for-agency/" + agencyModels.get(i).getId() + ".json?key=YOUR_API_KEY";
						// Only the final agency's task is flagged as last; with three agencies,
						// tasks 0 and 1 get false and task 2 gets true.
						if (i == agencyModels.size() - 1) {
							new GetRouteByAgency(route_uri, true).execute("");

						} else {
							new GetRouteByAgency(route_uri, false).execute("");
						}
					}
				}

			}

		}
	}
}
