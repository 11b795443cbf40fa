/*
 * Opens BusStatusActivity on the served status feed and reads the list back through its ListView
 * adapter. It checks the fetched order, one line's status and text, the sort button's three-step
 * cycle, and the refresh icon.
 */
package com.sellevia.nycbustracker;

import static org.junit.Assert.*;

import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.util.RssFeedStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

/** The service status of the lines. */
public class BusStatusActivityTest extends AppTest {

    /**
     * Reads names in adapter order, so the result follows whatever sort mode the screen is in.
     */
    private static List<String> lines(BusStatusActivity status) {
        ListAdapter adapter = ((ListView) status.findViewById(R.id.rssfeed_listview)).getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add(((RssFeedStructure) adapter.getItem(i)).getName());
        }
        return lines;
    }

    @Test
    public void statusListsTheLinesAndSortCyclesSortedReversedAsFetched() {
        BusStatusActivity status = open(BusStatusActivity.class);
        List<String> fetched = lines(status);
        // The served feed holds 37 lines, and "123" comes first as fetched, which shows the
        // unsorted list keeps feed order.
        assertEquals(37, fetched.size());
        assertEquals("123", fetched.get(0));
        RssFeedStructure m15 = (RssFeedStructure) ((ListView) status.findViewById(R.id.rssfeed_listview)).getAdapter()
                .getItem(fetched.indexOf("M15"));
        assertEquals("SERVICE CHANGE", m15.getStatus());
        assertTrue(m15.getText().contains("detoured"));

        // The expected orders use the same case-insensitive rule as SortingOrder, so a change of
        // comparator in the app makes these comparisons fail.
        List<String> sorted = new ArrayList<>(fetched);
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        List<String> reversed = new ArrayList<>(sorted);
        Collections.reverse(reversed);
        Button sort = status.findViewById(R.id.sort);
        assertEquals("Change Sorting Mode", sort.getText().toString());
        // Each click applies a mode, and the button then names the next one: sorted, then
        // reversed, then the third click restores the fetched order.
        sort.performClick();
        idle();
        assertEquals(sorted, lines(status));
        assertEquals("Change Reverse Mode", sort.getText().toString());
        sort.performClick();
        idle();
        assertEquals(reversed, lines(status));
        assertEquals("Change Normal Mode", sort.getText().toString());
        sort.performClick();
        idle();
        assertEquals(fetched, lines(status));
        assertEquals("Change Sorting Mode", sort.getText().toString());
    }

    @Test
    public void refreshIconReloadsAndStampsTheTime() {
        BusStatusActivity status = open(BusStatusActivity.class);
        status.findViewById(R.id.refreshStatus).performClick();
        idle();
        // Only the prefix is checked, because the stamped time depends on the clock.
        assertTrue(text(status, R.id.TextviewTime).startsWith("Updated @ "));
        assertEquals(37, lines(status).size());
    }
}
