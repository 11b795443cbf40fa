/*
 * Runs the search screen: a search box and button look up a typed stop code through the MTA Bus
 * Time stop-monitoring API, and tab buttons replace this screen with other screens. Searches run
 * as AsyncTasks. The stop-code task checks the reply's Siri structure with readStopCodeData and
 * then opens StopMonitoringFragment. Route searches try the NYCT stops-for-route endpoint, fall
 * back to MTABC, then fall back to the stop-code lookup, opening StopListFragment on the first
 * non-empty reply. The tasks share the outer searchString, the progress dialog PDialog and the
 * route fields, so the NYCT task must start a route chain for its dialog to exist when the MTABC
 * task dismisses it. On creation the screen also asks for location and storage permissions; once
 * all are granted, it builds a routes-for-location URL from the last GPS fix and opens
 * RoutesForLocation.
 */
package com.sellevia.nycbustracker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.connection.HttpProcess;
import com.connection.JsonParser;
import com.dalletia.DataBase;
import com.dalletia.DataBaseHelper;
import com.logs.Logger;
import com.models.RoutesData;
import com.models.SavedRouteModel;
import com.models.SearchObject;
import com.models.StopsForRoutesModel;
import com.util.Common;
import com.util.MyApplication;
import com.util.SettingStore;
import com.util.SharedPreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs as a full Activity; its database connection db lives from onCreate to onDestroy, and the
 * search tasks below are inner classes that read and write its fields.
 */
public class SearchFragment extends Activity implements View.OnClickListener {


    public final String TAG = "HomeFragment";
    public static final String ARG_CATEGORY = "category";

    /**
     * Static, so each new instance's onCreate overwrites the reference left by the previous
     * instance.
     */
    public static CustomAutoCompleteView searchBox;
    /**
     * Query text shared with the tasks: btnSearch stores the raw box text,
     * performNotRecogniseSearch stores the normalised route code, and the NYCT and MTABC tasks
     * read it to build the next fallback URL.
     */
    String searchString;
    RoutesListActivity routesListActivity;
    ArrayList<RoutesData> routesDatas;
    List<RoutesData> mList;
    /**
     * One dialog shared by the whole search chain; GetStopCodeUrl and GetStopForuriMTANYCT create
     * it, while GetStopForuriMTABC only dismisses the one left open by the NYCT task.
     */
    ProgressDialog PDialog;
    private DataBase db;
    TextView txt_tip, searchTip;
    TextView txt_step1, txt_step2, txt_step3, img_search;
    SharedPreferenceUtil mPreferenceSetting;
    private DrawerLayout mDrawerLayout;
    public LocationManager mLocationManager;
    private Location location;
    private Cursor c;
    /**
     * Route fields filled from the first parsed stops-for-route model and passed as extras to
     * StopListFragment.
     */
    private String Id, LongName, ShortName, Description;
    TextView nomatch;
    private SettingStore ss;
    public static String providerLatitude = "";
    public static String providerLongitude = "";
    private Location mLastLocation;
    public static DataBaseHelper mDatabaseHelper;
    /**
     * Data id taken from the tag of the last picked suggestion; it stays empty until a suggestion
     * is picked.
     */
    String strSearchDataId = "";
    ArrayList<RoutesData> productlist;
    /**
     * When non-null, its names replace the typed code or the parsed route names in the extras sent
     * by the stop and NYCT tasks.
     */
    private SearchObject searchModel;
    /**
     * Request code that links the requestPermissions call in onCreate to the matching case in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_FOR_LOCATION = 1000;
    private String saveId, saveLongName, saveShortName, saveDescription, saveSr_no, saveUri;
    private ArrayList<SavedRouteModel> saveRoutesNameModels;
    private SavedRouteModel saveRoutesName;
    DataBaseHelper mdatabase;
    private ListView saveRouteList;
    ArrayList<StopsForRoutesModel> stopsForRoutesModels;
    /**
     * lat holds the fix latitude and lng the negated longitude; both stay 0.0 until a GPS fix is
     * read.
     */
    double lat, lng;
    static ListView l1;
    public static ArrayAdapter<SearchObject> myAdapter;

