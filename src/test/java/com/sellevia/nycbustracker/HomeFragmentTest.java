/*
 * Drives HomeFragment: the route grid filled from the server, suggestions from the copied search
 * database, the search icon's mapping of typed text to a route or stop screen, the no-match hints,
 * and the options menu it shares with SBSActivity. home() copies the search database before
 * opening the screen and keeps the activity in a field, which search() needs for the icon. Tests
 * that call search() must call home() first. search() returns what started() gives, so null means
 * no screen opened.
 */
package com.sellevia.nycbustracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalletia.DataBase;
import com.models.RoutesData;
import com.util.SettingStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The route browser and the route or stop search of HomeFragment. */
public class HomeFragmentTest extends AppTest {

    /**
     * Set only by home(); search() reads it, so it is null until home() runs.
     */
    private HomeFragment home;

    private HomeFragment home() {
        copySearchDatabase();
        return home = open(HomeFragment.class);
    }

    /** Types the text and taps the search icon; gives the screen that opened. */
    private Intent search(String text) {
        // The box is reached statically on HomeFragment, not through the home field.
        HomeFragment.searchBox.setText(text);
        home.findViewById(R.id.searchImage).performClick();
        idle();
        return started();
    }

    @Test
    public void routeGridListsEveryAgencysRoutesByShortNameAndOpensTheTappedOne() {
        DataBase db = new DataBase(app);
        db.open();
        // Saves a stop before the screen starts, with values in createAlert's column order.
        // Marking the app version "0.9" below makes the start treat the stored data as belonging
        // to an older version, so the count afterwards must be 0.
        db.createAlert("tbl_saveRoute", 1, new String[] { "Home stop", null, null, STOP_URI + "308303", "M15", "308303" });
        db.close();
        SettingStore.getInstance(app).setApp_Version("0.9");
        GridView grid = open(HomeFragment.class).findViewById(R.id.RoutesName);
        assertEquals("the data of the older version is cleared", 0, count("tbl_saveRoute", 1, "Id='308303'"));
        ListAdapter routes = grid.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < routes.getCount(); i++) {
            names.add(((RoutesData) routes.getItem(i)).getShortname());
        }
        // The 29 routes come from every agency the server lists. sort(null) uses natural,
        // case-sensitive String order, so the grid must already be in that order by short name.
        assertEquals(29, names.size());
        List<String> sorted = new ArrayList<>(names);
        sorted.sort(null);
        assertEquals(sorted, names);

