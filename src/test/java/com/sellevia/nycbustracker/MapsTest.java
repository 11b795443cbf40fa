/*
 * Checks that each button of OverallMapActivity starts OpenMapActivity with the button's text as
 * "title", and that OpenMapActivity holds its zoom limits and closes on an unknown or missing
 * title. map() idles a second time after opening, so work the screen posts while loading has run
 * before the assertions.
 */
package com.sellevia.nycbustracker;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;

/** The maps list and the PDF map screen. */
public class MapsTest extends AppTest {

    /**
     * These are the eight buttons of the maps list, and each is expected to have a loadable map.
     */
    private static final int[] BUTTONS = { R.id.subway, R.id.night_subway, R.id.Man, R.id.Bx, R.id.Brkln, R.id.Qns,
            R.id.Si, R.id.Si_Exp };

    private OpenMapActivity map(String title) {
        OpenMapActivity map = open(OpenMapActivity.class, new Intent().putExtra("title", title));
        idle();
        return map;
    }

    @Test
    public void everyMapOfTheListOpensAndLoads() {
        OverallMapActivity maps = open(OverallMapActivity.class);
        for (int button : BUTTONS) {
            maps.findViewById(button).performClick();
            Intent intent = started();
            assertEquals("OpenMapActivity", screen(intent));
            String title = ((Button) maps.findViewById(button)).getText().toString();
            assertEquals(title, intent.getStringExtra("title"));

            // The map opens from the exact intent the list started, so a title the map screen does
            // not know makes the screen finish and fails here.
            OpenMapActivity map = open(OpenMapActivity.class, intent);
            idle();
            assertFalse(title, map.isFinishing());
            assertEquals(View.VISIBLE, map.findViewById(R.id.zoomControlsLayout).getVisibility());
            assertEquals(title, text(map, R.id.tv_save_route));
        }
    }

    @Test
    public void zoomStaysBetweenHalfAndElevenTimes() {
        OpenMapActivity map = map("Queens Bus Map");
        // Each tap adds 50 points, so 20 taps from 100% reach 1100%, eleven times, and a 21st tap
        // gives only the toast.
        for (int i = 0; i < 20; i++) {
            map.findViewById(R.id.fabZoomIn).performClick();
        }
        assertEquals("1100%", text(map, R.id.tvZoomPercent));
        map.findViewById(R.id.fabZoomIn).performClick();
        assertEquals("Maximum zoom reached", toast());

        map.findViewById(R.id.fabReset).performClick();
        assertEquals("Zoom reset", toast());
        assertEquals("100%", text(map, R.id.tvZoomPercent));
        map.findViewById(R.id.fabZoomOut).performClick();
        assertEquals("50%", text(map, R.id.tvZoomPercent));
        map.findViewById(R.id.fabZoomOut).performClick();
        assertEquals("Minimum zoom reached", toast());
        // After zooming, the title line carries the zoom in brackets, while at opening it shows
        // the bare title.
        assertEquals("Queens Bus Map (50%)", text(map, R.id.tv_save_route));
    }

    @Test
    public void unknownOrMissingTitleClosesTheMap() {
        // "Bus Map" is not one of the list's titles, so the screen finishes with a toast. A
        // missing title gives a different message.
        assertTrue(map("Bus Map").isFinishing());
        assertEquals("This map is not available.", toast());
        assertTrue(open(OpenMapActivity.class).isFinishing());
        assertEquals("No map was selected.", toast());
    }
}