    /**
     * Called when the activity is first created. This is where you should do all of your normal static set up: create views, bind data to lists, and more.
     * This method is passed a Bundle object containing the activity's previous state, if that state was captured. Always followed by onStart().
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle
     *                           contains the data it most recently supplied in onSaveInstanceState(Bundle). Otherwise it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_search);


        routesListActivity = new RoutesListActivity();
        ss = new SettingStore(this);
        // Asked on every creation of this screen; the answer arrives in
        // onRequestPermissionsResult, which opens the routes-for-location screen on a full grant.
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_FOR_LOCATION);

        // Opened here and closed in onDestroy, so the connection stays open for the whole life of
        // this screen.
        db = new DataBase(this);
        db.open();

        //------------------ Links to button when clicked  ------------------//
        Button routeTab = (Button) findViewById(R.id.routeTab);
        // Each tab button starts its screen with no animation and CLEAR_TOP, then finishes this
        // one so it does not stay behind the new screen.
        routeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SearchFragment.this, HomeFragment.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SearchFragment.this.overridePendingTransition(0, 0);
                startActivity(i);
                finish();
            }
        });

        Button fav = (Button) findViewById(R.id.fav);
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SearchFragment.this, FavoriteActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SearchFragment.this.overridePendingTransition(0, 0);
                startActivity(i);
                finish();
            }
        });

        Button bus = (Button) findViewById(R.id.bus);
        bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button sbs = (Button) findViewById(R.id.sbs);
        sbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SearchFragment.this, SBSActivity.class);
                SearchFragment.this.overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SearchFragment.this.overridePendingTransition(0, 0);
                startActivity(i);
                finish();
            }
        });

        Button maps = (Button) findViewById(R.id.maps);
        maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SearchFragment.this, OverallMapActivity.class);
                SearchFragment.this.overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SearchFragment.this.overridePendingTransition(0, 0);
                startActivity(i);
                finish();
            }
        });

        Button alert = (Button) findViewById(R.id.alert);
        alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SearchFragment.this, BusStatusActivity.class);
                SearchFragment.this.overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SearchFragment.this.overridePendingTransition(0, 0);
                startActivity(i);
                finish();
            }
        });

        //------------------ Stores the app version when it differs from the saved one  ------------------//
        PackageManager m = this.getBaseContext().getPackageManager();
        try {
            PackageInfo p = m.getPackageInfo(this.getBaseContext().getPackageName(), 0);
            String appVersion = p.versionName;
            Log.i("App Version", appVersion);
            // When the installed versionName differs from the stored one, for example after an
            // update, the new name is stored so the check matches on later launches; only the
            // stored value changes here.
            if (!appVersion.equals(ss.getApp_Version())) {
                Log.i("database Delete", "DataBase Clear");
                ss.setApp_Version(appVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mPreferenceSetting = MyApplication.getInstance(SearchFragment.this).getPreferenceSettings();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        txt_tip = (TextView) findViewById(R.id.txt_tip);
        nomatch = (TextView) findViewById(R.id.noMatch);
        searchTip = (TextView) findViewById(R.id.tv_searchTip);
        searchTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip opens the help WebView screen only when a network is reported; otherwise
                // a toast explains why nothing opened.
                if (Common.isNetworkAvailable(getBaseContext())) {
                    Intent i = new Intent(getBaseContext(), WebView.class);
                    startActivity(i);
                } else {
                    Toast.makeText(getBaseContext(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
                }
            }
        });
        searchBox = (CustomAutoCompleteView) findViewById(R.id.edautocompletetext);
        mdatabase = new DataBaseHelper(SearchFragment.this);
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each suggestion row is a RelativeLayout whose first child is the label TextView;
                // its tag carries the data id, and toString throws if a row has no tag.
                RelativeLayout container = (RelativeLayout) view;
                TextView label = (TextView) container.getChildAt(0);
                searchBox.setText(label.getText().toString());
                strSearchDataId = label.getTag().toString();
                Log.e("", "strSearchDataId " + strSearchDataId);
            }
        });
        // A stored logged-in flag is cleared on each creation of this screen; any exception while
        // writing it is ignored.
        if (SharedPreferenceUtil.getInstance(SearchFragment.this).isUserLoggedIn()) {
            try {
                SharedPreferenceUtil.getInstance(SearchFragment.this).setIsUserLoggedIn(false);
            } catch (Exception e) {
            }
        }
        Button btn_Search = (Button) findViewById(R.id.btnSearch);
        btn_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box text is read at tap time, so performSearch sends whatever is shown now,
                // including an empty string.
                searchString = searchBox.getText().toString();
                performSearch();
            }
        });
    }


    /**
     * Dialog for permission
     *
     * @param message
     * @param okListener
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // OK runs the caller's listener; Cancel has no listener and only closes the dialog.
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FOR_LOCATION:
                // Each permission starts as granted, so one that is absent from the result arrays
                // does not block the check; for example, empty result arrays leave all three
                // granted and the location branch runs.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    // grantResults is index-aligned with permissions, so entry i records the
                    // result for permissions[i] and overwrites its default.
                    perms.put(permissions[i], grantResults[i]);
                }
                if (
                        perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        ) {
                    mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // Only the GPS provider's last cached fix is used; it can be null, in which
                    // case lat and lng keep their earlier values.
                    mLastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (mLastLocation != null) {
                        lat = mLastLocation.getLatitude();
                        // Worked example: a fix at longitude -73.98 stores lng = 73.98, and the
                        // URL below negates it back to lon=-73.98.
                        lng = -mLastLocation.getLongitude();
                    }
                    // Built even when no fix was found, in which case the query carries the
                    // default zero coordinates.
                    String searchRoute = "http://bustime.mta.info/api/where/routes-for-location.json?key=YOUR_MTA_BUSTIME_API_KEY&lat=" + lat
                            + "&lon=" + -(lng);
                    // The routes screen opens only with a network; otherwise a toast is shown and
                    // this screen stays.
                    if (Common.isNetworkAvailable(this)) {
                        Intent intent = new Intent(SearchFragment.this, RoutesForLocation.class);
                        intent.putExtra("Uri", searchRoute);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * This method reads the JSONObject and checks that it holds the monitored stop visits of a stop code
     */
    public boolean readStopCodeData(String result) {
        // Succeeds only if the whole path Siri, ServiceDelivery, StopMonitoringDelivery[0],
        // MonitoredStopVisit exists, and the parsed values are not kept. An empty
        // StopMonitoringDelivery array or any missing key throws and gives false, while an empty
        // MonitoredStopVisit array still gives true.
        try {
            JSONObject rootitem = new JSONObject(result);
            JSONObject siri = rootitem.getJSONObject("Siri");
            JSONObject serviceDelivery = siri.getJSONObject("ServiceDelivery");
            JSONArray stopMonitoring = serviceDelivery.getJSONArray("StopMonitoringDelivery");
            JSONObject stopMonitoringDelivery = stopMonitoring.getJSONObject(0);
            JSONArray monitoredStopVisit = stopMonitoringDelivery.getJSONArray("MonitoredStopVisit");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Hides the keyboard and, when online, runs GetStopCodeUrl with a stop-monitoring URL whose
     * MonitoringRef is searchString. The string is appended unencoded, and the task escapes spaces
     * and plus signs before the request.
     */
    public void performSearch() {
        searchBox.clearFocus();
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        if (Common.isNetworkAvailable(this)) {
            String stopSearchUri = "http://bustime.mta.info/api/siri/stop-monitoring.json?key=YOUR_MTA_BUSTIME_API_KEY&MonitoringRef="
                    + searchString;
            Log.e("HomeFragment", "Url in search stop >> " + stopSearchUri);
            new GetStopCodeUrl(stopSearchUri, searchString).execute("");
        } else {
            Toast.makeText(this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * This method tries to match the entered search to any of the Bus or Mta routes, if a match is not made its sends it to the
     * stop code url directly
     */
    public void performNotRecogniseSearch() {
        // Checks in this order: empty box, then an exact name in Common.namelist, then the typed
        // text as a route code. Every path that finds a code starts GetStopForuriMTANYCT, which
        // falls back to MTABC and then to a stop-code lookup.
        searchBox.clearFocus();
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        if (Common.isNetworkAvailable(this)) {
            searchString = searchBox.getText().toString();
            if (searchString == null || searchString.isEmpty()) {
                Toast.makeText(this, "Please key in place to search", Toast.LENGTH_SHORT).show();
                return;
            } else if (Common.namelist.contains(searchString)) {
                int routeID = Common.namelist.indexOf(searchString);

                searchString = Common.codelist.get(routeID).toString()
                        .toUpperCase(Locale.getDefault()).trim();
                // The space in the agency prefix is encoded to %20 by the task before the request.
                String stopForRouteUrl = "http://bustime.mta.info/api/where/stops-for-route/MTA NYCT_" + searchString
                        + ".json?key=YOUR_MTA_BUSTIME_API_KEY&includePolylines=false&version=2";
                new GetStopForuriMTANYCT(stopForRouteUrl).execute("");
                return;
            } else {
                // Whitespace-only input passes the earlier empty check but trims to empty here, so
                // "   " shows the no-match text without sending any request.
                searchString = searchBox.getText().toString().toUpperCase(Locale.getDefault()).trim();
                if (searchString == null || searchString.isEmpty() || searchString.length() <= 0) {
                    nomatch.setVisibility(View.VISIBLE);
                    searchTip.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // An SBS label is cut to the part before the first dash plus a plus sign, so
                    // "M15-SBS" becomes "M15+"; the MTABC and stop-code fallbacks later use this
                    // same value.
                    if (searchString.contains("-SBS")) {
                        String[] st = searchString.split("-");
                        searchString = st[0] + "+";
                    }
                    String stopForRouteUrl = "http://bustime.mta.info/api/where/stops-for-route/MTA NYCT_" + searchString
                            + ".json?key=YOUR_MTA_BUSTIME_API_KEY&includePolylines=false&version=2";
                    new GetStopForuriMTANYCT(stopForRouteUrl).execute("");
                    return;
                }
            }
        } else {
            Toast.makeText(this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Suppressing the transition here keeps screen switches free of the exit animation.
        SearchFragment.this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with db.open in onCreate.
        db.close();
    }

    @Override
    public void onClick(View view) {


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes to FavoriteActivity with CLEAR_TOP and finishes this screen instead of
            // returning to whatever started it; returning true stops the default back handling.
            case KeyEvent.KEYCODE_BACK:
                Intent myIntent = new Intent(SearchFragment.this, FavoriteActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SearchFragment.this.overridePendingTransition(0, 0);
                startActivity(myIntent);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This class handles the Uri for the Stop codes
     */
    public class GetStopCodeUrl extends AsyncTask<String, Integer, String> {
        /**
         * Rewritten to its encoded form in doInBackground, so onPostExecute passes the encoded URL
         * as StopUri.
         */
        String uri;
        /**
         * Shadows the outer searchString, keeping the code this lookup started with even if the
         * outer field changes later.
         */
        String searchString;

        public GetStopCodeUrl(String uri, String searchString) {
            this.uri = uri;
            this.searchString = searchString;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Stored in the shared PDialog so that onPostExecute dismisses this same dialog.
            PDialog = ProgressDialog.show(SearchFragment.this, "", "Please wait...");
            PDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // "-1" marks failure: it stays if the request throws IOException, and onPostExecute
            // treats it like a blank reply.
            String result = "-1";
            try {
                // Spaces are encoded before plus signs, so a searchString of "M15+" is sent as
                // MonitoringRef=M15%2B.
                uri = uri.replace(" ", "%20");
                if (uri.contains("+")) {
                    uri = uri.replace("+", "%2B");
                }
                result = HttpProcess.postDataOnServer(uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.errorLog("@Response download :: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed or blank reply only closes the dialog; no message is shown in this branch.
            if (result.equals("-1") || result == "" || result.trim().length() <= 0) {
                try {
                    PDialog.dismiss();
                } catch (Exception e) {
                }
            } else {
                // A reply without the expected Siri structure means the code matched no stop, so
                // the no-match text and the search tip are shown instead of opening a screen.
                boolean testResult = readStopCodeData(result);
                if (!testResult) {
                    PDialog.dismiss();
                    nomatch.setVisibility(View.VISIBLE);
                    searchTip.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Intent intent;
                    if (Common.isNetworkAvailable(SearchFragment.this)) {
                        intent = new Intent(SearchFragment.this, StopMonitoringFragment.class);
                        // When searchModel is set, its short name becomes the code and its long
                        // name fills both stopName and StopID; otherwise only the typed code is
                        // passed.
                        if (searchModel != null) {
                            intent.putExtra("Code", searchModel.getShortName());
                            intent.putExtra("stopName", searchModel.getLongName());
                            intent.putExtra("StopID", searchModel.getLongName());
                        } else {
                            intent.putExtra("Code", searchString);
                        }
                        intent.putExtra("StopUri", uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SearchFragment.this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
                    }
                } try {
                    PDialog.dismiss();
                } catch (Exception e) {
                }
            }

        }

    }


    /**
     * This class handles the stops-for-route Uri for MTA Bus Company (MTABC) routes
     */
    public class GetStopForuriMTABC extends AsyncTask<String, Integer, String> {
        /**
         * Second step of the route chain, started only from the empty-reply branch of
         * GetStopForuriMTANYCT; it shows no dialog of its own and relies on the one the NYCT task
         * left open.
         */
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
            String result = "-1";
            try {
                // Same encoding as GetStopCodeUrl: spaces first, then plus signs.
                uriMTABC = uriMTABC.replace(" ", "%20");
                if (uriMTABC.contains("+")) {
                    uriMTABC = uriMTABC.replace("+", "%2B");
                }
                result = HttpProcess.postDataOnServer(uriMTABC);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.errorLog("@Response download :: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("-1") || result == "" || result.trim().length() <= 0) {
                // Not a route: fall back to a stop code lookup, which shows its own dialog
                PDialog.dismiss();
                // This fallback reads the outer searchString, which is the route code normalised
                // by performNotRecogniseSearch, for example "M15+".
                String searchUri = "http://bustime.mta.info/api/siri/stop-monitoring.json?key=YOUR_MTA_BUSTIME_API_KEY&MonitoringRef="
                        + searchString;
                new GetStopCodeUrl(searchUri, searchString).execute("");
            } else {
                stopsForRoutesModels = JsonParser.readStopRouteData(result);
                // A null or empty parse result opens nothing, but the dialog is still dismissed
                // below.
                if (stopsForRoutesModels != null && stopsForRoutesModels.size() > 0) {
                    // Each pass reads index 0, so the route fields end up holding the first
                    // model's values.
                    for (int x = 0; x < stopsForRoutesModels.size(); x++) {
                        Description = stopsForRoutesModels.get(0).getDescription();
                        Id = stopsForRoutesModels.get(0).getId();
                        LongName = stopsForRoutesModels.get(0).getLongName();
                        ShortName = stopsForRoutesModels.get(0).getShortName();
                    }
                    if (Common.isNetworkAvailable(SearchFragment.this)) {
                        Intent intent = new Intent(SearchFragment.this, StopListFragment.class);
                        // The URL passed on is the encoded form written back by doInBackground.
                        intent.putExtra("Uri", uriMTABC);
                        intent.putExtra("Description", Description);
                        intent.putExtra("Id", Id);
                        intent.putExtra("LongName", LongName);
                        intent.putExtra("ShortName", ShortName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SearchFragment.this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
                    }
                }
                PDialog.dismiss();
            }
        }
    }


    /**
     * This class handles the stops-for-route Uri for MTA NYCT routes
     */
    public class GetStopForuriMTANYCT extends AsyncTask<String, Integer, String> {
        /**
         * First step of the route chain: it opens the shared dialog, and on a failed or blank
         * reply it passes the still-open dialog to GetStopForuriMTABC instead of closing it.
         */
        String uriMTNYCT;

        public GetStopForuriMTANYCT(String uriMTNYCT) {
            this.uriMTNYCT = uriMTNYCT;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PDialog = ProgressDialog.show(SearchFragment.this, "", "Please wait...");
            PDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "-1";
            try {
                // Only spaces are encoded here, so a plus sign in the code, as in "M15+", is sent
                // as it is, unlike in the MTABC and stop-code tasks.
                uriMTNYCT = uriMTNYCT.replace(" ", "%20");
                result = HttpProcess.postDataOnServer(uriMTNYCT);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.errorLog("@Response download :: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("-1") || result == "" || result.trim().length() <= 0) {
                // Not an NYCT route: try the MTABC routes next
                String stopForuriMTABC = "http://bustime.mta.info/api/where/stops-for-route/MTABC_" + searchString
                        + ".json?key=YOUR_MTA_BUSTIME_API_KEY&includePolylines=false&version=2";
                new GetStopForuriMTABC(stopForuriMTABC).execute("");
            } else {
                // Parsing and extras match GetStopForuriMTABC, except that a set searchModel
                // supplies Id, LongName and ShortName, while Description still comes from the
                // parsed route.
                stopsForRoutesModels = JsonParser.readStopRouteData(result);
                if (stopsForRoutesModels != null && stopsForRoutesModels.size() > 0) {
                    for (int x = 0; x < stopsForRoutesModels.size(); x++) {
                        Description = stopsForRoutesModels.get(0).getDescription();
                        Id = stopsForRoutesModels.get(0).getId();
                        LongName = stopsForRoutesModels.get(0).getLongName();
                        ShortName = stopsForRoutesModels.get(0).getShortName();
                    }
                    if (Common.isNetworkAvailable(SearchFragment.this)) {
                        Intent intent = new Intent(SearchFragment.this, StopListFragment.class);
                        intent.putExtra("Uri", uriMTNYCT);
                        intent.putExtra("Description", Description);
                        if (searchModel != null) {
                            intent.putExtra("Id", searchModel.getDataId());
                            intent.putExtra("LongName", searchModel.getLongName());
                            intent.putExtra("ShortName", searchModel.getShortName());
                        } else {
                            intent.putExtra("Id", Id);
                            intent.putExtra("LongName", LongName);
                            intent.putExtra("ShortName", ShortName);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SearchFragment.this, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
                    }

                }
                // Reached after both the success case and the empty-parse case, closing the dialog
                // opened in onPreExecute.
                PDialog.dismiss();
            }
        }
    }

}
