/*
 * Shows the stops of one bus route in both directions, with live vehicle distances and service
 * alerts, and lets the user save the route as a favorite or search for another route or stop.
 * onCreate reads the route extras and starts GetStopForRoute, whose result goes through
 * readStopRouteData and genStopHash into the left and right stop maps. GetDistance then fetches
 * vehicle data, fills in distances and alerts, and calls setList to rebuild the stop rows. A
 * CountDownTimer started in onResume and cancelled in onPause repeats this fetch through
 * GetStopForRouteRefresh. Searches chain tasks that try a route id, then a second route prefix,
 * then a stop code, sharing PDialog, db, the cursor c and searchString.
 */
package com.sellevia.nycbustracker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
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

import androidx.appcompat.app.AlertDialog;

import com.normelix.CustomVehicleAlertAdapter;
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
import com.models.StopModel;
import com.models.StopsForRoutesModel;
import com.models.VehicleMonitoringModel;
import com.util.Common;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class StopListFragment extends Activity implements View.OnClickListener,
		ObservableScrollView.Callbacks {

	/**
	 * Given to the AdView in onCreate before loadBanner runs, because a banner cannot load without
	 * a unit ID.
	 */
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	public static final String ARG_CATEGORY = "category";

	/**
	 * Stop ids of the direction whose stop group id is "0", in response order. setList walks this
	 * list to keep route order, because hashStopLeft is a HashMap and has no order.
	 */
	private ArrayList<String> Left_values;
	private ArrayList<String> Right_values;
	/**
	 * Stop id to StopModel for the "0" direction. genStopHash fills in the ids, readStopRouteData
	 * adds codes and names, and readVehicleMoniteringData adds distances.
	 */
	private HashMap<String, StopModel> hashStopLeft;
	private HashMap<String, StopModel> hashStopRight;

	private ListView saveRouteList;
	private SavedRouteModel saveRoutesName;
	private Button saveRoute;
	/**
	 * Static, so code outside this activity can set them. performSearch and
	 * performNotRecogniseSearch read searchBox's text and window token, so it must be assigned
	 * before either of them runs.
	 */
	public static ArrayAdapter<SearchObject> myAdapter;
	public static CustomAutoCompleteView searchBox;

	private LinearLayout refresh;
	private TextView time;
	private LinearLayout llList;
	private LinearLayout llAlert;
	private ImageView iv;
	private TextView alert;
	private ListView listAlert;
	private String titleLeft;
	private String titleRight;
	private TextView tv_titleleft;
	private TextView tv_titleright;
	private Button remind;
	private Animation rotation;
	DataBaseHelper mdatabase;
	public static final String MY_PREFS_NAME = "MyPrefsFile";

	private ObservableScrollView mObservableScrollView;
	private View mPlaceholderView;

	private EditText RouteName;
	/**
	 * Cursor shared by onCreate, the favorite handler and showMyRoutes. Each of them reassigns it
	 * and closes it before returning.
	 */
	private Cursor c;

	private Location mLastLocation, location;
	public LocationManager mLocationManager;
	double lat;
	double lng;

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

	/**
	 * Current countdown. timerStart replaces it on every restart, so onPause cancels the latest
	 * one.
	 */
	private CountDownTimer timer;

	/**
	 * Progress dialog shared by every task. GetStopForRoute and GetStopForuriMTANYCT show it, and
	 * whichever task ends a chain dismisses it.
	 */
	private ProgressDialog PDialog;

	private String LineRef = "";
	private String ShortName = "";
	private String LongName = "";
	private String Id = "";
	private String Description;
	private String Uri;
	private String Stop_right = "";
	private String Stop_left = "";
	ImageButton alertButton;

	private String saveId;
	private String saveSr_no;
	private String saveShortName;
	private String saveLongName;
	private String saveDescription;
	private String saveUri;

	private ArrayList<VehicleMonitoringModel> vehicleMonitoringModels;
	private ArrayList<StopsForRoutesModel> stopsForRoutesModels;
	private ArrayList<SavedRouteModel> saveRoutesNameModels;

	/**
	 * Tags set on the two direction title rows by addViewInList; the changeDirection handler finds
	 * the rows again with findViewWithTag.
	 */
	String Tag_Stop_Right = "Stop_right";
	String Tag_Stop_Left = "Stop_left";
	/**
	 * When not blank, performSearch searches for this value instead of the search box text.
	 */
	String strSearchDataId = "";

	private String searchString;

	private DataBase db;
	public final String TAG = StopListFragment.class.getSimpleName();

	private boolean autoRefresh = false;
	/**
	 * Milliseconds left on the refresh countdown, updated every tick. onResume can then resume
	 * rather than restart: paused with 6000 ms left, the next refresh comes about 6 s after
	 * resuming.
	 */
	long timeleft = 15000;
	/**
	 * True when the last vehicle response carried situation elements. It picks the icon of the
	 * alert dialog.
	 */
	boolean showServiceAlertDialog = true;
	/**
	 * Which direction title the next changeDirection tap scrolls to. It flips on every tap, so the
	 * first tap goes to the right-hand title.
	 */
	boolean Right = true;
	/**
	 * Text of the alert dialog: the Description of the last situation element, or a fixed
	 * good-service message when there are none.
	 */
	String Summary = "";

	private AdView adView;
	private FrameLayout adContainerView;


	@Override
	public void onStop() {
		super.onStop();
		// Every database user here calls db.open() itself, so closing on stop leaves nothing open
		// while the screen is hidden.
		db.close();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stop_list);
		db = new DataBase(getBaseContext());

		llList = (LinearLayout) findViewById(R.id.ll_list);
		llAlert = (LinearLayout) findViewById(R.id.ll_alert);
		listAlert = (ListView) findViewById(R.id.listAlert);
		iv = (ImageView) findViewById(R.id.refresh_icon);
		alert = (TextView) findViewById(R.id.tv_alert);
		TextView viaDescription = (TextView) findViewById(R.id.viaDescription);

		// The launching intent must carry these extras. Uri must contain '?', because the fetch
		// tasks split it at the first '?'.
		LongName = getIntent().getExtras().getString("LongName");
		ShortName = getIntent().getExtras().getString("ShortName");
		Id = getIntent().getExtras().getString("Id");
		Description = getIntent().getExtras().getString("Description");
		Uri = getIntent().getExtras().getString("Uri");

		TextView ShortLongName = (TextView) findViewById(R.id.ShortLongName);
		ShortLongName.setText(ShortName + " " + LongName);

		// The task's onPostExecute runs later on the UI thread, after onCreate returns, so the
		// views found below are ready when setList uses them.
		new GetStopForRoute(Uri).execute("");

		mdatabase = new DataBaseHelper(StopListFragment.this);

		adContainerView = (FrameLayout) findViewById(R.id.adView_container);
		// Create an AdView and set the ad unit ID on it.

		adView = new AdView( this );
		// The AdView must be in its container and have its unit ID before loadBanner sets its size
		// and requests an ad.
		adContainerView.addView( adView );
		adView.setAdUnitId(AD_UNIT_ID);

		// Load a banner ad.
		loadBanner();

		viaDescription.setText(Description);

		mObservableScrollView = (ObservableScrollView) findViewById(R.id.ScrollView);
		mObservableScrollView.setCallbacks(this);

		refresh = (LinearLayout) findViewById(R.id.refresh);
		// "KK" gives the hour as 0 to 11, so half past noon shows as "00:30:00 PM".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"KK:mm:ss a");
		String time1 = simpleDateFormat.format(new Date()).toString();

		time = (TextView) findViewById(R.id.tv_refresh_time);
		time.setText("REFRESH (UPDATED " + time1 + ")");
		mPlaceholderView = findViewById(R.id.placeholder);
		// Applies the scroll offset again after every layout, so the refresh bar stays in place
		// when setList changes the list height.
		mObservableScrollView.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						onScrollChanged(mObservableScrollView.getScrollY());
					}
				});
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});

		alertButton = (ImageButton) findViewById(R.id.alertButton);
		alertButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Summary goes through Html.fromHtml and then to a plain String by the "" +
				// concatenation, so tags are removed and no styling is kept.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						StopListFragment.this);

				// Set the dialog title
				builder.setTitle("Bus Service Alert");
				// Set the dialog message
				builder.setMessage("" + Html.fromHtml(Summary));
				// Add the buttons
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// User clicked OK button

								dialog.cancel();

							}

						});

				if (showServiceAlertDialog != true) {
					builder.setIcon(R.drawable.service_resume_icon);

				} else {
					builder.setIcon(R.drawable.alert_icon);
				}

				// Create the alert dialog
				AlertDialog dialog = builder.create();

				// Display the alert dialog on app interface
				dialog.show();

			}

		});

		final ImageButton favorite = (ImageButton) findViewById(R.id.favorite);
		favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A row in tbl_saveRoute with this shortName marks the route as a favorite. A tap
				// removes that row, or else asks for a name to save. sqlEscapeString quotes the
				// value for the SQL condition.
				db.open();
				c = db.fetchAlert("tbl_saveRoute", 1, "shortName="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(ShortName)));

				if (c != null && c.getCount() > 0) {

					db.deleteAlert("tbl_saveRoute", 1, "shortName="
							+ DatabaseUtils.sqlEscapeString(String.valueOf(ShortName)));
					favorite.setBackground(getResources().getDrawable(
							R.drawable.favorite_icon1));

					Toast.makeText(StopListFragment.this, "Removed favorite",
							Toast.LENGTH_LONG).show();
				} else {

					// The dialog stays open after this handler closes the cursor and database. The
					// save click runs later, and addReminderDataInDatabase opens the database
					// again on its own.
					final Dialog dialog = new Dialog(StopListFragment.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialogsave);
					dialog.show();

					RouteName = (EditText) dialog.findViewById(R.id.RouteName);
					RouteName.setText(ShortName);
					Button btnsave = (Button) dialog.findViewById(R.id.btnsave);
					btnsave.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							String route = RouteName.getText().toString();
							addReminderDataInDatabase(route);
							dialog.dismiss();
							favorite.setBackground(getResources()
									.getDrawable(R.drawable.favorite_icon2));

						}

					});
				}

				c.close();
				db.close();
			}

		});

		ImageButton changeDirection = (ImageButton) findViewById(R.id.changeDirection);
		changeDirection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Right == true) {
					View tag = llList.findViewWithTag(Tag_Stop_Right);
					// Y position of the direction title within the list
					float y2 = tag.getY();

					mObservableScrollView.scrollTo(0, Math.round(y2));
					Right =false;
				} else {
					View tag = llList.findViewWithTag(Tag_Stop_Left);
					// Y position of the direction title within the list
					float y2 = tag.getY() + 295;
					mObservableScrollView.scrollTo(0, Math.round(y2));
					Right = true;

				}
			}
		});
		// Sets the first favorite icon: favorite_icon2 when a saved row exists, favorite_icon1
		// otherwise.
		db.open();
		c = db.fetchAlert("tbl_saveRoute", 1, "shortName="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(ShortName)));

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

	/**
	 * Converts the screen width from pixels to dp for the anchored adaptive banner. For example,
	 * 1080 px at density 3.0 gives 360 dp.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Get adaptive banner for orientation.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Needs adView to be created, added and given its unit ID first, which onCreate does before
	 * calling this.
	 */
	private void loadBanner() {

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Get the adaptive ad size.
		AdSize adSize = getAdSize();

		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);

		adView.loadAd( adRequest );

	}



	private void timerResume() {
		timerStart(timeleft);
	}

	/**
	 * Ticks once a second only to record the time left. On finish it refetches the route if the
	 * network is available and always starts a new 15 s countdown, so refreshing repeats until
	 * onPause cancels it.
	 */
	private void timerStart(long timeInSecond) {
		timer = new CountDownTimer(timeInSecond, 1000) {
			public void onTick(long millisUntilFinished) {
				timeleft = millisUntilFinished;
			}

			public void onFinish() {
				if (Common.isNetworkAvailable(StopListFragment.this)) {
					autoRefresh = true;
					new GetStopForRouteRefresh(Uri).execute("");
				} else {
					Toast.makeText(
							StopListFragment.this,
							"Unable to access server. Please check your Internet Connection.",
							Toast.LENGTH_LONG).show();
				}
				timerStart(15000);
			}
		}.start();
	}

	/**
	 * The values are in the column order that showMyRoutes reads back: columns 1 to 6 hold the
	 * chosen name, long name, description, URI, short name and id, and column 0 is the row number.
	 */
	public void addReminderDataInDatabase(String Edit) {
		String values[] = { Edit, LongName, Description, Uri, ShortName, Id };

		db.open();

		db.createAlert("tbl_saveRoute", 1, values);
		db.close();
		Toast.makeText(getBaseContext(), "Your favorite route already saved",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled: RESULT_OK sets the orange remind tone background and
		// RESULT_CANCELED sets the plain one. Other codes and results change nothing.
		switch (requestCode) {
		case (1):
			if (resultCode == Activity.RESULT_OK) {
				remind.setBackground(getResources().getDrawable(
						R.drawable.remind_tone_orange));
			}
			if (resultCode == Activity.RESULT_CANCELED) {
				remind.setBackground(getResources().getDrawable(
						R.drawable.remind_tone));
			}
			break;

		}
	}

	private int responsCode = 0;

	/**
	 * Returns false on any parse exception, and both route tasks treat that as a failed load. Only
	 * the first stop grouping is used. Each of its groups goes through genStopHash, and then the
	 * references list adds code and name to every id found in either map.
	 */
	public boolean readStopRouteData(String json) {
		try {

			JSONObject jsonObject = new JSONObject(json);

			if (jsonObject.has("code"))

				try {

					responsCode = Integer.parseInt(jsonObject.getString("code")
							.trim());
				} catch (Exception e) {
					// A "code" that is not an integer leaves responsCode at 0 rather than failing
					// the parse.
					responsCode = 0;
				}

			// A missing data, entry or stopGroupings key throws here, so the method returns false.
			jsonObject = jsonObject.getJSONObject("data");

			JSONArray destination = jsonObject.getJSONObject("entry")
					.getJSONArray("stopGroupings");

			if (destination != null && destination.length() > 0) {
				JSONArray stopGroups = destination.getJSONObject(0)
						.getJSONArray("stopGroups");
				for (int i = 0; i < stopGroups.length(); i++) {
					JSONObject stopJson = stopGroups.getJSONObject(i);
					genStopHash(stopJson);
				}
			}
			// An id present in both directions gets its code and name in both maps.
			JSONArray stopsOnRoute = jsonObject.getJSONObject("references")
					.getJSONArray("stops");
			for (int i = 0; i < stopsOnRoute.length(); i++) {
				JSONObject stopRoute = stopsOnRoute.getJSONObject(i);
				String id = stopRoute.getString("id").trim();
				if (hashStopLeft != null && hashStopLeft.containsKey(id)) {
					StopModel model = hashStopLeft.get(id);
					model.setCode(stopRoute.getString("code"));
					model.setName(stopRoute.getString("name"));
					hashStopLeft.put(id, model);
				}
				if (hashStopRight != null && hashStopRight.containsKey(id)) {
					StopModel model = hashStopRight.get(id);
					model.setCode(stopRoute.getString("code"));
					model.setName(stopRoute.getString("name"));
					hashStopRight.put(id, model);
				}
			}

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Group id "0" fills the left direction and any other id fills the right, so with more than
	 * two groups the last non-zero group wins. The maps and lists are replaced, not merged, and
	 * the new StopModels start without distances. An exception is swallowed and keeps what was
	 * added up to that point.
	 */
	public void genStopHash(JSONObject json) {
		try {
			String stopId = json.getString("id");
			JSONObject name = json.getJSONObject("name");
			JSONArray stopids = json.getJSONArray("stopIds");
			if (stopId.equalsIgnoreCase("0")) {
				titleLeft = name.getString("name");
				hashStopLeft = new HashMap<String, StopModel>();
				Left_values = new ArrayList<String>();
				if (stopids != null && stopids.length() > 0) {
					for (int i = 0; i < stopids.length(); i++) {
						StopModel model = new StopModel();
						Left_values.add(stopids.getString(i).trim());
						model.setId(stopids.getString(i).trim());
						hashStopLeft.put(stopids.getString(i).trim(), model);
					}
				}

			} else {
				titleRight = name.getString("name");
				hashStopRight = new HashMap<String, StopModel>();
				Right_values = new ArrayList<String>();
				if (stopids != null && stopids.length() > 0) {
					for (int i = 0; i < stopids.length(); i++) {
						StopModel model = new StopModel();
						Right_values.add(stopids.getString(i).trim());
						model.setId(stopids.getString(i).trim());
						hashStopRight.put(stopids.getString(i).trim(), model);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	private void dismissProgressDialog() {
		if (PDialog != null && PDialog.isShowing()) {
			PDialog.dismiss();
		}
	}

	/**
	 * Reads the first VehicleMonitoringDelivery and gives each vehicle's presentable distance to
	 * the stop its monitored call names. A stop with several vehicles keeps the last one's
	 * distance. A missing key ends the loop through the catch, and earlier updates stay.
	 */
	public void readVehicleMoniteringData(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			jsonObject = jsonObject.getJSONObject("Siri");
			jsonObject = jsonObject.getJSONObject("ServiceDelivery");
			JSONArray vehicleActivity = jsonObject
					.getJSONArray("VehicleMonitoringDelivery");
			if (vehicleActivity != null && vehicleActivity.length() > 0) {
				vehicleActivity = vehicleActivity.getJSONObject(0)
						.getJSONArray("VehicleActivity");
				for (int i = 0; i < vehicleActivity.length(); i++) {
					JSONObject vehicleJson = vehicleActivity.getJSONObject(i);
					vehicleJson = vehicleJson
							.getJSONObject("MonitoredVehicleJourney")
							.getJSONObject("MonitoredCall");
					String id = vehicleJson.getString("StopPointRef").trim();
					String distances = vehicleJson.getJSONObject("Extensions")
							.getJSONObject("Distances")
							.getString("PresentableDistance");
					if (hashStopLeft != null && hashStopLeft.containsKey(id)) {
						StopModel model = hashStopLeft.get(id);
						model.setPresentableDistance(distances);
						hashStopLeft.put(id, model);
					}
					if (hashStopRight != null && hashStopRight.containsKey(id)) {
						StopModel model = hashStopRight.get(id);
						model.setPresentableDistance(distances);
						hashStopRight.put(id, model);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Parses the same response that GetDistance passed to readVehicleMoniteringData. A non-empty
	 * SituationExchangeDelivery fills the alert list and shows the alert icon. An empty one
	 * switches to the good-service icon and text and hides the alert panel. A first delivery
	 * without Situations throws and leaves the earlier alert state.
	 */
	public void readVehicleAlertData(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			jsonObject = jsonObject.getJSONObject("Siri");
			jsonObject = jsonObject.getJSONObject("ServiceDelivery");
			JSONArray vehicleActivity = jsonObject
					.getJSONArray("SituationExchangeDelivery");

			if (vehicleActivity != null && vehicleActivity.length() > 0) {

				vehicleActivity = vehicleActivity.getJSONObject(0)
						.getJSONObject("Situations")
						.getJSONArray("PtSituationElement");
				vehicleMonitoringModels = new ArrayList<VehicleMonitoringModel>();
				for (int i = 0; i < vehicleActivity.length(); i++) {
					JSONObject alertJson = vehicleActivity.getJSONObject(i);
					vehicleMonitoringModels.add(new VehicleMonitoringModel(
							alertJson));
					Summary = alertJson.getString("Description");
					Log.i("Alert", alertJson.getString("Description"));
				}

				CustomVehicleAlertAdapter adapter = new CustomVehicleAlertAdapter(
						StopListFragment.this, vehicleMonitoringModels);
				listAlert.setAdapter(adapter);

				showServiceAlertDialog = true;

				alertButton
						.setBackgroundResource(R.drawable.alert_icon);
				alertButton.setVisibility(View.VISIBLE);

			} else {
				showServiceAlertDialog = false;

				alertButton
						.setBackgroundResource(R.drawable.service_resume_icon);
				alertButton.setVisibility(View.VISIBLE);
				Summary = "Good service! Bus service has been resumed. ";

				llAlert.setVisibility(View.GONE);

				alert.setText("");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Rebuilds all rows: each direction gets a title row followed by its stops in list order, left
	 * first. With three stops the flags are top, neither, bottom. A single stop is flagged top
	 * only, because the i == 0 test comes first.
	 */
	public void setList() {
		llList.removeAllViews();
		if (Left_values != null && Left_values.size() > 0) {
			addViewInList(null, true, false, ShortName + " to " + titleLeft,
					false, false);
			for (int i = 0; i < Left_values.size(); i++) {

				if (i == 0)
					addViewInList(hashStopLeft.get(Left_values.get(i)), false,
							false, "", true, false);
				else if (i == Left_values.size() - 1) {
					addViewInList(hashStopLeft.get(Left_values.get(i)), false,
							false, "", false, true);
				} else {
					addViewInList(hashStopLeft.get(Left_values.get(i)), false,
							false, "", false, false);
				}
			}
		}

		if (Right_values != null && Right_values.size() > 0) {
			addViewInList(null, true, true, ShortName + " to " + titleRight,
					false, false);
			for (int i = 0; i < Right_values.size(); i++) {

				if (i == 0)
					addViewInList(hashStopRight.get(Right_values.get(i)),
							false, true, "", true, false);
				else if (i == Right_values.size() - 1) {
					addViewInList(hashStopRight.get(Right_values.get(i)),
							false, true, "", false, true);
				} else {
					addViewInList(hashStopRight.get(Right_values.get(i)),
							false, true, "", false, false);
				}
			}
		}

	}

	/**
	 * Title rows are tagged with Tag_Stop_Left or Tag_Stop_Right for changeDirection. Stop rows
	 * are tagged with the stop code, which clickListenerOnListItem reads. The name is built before
	 * the null check, so a missing model or name throws, and the catch drops that row.
	 */
	public void addViewInList(StopModel model, boolean isTitle,
			boolean isRight, String titleString, boolean top, boolean bottom) {
		try {
			View addView = null;
			if (isTitle) {
				if (isRight) {
					addView = getLayoutInflater().inflate(
							R.layout.item_list_stop_title_right, llList, false);
					addView.setTag(Tag_Stop_Right);
					tv_titleright = (TextView) addView
							.findViewById(R.id.tv_titleright);
					tv_titleright.setText(titleString);
				} else {
					addView = getLayoutInflater().inflate(
							R.layout.item_list_stop_title_left, llList, false);
					addView.setTag(Tag_Stop_Left);
					tv_titleleft = (TextView) addView
							.findViewById(R.id.tv_titleleft);
					tv_titleleft.setText(titleString);
				}
			} else {
				String name = "<b>" + model.getName().trim()
						+ "&nbsp;&nbsp;</b>";
				String distance = "<font color='#228B22'><b>"
						+ model.getPresentableDistance() + "</b></font>";
				if (isRight) {

					addView = getLayoutInflater().inflate(
							R.layout.item_list_stop_right, llList, false);
					TextView tv_name = (TextView) addView
							.findViewById(R.id.tv_name);
					if (model != null) {
						SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
						// With a non-blank distance the name is bold and a green distance line
						// follows. Otherwise only the plain name is shown.
						if (model.getPresentableDistance() != null
								&& model.getPresentableDistance().trim()
										.length() > 0)
							stringBuilder.append(Html.fromHtml(name));
						else
							stringBuilder.append(model.getName().trim());
						if (model.getPresentableDistance() != null
								&& model.getPresentableDistance().trim()
										.length() > 0) {
							stringBuilder.append(" \nDistance: ");
							stringBuilder.append(" ");
							stringBuilder.append(Html.fromHtml(distance));
						}

						tv_name.setText(stringBuilder);

						addView.setTag(model.getCode());
					}

				} else {
					addView = getLayoutInflater().inflate(
							R.layout.item_list_stop_left, llList, false);
					TextView tv_name = (TextView) addView
							.findViewById(R.id.tv_name);
					if (model != null) {

						SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
						if (model.getPresentableDistance() != null
								&& model.getPresentableDistance().trim()
										.length() > 0)
							stringBuilder.append(Html.fromHtml(name)).append(" ");
						else
							stringBuilder.append(model.getName().trim() + " ");
						if (model.getPresentableDistance() != null
								&& model.getPresentableDistance().trim()
										.length() > 0) {
							stringBuilder.append(" \nDistance: ");
							stringBuilder.append(" ");
							stringBuilder.append(Html.fromHtml(distance));
						}
						tv_name.setText(stringBuilder);
						addView.setTag(model.getCode());
					}

				}
				addView.setOnClickListener(clickListenerOnListItem);
			}
			llList.addView(addView);
		} catch (Exception ex) {
		}
	}

	/**
	 * Replaces db with a new DataBase on the given context, then lists every saved route in a
	 * dialog. An empty table closes the dialog at once and shows a toast instead.
	 */
	public void showMyRoutes(Context context) {
		db = new DataBase(context);

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.save_route_name);
		dialog.show();

		saveRoutesNameModels = new ArrayList<SavedRouteModel>();
		db.open();

		c = db.fetchAllAlerts("tbl_saveRoute", 1);
		if (c != null && c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {
					// Process the data:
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

					// The adapter is rebuilt for each row, so the list ends up showing the full
					// collection after the last row.
					if (saveRoutesNameModels != null
							&& saveRoutesNameModels.size() > 0) {
						final SaveRouteAdapter adapter = new SaveRouteAdapter(
								context, saveRoutesNameModels);
						saveRouteList = (ListView) dialog
								.findViewById(R.id.list_routeName);
						saveRouteList.setAdapter(adapter);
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

	View.OnClickListener clickListenerOnListItem = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The tag is the stop code set in addViewInList. Title rows have no click listener, so
			// they never reach this code.
			String stopCode = v.getTag().toString();

			// Taken from the "StopID" extra, which the route screen's own launch extras may not
			// carry. In that case LineRef is passed on as null.
			LineRef = getIntent().getExtras().getString("StopID");

			Intent intent = new Intent(v.getContext(),
					StopMonitoringFragment.class);
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("Code", stopCode);
			intent.putExtra("ShortName", ShortName);
			intent.putExtra("LineRef", LineRef);
			overridePendingTransition(0, 0);
			startActivity(intent);
		}
	};

	@Override
	public void onClick(View v) {

	}

	/**
	 * Keeps the refresh bar pinned: its offset is the larger of the placeholder's top and the
	 * scroll position. With the placeholder at 200, a scroll of 50 keeps the bar at 200, and a
	 * scroll of 350 moves it to 350 so it stays at the top of the view.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onScrollChanged(int scrollPosition) {
		try {

			float newTop = Math.max(mPlaceholderView.getTop(), scrollPosition);

			if (newTop > 0)
				refresh.setTranslationY(newTop);
			else
				refresh.setTranslationY(scrollPosition);
		} catch (Exception ex) {
		}
	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent() {

	}

	/**
	 * Repeats the route fetch for the timer without showing a progress dialog. On failure it still
	 * dismisses the shared PDialog from the first load.
	 */
	public class GetStopForRouteRefresh extends
			AsyncTask<String, Integer, String> {

		String uri;

		public GetStopForRouteRefresh(String uri) {
			this.uri = uri;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String json = "";
			try {
				// Splits at the first '?' and URL-encodes only the parameter values. For example
				// "x=a b" becomes "x=a+b" and "x=B44+" becomes "x=B44%2B". In "x=a=b" only "a" is
				// kept, and a URI without '?' throws an exception that this catch does not handle.
				String baseUrl = uri.substring(0, uri.indexOf("?"));
				String queryString = uri.substring(uri.indexOf("?") + 1);

				String[] parameters = queryString.split("&");

				StringBuilder encodedQuery = new StringBuilder();
				encodedQuery.append(baseUrl).append("?");

				for (int i = 0; i < parameters.length; i++) {
					String[] keyValue = parameters[i].split("=");

					String key = keyValue[0];
					String value = (keyValue.length > 1) ? keyValue[1] : "";

					encodedQuery.append(key).append("=")
							.append(URLEncoder.encode(value, "UTF-8"));

					if (i < parameters.length - 1)
						encodedQuery.append("&");
				}

				String encodedUrl = encodedQuery.toString();

				Logger.errorLog("@Encoded URI: " + encodedUrl);

				json = HttpProcess.postDataOnServer(encodedUrl);
			} catch (IOException e) {
				e.printStackTrace();
				// "-1" marks an I/O failure. onPostExecute treats it, an empty string and a blank
				// string as failures.
				json = "-1";
			}
			Logger.errorLog("@Response download :: " + json);
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			if (!(json.equals(""))
					&& !(json.equals("-1")) && json.trim().length() > 0) {
				// On success GetDistance runs next. It rebuilds the rows and updates the refresh
				// time.
				if (readStopRouteData(json)){
					new GetDistance().execute("");
				} else {
					PDialog.dismiss();
					Common.showAlertDialog(StopListFragment.this, "Info",
							"Failed connecting to the server. Please try again and check your internet connection.",
							true, false);
				}
			} else {
				PDialog.dismiss();
				Common.showAlertDialog(StopListFragment.this, "Info",
						"Failed connecting to the server. Please try again and check your internet connection.",
						false, false);
			}
		}
	}

	/**
	 * Makes the first route load, behind the progress dialog. It matches GetStopForRouteRefresh
	 * except that a parse failure is reported through Common.showAlertDialog2.
	 */
	public class GetStopForRoute extends AsyncTask<String, Integer, String> {

		String uri;

		public GetStopForRoute(String uri) {
			this.uri = uri;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PDialog = ProgressDialog.show(StopListFragment.this, "",
					"Please wait...");
			PDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String json = "";
			try {
				String baseUrl = uri.substring(0, uri.indexOf("?"));
				String queryString = uri.substring(uri.indexOf("?") + 1);

				String[] parameters = queryString.split("&");

				StringBuilder encodedQuery = new StringBuilder();
				encodedQuery.append(baseUrl).append("?");

				for (int i = 0; i < parameters.length; i++) {
					String[] keyValue = parameters[i].split("=");

					String key = keyValue[0];
					String value = (keyValue.length > 1) ? keyValue[1] : "";

					encodedQuery.append(key).append("=")
							.append(URLEncoder.encode(value, "UTF-8"));

					if (i < parameters.length - 1)
						encodedQuery.append("&");
				}

				String encodedUrl = encodedQuery.toString();

				Logger.errorLog("@Encoded URI: " + encodedUrl);

				json = HttpProcess.postDataOnServer(encodedUrl);
			} catch (IOException e) {
				e.printStackTrace();
				json = "-1";
			}
			Logger.errorLog("@Response download :: " + json);
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			if (!(json.equals(""))
					&& !(json.equals("-1")) && json.trim().length() > 0) {
				if (readStopRouteData(json)){
					new GetDistance().execute("");
				} else {
					PDialog.dismiss();
					Common.showAlertDialog2(StopListFragment.this, "Info",
							"Failed connecting to the server. Please try again and check your internet connection.",
							true, false);
				}
			} else {
				PDialog.dismiss();
				Common.showAlertDialog(StopListFragment.this, "Info",
						"Failed connecting to the server. Please try again and check your internet connection.",
						false, false);
			}

		}
	}

	/**
	 * Final step of the search chain: checks that the stop code returns stop-monitoring data, then
	 * opens the stop screen. It never shows PDialog itself, but dismisses the shared one in every
	 * branch.
	 */
	public class GetStopCodeUrl extends AsyncTask<String, Integer, String> {

		String uri;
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
		protected String doInBackground(String... params) {
			String json = "";
			try {
				// Encodes only spaces and '+' in the whole URI. A MonitoringRef of "B44+" becomes
				// "B44%2B".
				String encodedUri = uri.replace(" ", "%20");
				encodedUri = encodedUri.replace("+", "%2B");
				Logger.errorLog("@Response download: " + encodedUri);
				json = HttpProcess.postDataOnServer(encodedUri);
			} catch (IOException e) {
				e.printStackTrace();
				json = "-1";
			}
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			if (!(json.equals("")) && !(json.equals("-1"))
					&& json.trim().length() > 0) {
				if (readStopCodeData(json)){
					if (Common.isNetworkAvailable(StopListFragment.this)) {
						Intent intent = new Intent(StopListFragment.this,
								StopMonitoringFragment.class);
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.putExtra("StopUri", uri);
						intent.putExtra("Code", searchString);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						overridePendingTransition(0, 0);
						startActivity(intent);
					} else {
						Toast.makeText(
								StopListFragment.this,
								"Unable to access server. Please check your Internet Connection.",
								Toast.LENGTH_LONG).show();
					}
					PDialog.dismiss();
				} else {
					PDialog.dismiss();
				}
			} else {
				PDialog.dismiss();
			}

		}
	}

	/**
	 * Checks structure only: returns true if the first StopMonitoringDelivery has a
	 * MonitoredStopVisit array, even an empty one, and false on any exception.
	 */
	public boolean readStopCodeData(String json) {
		try {

			JSONObject jsonObject = new JSONObject(json);
			jsonObject = jsonObject.getJSONObject("Siri");

			jsonObject = jsonObject.getJSONObject("ServiceDelivery");
			JSONArray destination = jsonObject
					.getJSONArray("StopMonitoringDelivery");

			destination = destination.getJSONObject(0).getJSONArray(
					"MonitoredStopVisit");

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * First step of a route search. On a usable response it reopens this activity for the new
	 * route. On a failed or blank response it retries with the MTABC_ prefix, and that task in
	 * turn falls back to a stop-code lookup, all with the searchString field.
	 */
	public class GetStopForuriMTANYCT extends
			AsyncTask<String, Integer, String> {

		String uriMTNYCT;

		public GetStopForuriMTANYCT(String uri) {

			this.uriMTNYCT = uri;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PDialog = ProgressDialog.show(StopListFragment.this, "",
					"Please wait...");
			PDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			String json = "";
			try {
				String encodedUri = uriMTNYCT.replace(" ", "%20");
				encodedUri = encodedUri.replace("+", "%2B");
				Logger.errorLog("@MTANYCT URL: " + encodedUri);
				json = HttpProcess.postDataOnServer(encodedUri);

			} catch (IOException e) {

				e.printStackTrace();
				json = "-1";
			}

			return json;
		}

		@Override
		protected void onPostExecute(String json) {

			super.onPostExecute(json);
			if (!(json.equals("")) && !(json.equals("-1") || json == "")
					&& json.trim().length() > 0) {
				stopsForRoutesModels = JsonParser.readStopRouteData(json);

				if (stopsForRoutesModels != null
						&& stopsForRoutesModels.size() > 0) {
					int size = stopsForRoutesModels.size();
					// Every pass reads element 0, so the new route's details come from the first
					// model whatever the list size.
					for (int i = 0; i < size; i++) {
						Description = stopsForRoutesModels.get(0)
								.getDescription();
						Id = stopsForRoutesModels.get(0).getId();
						LongName = stopsForRoutesModels.get(0).getLongName();
						ShortName = stopsForRoutesModels.get(0).getShortName();

					}

					if (Common.isNetworkAvailable(StopListFragment.this)) {
						Intent intent = new Intent(StopListFragment.this,
								StopListFragment.class);
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						// The new screen reruns this same stops-for-route URI in its own onCreate.
						// The URI contains '?', which meets the refresh tasks' split rule.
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
								StopListFragment.this,
								"Unable to access server. Please check your Internet Connection.",
								Toast.LENGTH_LONG).show();
					}

				}
				// An empty parse result only dismisses the dialog and stays on the current route.
				PDialog.dismiss();
			} else {
				// Leaves PDialog showing, because the fallback tasks dismiss it when the chain
				// ends.
				String uri = "http://bustime.mta.info/api/where/stops-for-route/MTABC_"
						+ searchString
						+ ".json?key=YOUR_MTA_BUSTIME_API_KEY&includePolylines=false&version=2";
				new GetStopForuriMTABC(uri).execute("");
			}

		}
	}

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
		protected String doInBackground(String... params) {
			String json = "";
			try {
				String encodedUri = uriMTABC.replace(" ", "%20");
				encodedUri = encodedUri.replace("+", "%2B");
				Logger.errorLog("@MTABC URL: " + encodedUri);
				json = HttpProcess.postDataOnServer(encodedUri);

			} catch (IOException e) {

				e.printStackTrace();
				json = "-1";
			}

			return json;
		}

		@Override
		protected void onPostExecute(String json) {

			super.onPostExecute(json);
			if (!(json.equals("")) && !(json.equals("-1") || json == "")
					&& json.trim().length() > 0) {
				stopsForRoutesModels = JsonParser.readStopRouteData(json);

				if (stopsForRoutesModels != null
						&& stopsForRoutesModels.size() > 0) {
					int size = stopsForRoutesModels.size();
					for (int i = 0; i < size; i++) {
						Description = stopsForRoutesModels.get(0)
								.getDescription();
						Id = stopsForRoutesModels.get(0).getId();
						LongName = stopsForRoutesModels.get(0).getLongName();
						ShortName = stopsForRoutesModels.get(0).getShortName();

					}

					if (Common.isNetworkAvailable(StopListFragment.this)) {
						Intent intent = new Intent(StopListFragment.this,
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
					} else {
						Toast.makeText(
								StopListFragment.this,
								"Unable to access server. Please check your Internet Connection.",
								Toast.LENGTH_LONG).show();
					}

				}
				PDialog.dismiss();
			} else {

				// Last fallback: the search text is tried as a stop code for stop monitoring.
				String uri = "http://bustime.mta.info/api/siri/stop-monitoring.json?key=YOUR_MTA_BUSTIME_API_KEY&MonitoringRef="
						+ searchString;
				new GetStopCodeUrl(uri, searchString).execute("");
			}

		}
	}

	/**
	 * Hides the keyboard and then sends the search to a route fetch, a stop-code check or
	 * performNotRecogniseSearch, according to the type DataBaseHelper reports. A route id is
	 * placed in the URI path without further encoding.
	 */
	public void performSearch() {

		searchBox.clearFocus();
		final InputMethodManager inMgr = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inMgr.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

		if (Common.isNetworkAvailable(this)) {
			DataBaseHelper databaseHelper = new DataBaseHelper(this);

			if (strSearchDataId != null && strSearchDataId.trim().length() > 0) {
				searchString = strSearchDataId;
			} else {
				searchString = searchBox.getText().toString();
			}
	        Log.e("performSearch", searchString+" :: "+strSearchDataId);
			if (searchString == null || searchString.isEmpty()) {
				Toast.makeText(this, "Please key in your route or stop",
						Toast.LENGTH_SHORT).show();
			} else {
				// A route is fetched as a route and a stop as a stop code. Any other value falls
				// through to performNotRecogniseSearch.
				if (databaseHelper.getSearchType(searchString).equalsIgnoreCase(
						DataBaseHelper.TYPE_ROUTE)) {
					String uri = "http://bustime.mta.info/api/where/stops-for-route/"
							+ searchString
							+ ".json?key=YOUR_MTA_BUSTIME_API_KEY&includePolylines=false&version=2";
					Log.e("StopListFragment", "Url in search route >> "+uri);
					new GetStopForuriMTANYCT(uri).execute("");
				} else if (databaseHelper.getSearchType(searchString)
						.equalsIgnoreCase(DataBaseHelper.TYPE_STOP)) {
					String uri = "http://bustime.mta.info/api/siri/stop-monitoring.json?key=YOUR_MTA_BUSTIME_API_KEY&MonitoringRef="
							+ searchString;
					Log.e("StopListFragment", "Url in search stop >> "+uri);
					new GetStopCodeUrl(uri, searchString).execute("");
				} else {
					performNotRecogniseSearch();
				}
			}
		} else {
			Toast.makeText(
					this,
					"Unable to access server. Please check your Internet Connection.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads the box text again and ignores strSearchDataId. A name found in Common.namelist is
	 * swapped for the code at the same index, uppercased and trimmed. Any other text is uppercased
	 * and used directly with the "MTA NYCT_" prefix, and text that is blank after trimming sends
	 * no request.
	 */
	public void performNotRecogniseSearch() {

		searchBox.clearFocus();
		final InputMethodManager inMgr = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inMgr.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

		if (Common.isNetworkAvailable(this)) {
			searchString = searchBox.getText().toString();
			if (searchString == null || searchString.isEmpty()) {
				Toast.makeText(this, "Please enter place to serach",
						Toast.LENGTH_SHORT).show();
			} else if (Common.namelist.contains(searchString)) {
				int pos = Common.namelist.indexOf(searchString);
				searchString = Common.codelist.get(pos)
						.toString()
						.toUpperCase(Locale.getDefault())
						.trim();
				String uri = "http://bustime.mta.info/api/where/stops-for-route/MTA NYCT_"
						+ searchString
						+ ".json?key=YOUR_MTA_BUSTIME_API_KEY&includePolylines=false&version=2";
				new GetStopForuriMTANYCT(uri).execute("");

			} else {
				searchString = searchBox.getText().toString()
						.toUpperCase(Locale.getDefault()).trim();

				if (searchString != null && searchString.length() > 0) {

					// Turns a "-SBS" suffix into "+": "M15-SBS" becomes "M15+".
					// GetStopForuriMTANYCT then encodes the whole id as "MTA%20NYCT_M15%2B".
					if (searchString.contains("-SBS")) {
						String[] values = searchString.split("-");
						searchString = values[0] + "+";
					}

					String uri = "http://bustime.mta.info/api/where/stops-for-route/MTA NYCT_"
							+ searchString
							+ ".json?key=YOUR_MTA_BUSTIME_API_KEY&includePolylines=false&version=2";
					new GetStopForuriMTANYCT(uri).execute("");
				}

			}
		} else {
			Toast.makeText(
					this,
					"Unable to access server. Please check your Internet Connection.",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stores the current route's short name under "Search" in MyPrefsFile.
		SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME,
				MODE_PRIVATE).edit();
		editor.putString("Search", ShortName);
		editor.commit();
		// onResume always runs before onPause and starts a timer, so timer is set here.
		timer.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume timeleft still holds its starting 15000, so the first refresh comes
		// 15 s after the screen opens.
		timerResume();
	}

	/**
	 * Fetches vehicle monitoring for the route Id and finishes every successful route load.
	 * Distances and alerts come from the same response, then the rows are rebuilt and the refresh
	 * time is updated.
	 */
	public class GetDistance extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String json = "";
			try {
				// Id is trimmed and URL-encoded because it goes into the LineRef query value.
				String encodedLineRef = URLEncoder.encode(Id.trim(), "UTF-8");
				String uriVehicleMonitoring = "https://bustime.mta.info/api/siri/vehicle-monitoring.json?key=YOUR_MTA_BUSTIME_API_KEY&LineRef=" + encodedLineRef;
				Logger.errorLog("@Vehicle Monitoring URL: " + uriVehicleMonitoring);
				
				json = HttpProcess.postDataOnServer(uriVehicleMonitoring);
			} catch (IOException e) {
				e.printStackTrace();
				json = "-1";
			}
			Logger.errorLog("@Response download :: " + json);
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);

			if (!(json.equals("")) && !(json.equals("-1"))) {
				readVehicleMoniteringData(json);
				readVehicleAlertData(json);

			}
			// Runs even when the vehicle request fails. After a refresh, genStopHash has already
			// made new models, so the rows then show names without distances.
			setList();
			if (iv != null) {
				iv.clearAnimation();
				iv.invalidate();
			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"KK:mm:ss a");
			String time1 = simpleDateFormat.format(new Date()).toString();
			time.setText("REFRESH (UPDATED " + time1 + ")");
			// PDialog may never have been created on this path, hence the null check. Dismissing a
			// dialog that is already closed has no effect.
			if (PDialog != null)
				PDialog.dismiss();

		}

	}

}
