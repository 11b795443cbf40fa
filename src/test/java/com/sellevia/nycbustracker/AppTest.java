package com.sellevia.nycbustracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalletia.DataBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import mta.MtaServer;

/**
 * Base of the app's tests: the MTA server stand-in answers the app's requests, each AsyncTask runs
 * its background part at once, and idle() runs what the main looper holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String ROUTE_URI = "http://bustime.mta.info/api/where/stops-for-route/%s.json?key=YOUR_API_KEY&includePolylines=false&version=2";
    static final String STOP_URI = "http://bustime.mta.info/api/siri/stop-monitoring.json?key=YOUR_API_KEY&MonitoringRef=";

    static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    private static MtaServer server;
    Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = MtaServer.start();
        }
    }

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** The screen the app started last, or null; a permission request is no screen and is passed over. */
    Intent started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && PERMISSION_REQUEST.equals(next.getAction()) ? started() : next;
    }

    static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replace(".", "");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of a screen's list of rows, each with its white space made single spaces. */
    static List<String> rows(Activity screen, int listId) {
        ViewGroup list = screen.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString().replaceAll("[\\s\u00a0]+", " ").trim());
        }
        return rows;
    }

    /** How many rows of the app's own table match the where clause (null for all). */
    int count(String table, int kind, String where) {
        DataBase db = new DataBase(app);
        db.open();
        int count = db.fetchAlert(table, kind, where).getCount();
        db.close();
        return count;
    }

    /** Copies the search database as the app does after its start. */
    void copySearchDatabase() {
        Robolectric.buildService(GetSearchDataService.class).create().startCommand(0, 1);
        idle();
    }

    void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** What the route grid passes to StopListFragment for a route. */
    static Intent route(String id, String shortName) {
        return new Intent().putExtra("Uri", String.format(ROUTE_URI, id)).putExtra("StopID", id).putExtra("Id", id)
                .putExtra("ShortName", shortName).putExtra("LongName", "").putExtra("Description", "");
    }
}
