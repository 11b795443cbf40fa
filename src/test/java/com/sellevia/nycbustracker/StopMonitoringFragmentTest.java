/*
 * Opens StopMonitoringFragment for stop codes in MtaServer's data and checks its header, arrival
 * rows, colours, alerts, favourite saving and the panel shown when no bus comes. Each row is a
 * TextView in ll_listMilesAway: first a line title, then one row per bus. MtaServer counts two
 * minutes per stop, plus five minutes for a bus that has a status, which gives the minutes that
 * the patterns check.
 */
package com.sellevia.nycbustracker;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The buses coming to one stop in StopMonitoringFragment. */
public class StopMonitoringFragmentTest extends AppTest {

    private StopMonitoringFragment stop(String code) {
        return open(StopMonitoringFragment.class, new Intent().putExtra("Code", code).putExtra("ShortName", "M15"));
    }

    private static List<String> rows(StopMonitoringFragment screen) {
        return rows(screen, R.id.ll_listMilesAway);
    }

    /** Colour of the minutes of a row. */
    private static int minutesColor(StopMonitoringFragment screen, int row) {
        Spanned text = (Spanned) ((TextView) ((LinearLayout) screen.findViewById(R.id.ll_listMilesAway)).getChildAt(row)).getText();
        // Only the first ForegroundColorSpan of the row is read, so this assumes the minutes carry
        // the first colour span.
        return text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void stopShowsItsBusesByLineWithAlertsAndSavesAsFavorite() {
        StopMonitoringFragment stop = stop("308303");
        assertEquals("Bus Stop: 308303", text(stop, R.id.tvTextBusStop));
        assertEquals("1 AV/E 23 ST", text(stop, R.id.StopName));
        List<String> rows = rows(stop);
        // At 308303, the M15 bus at position 1 is 2 stops off: 2 × 2 = 4 minutes. The prevTrip bus
        // at 0 is 3 stops off and has a departure time instead.
        assertEquals(3, rows.size());
        assertEquals("M15 East Harlem", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).matches("4 MINUTES, 2 stops away Arrival: \\d+:\\d\\d [AP]M"));
        assertTrue(rows.get(2), rows.get(2).matches("3 stops away Departure: \\d\\d:\\d\\d [AP]M"));
        // The 4-minute row is drawn in red.
        assertEquals(Color.RED, minutesColor(stop, 1));
        assertEquals(View.VISIBLE, stop.findViewById(R.id.ll_alert).getVisibility());
        ListView alerts = stop.findViewById(R.id.listAlert);
        assertEquals(2, alerts.getAdapter().getCount());

        stop.findViewById(R.id.favorite2).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        assertEquals("Set Stop Name", ((TextView) save.findViewById(R.id.text1)).getText().toString());
        save.findViewById(R.id.btnsave).performClick();
        assertEquals(1, count("tbl_saveRoute", 1, "Id='308303'"));
    }

    @Test
    public void busesWaitingAtTheTerminalShowTheirDeparture() {
        // Code 308200 is B44's first stop in direction 0, where a layover bus waits at position 0;
        // it has a five-minute departure and 0 stops to go, so 5 minutes.
        StopMonitoringFragment first = stop("308200");
        assertTrue(rows(first).get(1), rows(first).get(1).matches(
                "5 MINUTES, at stop \\(At the terminal, expected departure: \\d\\d:\\d\\d [AP]M Arrival: \\d+:\\d\\d [AP]M\\)"));
        // The terminal departure row is drawn in 0xFF228B22.
        assertEquals(0xFF228B22, minutesColor(first, 1));

        // Code 308350 is M15's first stop in direction 1, where a bus with both layover and
        // prevTrip waits, so the row reads differently.
        StopMonitoringFragment previousTrip = stop("308350");
        assertTrue(rows(previousTrip).get(1), rows(previousTrip).get(1).matches(
                "5 MINUTES, at stop \\(At terminal\\) Scheduled Departure: \\d\\d:\\d\\d [AP]M Arrival: \\d+:\\d\\d [AP]M"));
    }

    @Test
    public void stopWithoutBusesShowsTheNoSchedulePanel() {
        // Code 309700 is the first stop of M14A-SBS, which has no buses in MtaServer's data.
        StopMonitoringFragment stop = stop("309700");
        assertEquals(View.VISIBLE, stop.findViewById(R.id.ll_no_schedule).getVisibility());
        assertEquals(View.GONE, stop.findViewById(R.id.ll_stopName).getVisibility());
        assertEquals(View.GONE, stop.findViewById(R.id.ll_alert).getVisibility());
    }
}
