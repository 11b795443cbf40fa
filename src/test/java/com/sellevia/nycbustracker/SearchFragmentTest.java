/*
 * Drives the stop search and the location search of SearchFragment and checks which screen each
 * search starts, with every expected value taken from MtaServer's data. The search helper types a
 * code into the static searchBox, clicks the search button and idles before returning, so each
 * test reads the started intent only after the request has been handled. MtaServer numbers stops
 * from 308200 and adds 100 for each route, so 308303 is M15's stop at index 3 of direction 0, 1
 * AV/E 23 ST.
 */
package com.sellevia.nycbustracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;

import com.models.RoutesData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The stop-code search of SearchFragment and the routes near a location. */
public class SearchFragmentTest extends AppTest {

    private SearchFragment search(String code) {
        SearchFragment search = open(SearchFragment.class);
        SearchFragment.searchBox.setText(code);
        search.findViewById(R.id.btnSearch).performClick();
        idle();
        return search;
    }

    @Test
    public void stopCodeOpensItsStop() {
        search("308303");
        Intent stop = started();
        assertEquals("StopMonitoringFragment", screen(stop));
        assertEquals("308303", stop.getStringExtra("Code"));
        // The stop URI must carry the code as its MonitoringRef query value, because that is the
        // only parameter MtaServer's stop monitoring reads.
        assertTrue(stop.getStringExtra("StopUri").endsWith("MonitoringRef=308303"));
    }

    @Test
    public void unknownStopCodeShowsTheHints() {
        // No route in MtaServer's table yields code 999999, so its reply has a delivery with no
        // visits; the app reads that as no match and shows both hints.
        SearchFragment search = search("999999");
        assertNull(started());
        assertEquals(View.VISIBLE, search.findViewById(R.id.noMatch).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_searchTip).getVisibility());
    }

    @Test
    public void grantedLocationListsTheRoutesNearItAndOpensOne() {
        // A point on 1 Av at E 23 St
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates equal M15's E 23 ST stop, since 40.7020 + 0.096 × 3/7 = 40.7431 and
        // -74.0120 + 0.071 × 3/7 = -73.9816, so M15 is found at zero distance.
        here.setLatitude(40.7431);
        here.setLongitude(-73.9816);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SearchFragment search = open(SearchFragment.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(search).getLastRequestedPermission();
        assertEquals(SearchFragment.REQUEST_FOR_LOCATION, asked.requestCode);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array holds only zeros, and PERMISSION_GRANTED is 0, so every requested
        // permission is reported as granted.
        search.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent near = started();
        assertEquals("RoutesForLocation", screen(near));

        GridView grid = open(RoutesForLocation.class, near).findViewById(R.id.RoutesName);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((RoutesData) grid.getAdapter().getItem(i)).getShortname());
        }
        // MtaServer lists each route that has a direction-0 stop within half a mile of the point,
        // in the order of its route table, so this order follows that table.
        assertEquals(List.of("M15", "SHUTTLE-M1", "M23-SBS", "M34-SBS", "M34A-SBS"), names);
        // A click on the first item, M15, must open its stop list with the route URI built from
        // its id.
        shadowOf(grid).performItemClick(0);
        Intent route = started();
        assertEquals("StopListFragment", screen(route));
        assertEquals(String.format(ROUTE_URI, "MTA NYCT_M15"), route.getStringExtra("Uri"));
    }

    @Test
    public void deniedLocationSaysSo() {
        // The result handler is called directly with a denial, so this test checks the denied
        // branch alone: no screen starts and only the toast appears.
        open(SearchFragment.class).onRequestPermissionsResult(SearchFragment.REQUEST_FOR_LOCATION,
                new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(started());
        assertEquals("Some Permission is Denied", toast());
    }
}
