/*
 * Opens StopListFragment for routes in MtaServer's data and checks its rows, alerts, favourite
 * toggle, direction jump, 15-second refresh and server error. Every row is a child of ll_list: a
 * title for each direction, followed by that direction's stops. M15 and B44 each have eight cross
 * streets, so 2 titles + 2 × 8 stops = 18 rows. Saved routes are counted in tbl_saveRoute by short
 * name.
 */
package com.sellevia.nycbustracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The stops of a route in StopListFragment. */
public class StopListFragmentTest extends AppTest {

    private static List<String> rows(StopListFragment screen) {
        return rows(screen, R.id.ll_list);
    }

    /**
     * The short name is put between quotes in the SQL condition, so it must contain no quote of
     * its own.
     */
    private int savedRoutes(String shortName) {
        return count("tbl_saveRoute", 1, "shortName='" + shortName + "'");
    }

    @Test
    public void routeShowsBothDirectionsWithTheBusesAndAlertsSavesAndOpensStops() {
        StopListFragment m15 = open(StopListFragment.class, route("MTA NYCT_M15", "M15"));
        List<String> rows = rows(m15);
        // Row 0 is the direction 0 title, with its destination taken from the second half of the
        // long name; rows 1 to 8 are its stops; row 9 is the direction 1 title.
        assertEquals(18, rows.size());
        assertEquals("M15 to East Harlem", rows.get(0));
        // Row 2 is stop index 1, HOUSTON ST, where the M15 bus at position 1 stands, so it reads
        // "at stop".
        assertEquals("1 AV/HOUSTON ST Distance: at stop", rows.get(2));
        assertEquals("M15 to South Ferry", rows.get(9));
        assertEquals(View.VISIBLE, m15.findViewById(R.id.alertButton).getVisibility());
        ListView alerts = m15.findViewById(R.id.listAlert);
        assertEquals(2, alerts.getAdapter().getCount());
        assertTrue(((TextView) alerts.getAdapter().getView(0, null, alerts)).getText().toString().contains("detoured"));

        // The first click opens the naming dialog and saves; the second click on the same button
        // removes the saved route.
        m15.findViewById(R.id.favorite).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.RouteName)).setText("To work");
        save.findViewById(R.id.btnsave).performClick();
        assertEquals(1, savedRoutes("M15"));
        m15.findViewById(R.id.favorite).performClick();
        assertEquals("Removed favorite", toast());
        assertEquals(0, savedRoutes("M15"));

        LinearLayout list = m15.findViewById(R.id.ll_list);
        // Child 4 is stop index 3 of direction 0, code 308303.
        list.getChildAt(4).performClick();
        assertEquals("308303", started().getStringExtra("Code"));
    }

    @Test
    public void changeDirectionJumpsBetweenTheDirectionTitles() {
        StopListFragment m15 = open(StopListFragment.class, route("MTA NYCT_M15", "M15"));
        LinearLayout list = m15.findViewById(R.id.ll_list);
        m15.findViewById(R.id.changeDirection).performClick();
        // The first click scrolls to the top of the direction 1 title, which is tagged Stop_right.
        assertEquals(Math.round(list.findViewWithTag("Stop_right").getY()), m15.findViewById(R.id.ScrollView).getScrollY());
        m15.findViewById(R.id.changeDirection).performClick();
        // The second click scrolls back to the direction 0 title, which is tagged Stop_left; the
        // expected offset is its top plus 295.
        assertEquals(Math.round(list.findViewWithTag("Stop_left").getY() + 295), m15.findViewById(R.id.ScrollView).getScrollY());
    }

    @Test
    public void routeWithoutAlertsShowsGoodService() {
        StopListFragment b44 = open(StopListFragment.class, route("MTA NYCT_B44", "B44"));
        // MtaServer has alerts only for M15, so B44 hides the alert panel and shows the good
        // service icon.
        assertEquals(View.GONE, b44.findViewById(R.id.ll_alert).getVisibility());
        assertEquals(R.drawable.service_resume_icon,
                shadowOf(b44.findViewById(R.id.alertButton).getBackground()).getCreatedFromResId());
    }

    @Test
    public void routeRefreshesEvery15Seconds() {
        StopListFragment b44 = open(StopListFragment.class, route("MTA NYCT_B44", "B44"));
        LinearLayout list = b44.findViewById(R.id.ll_list);
        list.removeAllViews();
        // Both waits together add up to 15 seconds; the rows come back only at the 15-second mark,
        // which shows the period.
        idleFor(14000);
        assertEquals(0, list.getChildCount());
        idleFor(1000);
        assertEquals(18, list.getChildCount());
        // The B44 bus at position 2.5 is counted at stop index 3, FLATBUSH AV; it has not yet
        // reached it, so the row reads "< 1 stop away".
        assertTrue(rows(b44).contains("NOSTRAND AV/FLATBUSH AV Distance: < 1 stop away"));
    }

    @Test
    public void unknownRouteReportsTheServer() {
        // MtaServer has no route X99, so it answers 404, and the app shows the connection error
        // dialog.
        open(StopListFragment.class, route("MTA NYCT_X99", "X99"));
        assertEquals("Failed connecting to the server. Please try again and check your internet connection.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
