/*
 * Shows a fixed list of Select Bus Service routes and turns a tap on a route into a
 * stops-for-route web lookup that opens the stop list for that route. A route tap stores its code
 * in searchString, builds the request URL and starts GetStopForuriMTANYCT. If that task gets a
 * "-1" or blank reply, it starts GetStopForuriMTABC with the MTABC_ prefix. Whichever task gets a
 * parsable reply copies the first route record into the Description, Id, LongName and ShortName
 * fields and passes them, with the URL used, to StopListFragment. The bottom buttons replace this
 * screen with another one, the map icons open SBSMapsActivity on top of it, and the options menu
 * sends email or opens the policy page.
 */
package com.sellevia.nycbustracker;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.connection.HttpProcess;
import com.connection.JsonParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.logs.Logger;
import com.models.StopsForRoutesModel;
import com.util.Common;

import java.io.IOException;
import java.util.ArrayList;

public class SBSActivity extends AppCompatActivity {

    Menu menu;
    private Toolbar toolbar;
    ProgressDialog PDialog;
    /**
     * Filled from the first parsed route record by either task's onPostExecute, then sent as
     * intent extras of the same names.
     */
    private String LongName, ShortName, Description, Id;

    /**
     * Holds the most recent parse result; each task overwrites it on the main thread.
     */
    ArrayList<StopsForRoutesModel> stopsForRoutesModels;
    /**
     * Written by performNewSBS_Search and read again when the first reply arrives, to build the
     * fallback URL. A second route tap before that reply therefore changes which route the
     * fallback asks for.
     */
    String searchString;
    private AdView adView;
    private FrameLayout adContainerView;
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbs);

        adContainerView = findViewById(R.id.adView_container);
        // Create an AdView and add it to the container.
        adView = new AdView(this);
        adContainerView.addView(adView);

        adView.setAdUnitId(AD_UNIT_ID);

        // Runs after setAdUnitId because loadBanner calls loadAd, and the ad view needs its unit
        // ID and size before loadAd.
        loadBanner();


        toolbar = (Toolbar) findViewById(R.id.app_bar);
        // Must come before toolBar(), which calls getSupportActionBar(); without a support action
        // bar set, that call returns null and toolBar() would throw.
        setSupportActionBar(toolbar);

        // The title view lives inside the toolbar layout, so it is looked up on the toolbar rather
        // than on the whole activity.
        TextView txt_toolBar = toolbar.findViewById(R.id.txt_toolBar);

        toolBar();

        txt_toolBar.setText("Selected Bus Service");

        Button fav = findViewById(R.id.fav);
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bottom button follows the same pattern. CLEAR_TOP brings an existing
                // instance of the target forward and drops the screens above it. NO_ANIMATION and
                // the zero transitions suppress the switch animation. finish() removes this
                // screen, so Back does not come back here.
                Intent toFavorites = new Intent(SBSActivity.this, FavoriteActivity.class);
                SBSActivity.this.overridePendingTransition(0, 0);
                toFavorites.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                toFavorites.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SBSActivity.this.overridePendingTransition(0, 0);
                startActivity(toFavorites);
                finish();
            }
        });

        Button bus = findViewById(R.id.bus);
        bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toBus = new Intent(SBSActivity.this, HomeFragment.class);
                SBSActivity.this.overridePendingTransition(0, 0);
                toBus.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                toBus.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SBSActivity.this.overridePendingTransition(0, 0);
                startActivity(toBus);
                finish();
            }
        });

        Button sbs = findViewById(R.id.sbs);
        // No action, since this screen is the one the button leads to.
        sbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button maps = findViewById(R.id.maps);
        maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toMaps = new Intent(SBSActivity.this, OverallMapActivity.class);
                SBSActivity.this.overridePendingTransition(0, 0);
                toMaps.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                toMaps.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SBSActivity.this.overridePendingTransition(0, 0);
                startActivity(toMaps);
                finish();
            }
        });

        Button disrupt = findViewById(R.id.alert);
        disrupt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent todisrupt = new Intent(SBSActivity.this, BusStatusActivity.class);
                SBSActivity.this.overridePendingTransition(0, 0);
                todisrupt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                todisrupt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SBSActivity.this.overridePendingTransition(0, 0);
                startActivity(todisrupt);
                finish();
            }
        });

        // Each route row passes its code unchanged into the request URL, so the strings are
        // written in upper case. For example, the Bx6 row sends "BX6".
        RelativeLayout b44 = findViewById(R.id.B44);
        b44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("B44");
            }
        });

        RelativeLayout b46 = findViewById(R.id.B46);
        b46.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("B46");
            }
        });

        RelativeLayout b82 = findViewById(R.id.B82);
        b82.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("B82");
            }
        });

        RelativeLayout bx6 = findViewById(R.id.Bx6);
        bx6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("BX6");
            }
        });

        RelativeLayout bx12 = findViewById(R.id.Bx12);
        bx12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("BX12");
            }
        });

        RelativeLayout bx41 = findViewById(R.id.Bx41);
        bx41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("BX41");
            }
        });

        RelativeLayout m14a = findViewById(R.id.M14A);
        m14a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("M14A");
            }
        });

        RelativeLayout m14d = findViewById(R.id.M14D);
        m14d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("M14D");
            }
        });

        RelativeLayout m15 = findViewById(R.id.M15);
        m15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("M15");
            }
        });

        RelativeLayout m23 = findViewById(R.id.M23);
        m23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("M23");
            }
        });

        RelativeLayout m34 = findViewById(R.id.M34);
        m34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("M34");
            }
        });

        RelativeLayout m34a = findViewById(R.id.M34A);
        m34a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("M34A");
            }
        });

        RelativeLayout m60 = findViewById(R.id.M60);
        m60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("M60");
            }
        });

        RelativeLayout m79 = findViewById(R.id.M79);
        m79.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("M79");
            }
        });

        RelativeLayout m86 = findViewById(R.id.M86);
        m86.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("M86");
            }
        });

        RelativeLayout q44 = findViewById(R.id.Q44);
        q44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Q44 goes through the NYCT prefix first, while Q52, Q53 and Q70 are routed
                // straight to the MTABC_ prefix by performNewSBS_Search.
                performNewSBS_Search("Q44");
            }
        });

        RelativeLayout q52 = findViewById(R.id.Q52);
        q52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("Q52");
            }
        });

        RelativeLayout q53 = findViewById(R.id.Q53);
        q53.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("Q53");
            }
        });

        RelativeLayout q70 = findViewById(R.id.Q70);
        q70.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("Q70");
            }
        });

        RelativeLayout s79 = findViewById(R.id.S79);
        s79.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNewSBS_Search("S79");
            }
        });

        ImageView imgB44 = findViewById(R.id.imgB44);
        imgB44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen is started without finish() or CLEAR_TOP, so Back from it returns
                // to this list. The "img" extra is what SBSMapsActivity matches to choose a
                // drawable.
                Intent toSBSMaps = new Intent(SBSActivity.this, SBSMapsActivity.class);
                toSBSMaps.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                toSBSMaps.putExtra("title", "B44-SBS Map");
                toSBSMaps.putExtra("img", "B44");
                startActivity(toSBSMaps);
            }
        });

        ImageView imgB46 = findViewById(R.id.imgB46);
        imgB46.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toSBSMaps = new Intent(SBSActivity.this, SBSMapsActivity.class);
                toSBSMaps.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                toSBSMaps.putExtra("title", "B46-SBS Map");
                toSBSMaps.putExtra("img", "B46");
                startActivity(toSBSMaps);
            }
        });

        ImageView imgbx6 = findViewById(R.id.imgBx6);
        imgbx6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a title is sent. With no "img" extra, SBSMapsActivity.checkMap matches
                // neither code and leaves the image view as its layout defines it.
                Intent toSBSMaps = new Intent(SBSActivity.this, SBSMapsActivity.class);
                toSBSMaps.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                toSBSMaps.putExtra("title", "Bx6-SBS Map");
                startActivity(toSBSMaps);
            }
        });

        ImageView imgbx12 = findViewById(R.id.imgBx12);
        imgbx12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toSBSMaps = new Intent(SBSActivity.this, SBSMapsActivity.class);
                toSBSMaps.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                toSBSMaps.putExtra("title", "Bx12-SBS Map");
                startActivity(toSBSMaps);
            }
        });

    }

    /**
     * Determine the adaptive ad size based on the screen's width.
     */
    @SuppressWarnings("deprecation")
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // getDefaultDisplay and getMetrics are deprecated, which is why the method suppresses
        // deprecation warnings.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int adWidthPixels = outMetrics.widthPixels;

        float density = outMetrics.density;
        // The adaptive banner API takes its width in density-independent pixels, so the pixel
        // width is divided by density. For example, 1080 px at density 2.625 gives 411.43, which
        // the int cast truncates to 411.
        int adWidth = (int) (adWidthPixels / density);
        // The library picks the banner height for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Called once from onCreate after the ad view is added and given its unit ID.
     */
    private void loadBanner()
    {
        // Create an ad request
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Starts a stop lookup for one route code. Nothing else happens when the device is offline,
     * apart from the toast.
     */
    public void performNewSBS_Search(String strSearch)
    {
        searchString = strSearch;

        // With no network, no task is started and the user only sees the toast.
        if (Common.isNetworkAvailable(SBSActivity.this)) {
            String uriMTNYCT;
            // These routes belong to the MTA Bus Company agency.
            if((searchString.equals("Q70")) || (searchString.equals("Q52")) || (searchString.equals("Q53")))
            {
                uriMTNYCT = "http://bustime.mta.info/api/where/stops-for-route/MTABC_"+ searchString
                        +"+.json?key=YOUR_API_KEY&includePolylines=false&version=2";
            }
            else
            {
                // Example: "M15" gives a path ending in "stops-for-route/MTA NYCT_M15+.json". The
                // space is turned into %20 inside the task before the request is sent.
                uriMTNYCT = "http://bustime.mta.info/api/where/stops-for-route/MTA NYCT_"+ searchString
                        +"+.json?key=YOUR_API_KEY&includePolylines=false&version=2";
            }
            // An AsyncTask instance can run only once, so every tap builds a new task. The ""
            // argument is not read by doInBackground.
            new GetStopForuriMTANYCT(uriMTNYCT).execute("");
        } else {
            Toast.makeText(getBaseContext(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
        }
    }

    public void toolBar(){
        // Non-null only because setSupportActionBar ran just before this in onCreate.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Keeps the menu reference the framework supplies.
        this.menu = menu;
        // Returning true lets the inflated menu be shown.
        inflater.inflate(R.menu.privacy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the selection; any other id falls through to
        // the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            case R.id.contact:

                // The contact and report cases build the same kind of email intent and differ only
                // in the subject line.
                String[] to2 = { "support@mail.example" };

                Intent email2 = new Intent(Intent.ACTION_SEND);

                email2.setData(Uri.parse("mailto:"));

                // Intent.setType clears any data set before it, so the chooser lists apps by the
                // message/rfc822 type rather than by the mailto scheme.
                email2.setType("message/rfc822");

                email2.putExtra(android.content.Intent.EXTRA_EMAIL, to2);

                email2.putExtra(android.content.Intent.EXTRA_SUBJECT, "Contact (NYC Bus Tracker)");

                try {
                    // The chooser lets the user pick a mail app. If no app can take the intent,
                    // startActivity throws ActivityNotFoundException, which is turned into a short
                    // toast.
                    startActivity(Intent.createChooser(email2, "Send mail..."));

                } catch (ActivityNotFoundException ex) {

                    Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();

                }
                return true;
            case R.id.report:

                String[] to = { "support@mail.example" };

                Intent email = new Intent(Intent.ACTION_SEND);

                email.setData(Uri.parse("mailto:"));

                email.setType("message/rfc822");

                email.putExtra(android.content.Intent.EXTRA_EMAIL, to);

                email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Report Bugs (NYC Bus Tracker)");

                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));

                } catch (ActivityNotFoundException ex) {

                    // Same fallback as the contact case when no app accepts the send intent.
                    Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();

                }
                return true;
            case R.id.privacy:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the policy page in whatever app handles ACTION_VIEW for the URI.
                intent.setData(Uri.parse("https://privacy-policy.example/"));
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Zeroing the pending transition here also removes the exit animation when another screen
        // covers this one.
        SBSActivity.this.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Back goes to FavoriteActivity rather than the previous screen, and returning true
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent toFavorites = new Intent(SBSActivity.this, FavoriteActivity.class);
            toFavorites.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            toFavorites.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SBSActivity.this.overridePendingTransition(0, 0);
            startActivity(toFavorites);
            finish();
            return true;
        }
        // Keys other than Back keep their default handling.
        return super.onKeyDown(keyCode, e);
    }

    /**
     * Inner, non-static task, so it can write the activity's fields and start activities from
     * onPostExecute. It tries the prefix chosen in performNewSBS_Search and hands failures on to
     * GetStopForuriMTABC.
     */
    public class GetStopForuriMTANYCT extends AsyncTask<String, Integer, String> {
        String uriMTNYCT;

        public GetStopForuriMTANYCT(String uri) {
            this.uriMTNYCT = uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // "-1" is the failure marker that onPostExecute tests for, used both as the default
            // and after an IOException.
            String response = "-1";
            try {
                // Encodes the space in "MTA NYCT_", turning "MTA NYCT_M15" into "MTA%20NYCT_M15".
                // Because the field itself is updated, the encoded URL is what later goes out as
                // the "Uri" extra.
                uriMTNYCT = uriMTNYCT.replace(" ", "%20");
                // Runs on the background thread, since Android rejects network I/O on the main
                // thread.
                response = HttpProcess.postDataOnServer(uriMTNYCT);
            } catch (IOException e) {
                e.printStackTrace();
                response = "-1";
            }
            // Logs the whole reply text, including the "-1" marker on failure.
            Logger.errorLog("@Response download :: " + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A "-1" marker or a reply that is empty or only whitespace counts as failure.
            if (result.equals("-1") || result == "" || result.trim().length() <= 0 || result ==  null) {
                // Retry the route under the MTA Bus Company agency.
                String uriMTABC = "http://bustime.mta.info/api/where/stops-for-route/MTABC_"+ searchString
                        +".json?key=YOUR_API_KEY&includePolylines=false&version=2";
                // Built from searchString as it stands when this reply arrives, not when the
                // request was sent.
                new GetStopForuriMTABC(uriMTABC).execute("");
            }
            else
            {
                // A null or empty parse result falls through with no message and no navigation.
                stopsForRoutesModels = JsonParser.readStopRouteData(result);
                if (stopsForRoutesModels!= null && stopsForRoutesModels.size() > 0)
                {
                    // Every pass reads index 0, so the four fields always end up holding the first
                    // record's values, whatever the list size.
                    for (int i = 0; i < stopsForRoutesModels.size(); i++) {
                        Description = stopsForRoutesModels.get(0).getDescription();
                        Id = stopsForRoutesModels.get(0).getId();
                        LongName = stopsForRoutesModels.get(0).getLongName();
                        ShortName = stopsForRoutesModels.get(0).getShortName();
                    }

                    // Connectivity is checked again, because the network can drop between the
                    // request and opening the stop list.
                    if (Common.isNetworkAvailable(SBSActivity.this)) {

                        Intent toStopList = new Intent(SBSActivity.this, StopListFragment.class);
                        SBSActivity.this.overridePendingTransition(0, 0);
                        toStopList.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // Passes the URL that produced this reply, with its space already encoded.
                        toStopList.putExtra("Uri", uriMTNYCT);
                        toStopList.putExtra("Description", Description);
                        toStopList.putExtra("Id", Id);
                        toStopList.putExtra("LongName", LongName);
                        toStopList.putExtra("ShortName", ShortName);

                        toStopList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SBSActivity.this.overridePendingTransition(0, 0);
                        startActivity(toStopList);
                    } else {
                        Toast.makeText(getBaseContext(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Fallback lookup under the MTABC_ prefix; it has no further fallback of its own.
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
        protected String doInBackground(String... params) {
            String response = "-1";
            try {
                // The MTABC_ URL has no space, so this replace normally leaves it unchanged.
                uriMTABC = uriMTABC.replace( " ", "%20" );
                response = HttpProcess.postDataOnServer(uriMTABC);
            } catch (IOException e) {
                e.printStackTrace();
                response = "-1";
            }
            // As in the first task, the full reply or the "-1" marker is logged.
            Logger.errorLog("@Response download :: " + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Unlike the first task, the reply goes straight to the parser with no "-1" or blank
            // check. The screen moves on only if the parser returns a non-empty list.
            stopsForRoutesModels = JsonParser.readStopRouteData(result);
            if (stopsForRoutesModels!= null && stopsForRoutesModels.size() > 0)
            {
                // Again always reads index 0, so the first record supplies all four fields.
                for (int i = 0; i < stopsForRoutesModels.size(); i++) {
                    Description = stopsForRoutesModels.get(0).getDescription();
                    Id = stopsForRoutesModels.get(0).getId();
                    LongName = stopsForRoutesModels.get(0).getLongName();
                    ShortName = stopsForRoutesModels.get(0).getShortName();
                }

                // Offline at this point means a toast and no navigation.
                if (Common.isNetworkAvailable(SBSActivity.this)) {

                    Intent toStopList = new Intent(SBSActivity.this, StopListFragment.class);
                    SBSActivity.this.overridePendingTransition(0, 0);
                    toStopList.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // The stop list receives the MTABC_ URL that answered, not the first one
                    // tried.
                    toStopList.putExtra("Uri", uriMTABC);
                    toStopList.putExtra("Description", Description);
                    toStopList.putExtra("Id", Id);
                    toStopList.putExtra("LongName", LongName);
                    toStopList.putExtra("ShortName", ShortName);

                    toStopList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SBSActivity.this.overridePendingTransition(0, 0);
                    startActivity(toStopList);
                } else {
                    Toast.makeText(getBaseContext(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
