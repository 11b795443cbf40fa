/*
 * Tests the library layer with no screens: HttpProcess.postDataOnServerPOST against a local echo
 * server, the bundled search database through DataBaseHelper, JsonParser on good and bad bodies,
 * and the app's DataBase tables. Each test builds its own objects from app.
 */
package com.sellevia.nycbustracker;

import static org.junit.Assert.*;

import android.database.Cursor;

import com.connection.HttpProcess;
import com.connection.JsonParser;
import com.dalletia.DataBase;
import com.dalletia.DataBaseHelper;
import com.models.SearchObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

/** HttpProcess, the JSON parser and the two databases. */
public class LibraryTest extends AppTest {

    @Test
    public void postSendsTheFormEncodedPairsAndGivesTheBody() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back to build the URL.
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            // The echo answers "got <method> <body>", so one assertion checks both the method and
            // the exact encoded form.
            byte[] body = ("got " + exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // Any path other than "/" gets a 500 with the same body, which shows a non-200 status
            // becomes "-1" even when a body is sent.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/") ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        echo.start();
        String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
        try {
            List<NameValuePair> form = List.of(new BasicNameValuePair("a b", "x&y"), new BasicNameValuePair("c", "é"));
            // Form encoding turns the space into "+", "&" into %26 and "é" into its UTF-8 bytes
            // %C3%A9.
            assertEquals("got POST a+b=x%26y&c=%C3%A9", HttpProcess.postDataOnServerPOST(url, form));
            assertEquals("-1", HttpProcess.postDataOnServerPOST(url + "fail", form));
            // A null value also ends in "-1", so a failure while building the request is reported
            // the same way as an HTTP error.
            assertEquals("-1", HttpProcess.postDataOnServerPOST(url, List.of(new BasicNameValuePair("a", null))));
        } finally {
            // Runs in finally, so a failed assertion still frees the port at once.
            echo.stop(0);
        }
    }

    @Test
    public void searchDatabaseFindsByEitherNameAndTellsTheType() throws Exception {
        DataBaseHelper search = new DataBaseHelper(app);
        // createDataBase must run before any read. Long names match by fragment, so "foch bl"
        // gives 2 rows. Short names match by fragment too: "SHUTTLE-M" gives 3, with the METJE
        // route first. A lone space matches nothing.
        search.createDataBase();
        assertTrue(search.checkIfExists("Q6"));
        SearchObject[] byLongName = search.readSearchData("foch bl");
        assertEquals(2, byLongName.length);
        assertEquals("308552", byLongName[0].getDataId());
        SearchObject[] byShortName = search.readSearchData("SHUTTLE-M");
        assertEquals(3, byShortName.length);
        assertEquals("MTA NYCT_METJE", byShortName[0].getDataId());
        assertEquals(0, search.readSearchData(" ").length);

        SearchObject q6 = search.getSearchModel("MTABC_Q06");
        assertEquals("Jamaica - JFK Cargo", q6.getLongName());
        assertNull(search.getSearchModel("MTABC_Q99"));
        // The type is "1" for a stored route, "2" for a stored stop, and "" for an id that is not
        // stored, such as "308".
        assertEquals("1", search.getSearchType("MTABC_Q06"));
        assertEquals("2", search.getSearchType("308303"));
        assertEquals("", search.getSearchType("308"));

        // create returns false for a second "B6" short name, even under another long name.
        assertTrue(search.create("Canarsie - Downtown", "B6", DataBaseHelper.TYPE_ROUTE));
        assertFalse(search.create("Other", "B6", DataBaseHelper.TYPE_ROUTE));
    }

    @Test
    public void jsonParserReadsGoodBodiesAndRefusesFailedOrMalformedOnes() {
        assertEquals("MTABC", JsonParser.readAgencyData("{\"data\":{\"list\":[{\"agencyId\":\"MTABC\"}]}}").get(0).getId());
        assertEquals("Q10", JsonParser.readRoutesData("{\"data\":{\"list\":[{\"id\":\"MTABC_Q10\",\"shortName\":\"Q10\"}]}}")
                .get(0).getShortname());
        assertEquals("MTABC_Q10", JsonParser.readStopRouteData(
                "{\"data\":{\"references\":{\"routes\":[{\"id\":\"MTABC_Q10\"}]}}}").get(0).getId());
        // A visit whose journey is empty gives an empty distance rather than failing.
        assertEquals("", JsonParser.readStopMoniteringData("{\"Siri\":{\"ServiceDelivery\":{\"StopMonitoringDelivery\":"
                + "[{\"MonitoredStopVisit\":[{\"MonitoredVehicleJourney\":{}}]}]}}}").get(0).getPresentableDistance());
        // The failure answer "-1", truncated JSON and a body without data all give null from three
        // readers, but readRoutesData gives an empty list, so callers must test for each outcome
        // differently.
        for (String bad : new String[] { "-1", "{\"data\":", "{\"code\":404}" }) {
            assertNull(bad, JsonParser.readAgencyData(bad));
            assertTrue(bad, JsonParser.readRoutesData(bad).isEmpty());
            assertNull(bad, JsonParser.readStopRouteData(bad));
            assertNull(bad, JsonParser.readStopMoniteringData(bad));
        }
    }

    @Test
    public void appDatabaseFetchesAndDeletesByTheCallersWhereClauses() {
        DataBase db = new DataBase(app);
        db.open();
        // Values follow createAlert's order: name, long name, via, URI, short name, Id. In a
        // fetched row the name is column 1, the Id column 6 and the row number column 0.
        db.createAlert("tbl_saveRoute", 1, new String[] { "Work", "Long", "Via", "uri", "M15", "MTA NYCT_M15" });
        db.createAlert("tbl_saveRoute", 1, new String[] { "Home", null, null, "uri", "M15", "308303" });
        db.createAlert("tbl_reminder", 0, new String[] { "2 stops", "", "uri", "308303", "M15", "MTA NYCT_M15" });
        // The caller writes the where clause. Both saved rows have shortName M15.
        assertEquals(2, db.fetchAlert("tbl_saveRoute", 1, "shortName='M15'").getCount());
        Cursor stop = db.fetchAlert("tbl_saveRoute", 1, "Id='308303'");
        assertTrue(stop.moveToFirst());
        assertEquals("Home", stop.getString(1));
        assertEquals("308303", stop.getString(6));
        // Deletes by the row number read from column 0, which leaves only the "Work" row.
        db.deleteAlert("tbl_saveRoute", 1, "sr_no='" + stop.getString(0) + "'");
        assertEquals(1, db.fetchAllAlerts("tbl_saveRoute", 1).getCount());
        Cursor reminder = db.fetchAlert("tbl_reminder", 0, "code='308303'");
        assertTrue(reminder.moveToFirst());
        assertEquals("2 stops", reminder.getString(1));
        // clean empties both tables, not just one.
        db.clean();
        assertEquals(0, db.fetchAllAlerts("tbl_saveRoute", 1).getCount());
        assertEquals(0, db.fetchAllAlerts("tbl_reminder", 0).getCount());
        db.close();
    }
}