        // Tapping Q10 must pass the route address built from its id "MTABC_Q10", in the same form
        // as AppTest.route().
        shadowOf(grid).performItemClick(names.indexOf("Q10"));
        Intent intent = started();
        assertEquals("StopListFragment", screen(intent));
        assertEquals(String.format(ROUTE_URI, "MTABC_Q10"), intent.getStringExtra("Uri"));
        assertEquals("Q10", intent.getStringExtra("ShortName"));
    }

    @Test
    public void routeGridReportsAnUnreachableServer() {
        // Pointing http.proxyPort at port 1 makes the screen's requests fail to connect. The old
        // value is put back in finally, so later tests in the same JVM still reach the server.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            open(HomeFragment.class);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Failed connecting to the server. Please try again and check your internet connection.",
                shadowOf(alert).getMessage().toString());
    }

    @Test
    public void typingSuggestsFromTheSearchDatabaseAndAPickedStopOpens() {
        home();
        HomeFragment.searchBox.setText("Nostrand");
        ListAdapter suggestions = HomeFragment.searchBox.getAdapter();
        assertTrue(suggestions.getCount() > 0);
        // The tag on row 3's textViewItem holds the stop code that the later search must send as
        // "Code".
        View row = suggestions.getView(3, null, null);
        // The listener is called directly with a null parent, so it is expected to use only the
        // row view and position.
        HomeFragment.searchBox.getOnItemClickListener().onItemClick(null, row, 3, 0);
        assertTrue(HomeFragment.searchBox.getText().toString().contains("NOSTRAND AV/"));

        home.findViewById(R.id.searchImage).performClick();
        idle();
        Intent intent = started();
        assertEquals("StopMonitoringFragment", screen(intent));
        assertEquals(row.findViewById(R.id.textViewItem).getTag(), intent.getStringExtra("Code"));
        // After a pick, newly typed text such as "b44" is searched instead of the picked stop.
        assertEquals("typed text replaces the pick", "MTA NYCT_B44", search("b44").getStringExtra("Id"));
    }

    @Test
    public void searchIconMapsTheSpecialCodes() {
        home();
        // Each pair is the typed text and the expected route Id. "q6" shows that case is ignored,
        // and several codes gain a "+" suffix, so the Id is not just an agency prefix plus the
        // text.
        String[][] cases = { { "q6", "MTABC_Q06" }, { "Q7", "MTABC_Q07" }, { "Q8", "MTABC_Q08" },
                { "SHUTTLE-M1", "MTA NYCT_MS1" }, { "SHUTTLE-M2", "MTA NYCT_MS2" }, { "SHUTTLE-M3", "MTA NYCT_METJE" },
                { "M23", "MTA NYCT_M23+" }, { "M79", "MTA NYCT_M79+" }, { "Q70", "MTABC_Q70+" } };
        for (String[] code : cases) {
            Intent intent = search(code[0]);
            assertEquals(code[0], "StopListFragment", screen(intent));
            assertEquals(code[0], code[1], intent.getStringExtra("Id"));
        }
    }

    @Test
    public void searchTriesAnNyctRouteThenAnMtabcRouteThenAStopCode() {
        home();
        // The order tried is an NYCT route, then an MTABC route, then a stop code. SBS names in
        // either form, "m15-sbs" or "Nostrand Av SBS", map to "+" Ids.
        assertEquals("MTA NYCT_B44", search("b44").getStringExtra("Id"));
        assertEquals("MTA NYCT_M15+", search("m15-sbs").getStringExtra("Id"));
        assertEquals("MTA NYCT_B44+", search("Nostrand Av SBS").getStringExtra("Id"));
        assertEquals("MTABC_Q10", search("Q10").getStringExtra("Id"));
        Intent stop = search("MTA_308303");
        assertEquals("StopMonitoringFragment", screen(stop));
        assertEquals("MTA_308303", stop.getStringExtra("Code"));
        // Once the stop screen has started, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchWithoutAMatchShowsTheHintsAndTheTipsOpen() {
        home();
        // With no match nothing opens, so started() is null and the noMatch hint becomes visible.
        assertNull(search("ZZ9"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.noMatch).getVisibility());
        home.findViewById(R.id.tv_searchTip).performClick();
        assertEquals("WebView", screen(started()));

        ViewGroup tips = (ViewGroup) shadowOf(open(WebView.class)).getContentView();
        assertTrue(((TextView) tips.getChildAt(0)).getText().toString().startsWith("Search tips"));
    }

    @Test
    public void searchAsksForTextAndForANetwork() {
        home();
        // Empty text gives a toast and opens nothing. offline() then clears the active network, so
        // "B44" gives the connection toast instead.
        search("");
        assertEquals("Please key in your route or stop", toast());
        offline();
        assertNull(search("B44"));
        assertEquals("Unable to access server. Please check your Internet Connection.", toast());
    }

    @Test
    public void optionsMenuMailsOrOpensThePrivacyPolicy() {
        // Contact and report start an intent that carries the mail intent in EXTRA_INTENT. Privacy
        // starts an ACTION_VIEW intent with an https address.
        for (Class<? extends AppCompatActivity> screen : List.of(HomeFragment.class, SBSActivity.class)) {
            AppCompatActivity activity = open(screen);
            shadowOf(activity).clickMenuItem(R.id.contact);
            Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Contact (NYC Bus Tracker)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            shadowOf(activity).clickMenuItem(R.id.report);
            mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Report Bugs (NYC Bus Tracker)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            shadowOf(activity).clickMenuItem(R.id.privacy);
            Intent privacy = started();
            assertEquals(Intent.ACTION_VIEW, privacy.getAction());
            assertTrue(privacy.getDataString().startsWith("https://privacy"));
        }
    }
}
