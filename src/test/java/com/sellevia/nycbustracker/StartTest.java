/*
 * Checks the start of the app: Splash's handling of the first run, the service that copies the
 * search database, and FavoriteActivity's list of saved routes and stops. The leftover helper
 * plants a file in the app's files folder, so the tests can see whether Splash wipes stored data.
 * Favourites are written to tbl_saveRoute through DataBase before the activity opens, and count
 * reads that same table afterwards to confirm a deletion.
 */
package com.sellevia.nycbustracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.dalletia.DataBase;
import com.dalletia.DataBaseHelper;
import com.util.SettingStore;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: Splash, the search database copy and the favourites. */
public class StartTest extends AppTest {

    private File leftover() throws IOException {
        // The parent of the cache folder is the app's data folder; mkdirs is needed because files
        // may not exist yet, and createNewFile does nothing if the file is already there.
        File file = new File(app.getCacheDir().getParent(), "files/leftover.txt");
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void splashClearsTheFirstRunsDataStartsTheSearchDataServiceAndOpensFavorites() throws IOException {
        File leftover = leftover();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The file is gone after the first Splash, so that first run clears the stored data.
        assertFalse(leftover.exists());
        assertEquals(GetSearchDataService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Splash starts no screen at once; FavoriteActivity starts only after the 1300 ms wait
        // below.
        assertNull(started());

        idleFor(1300);
        assertEquals("FavoriteActivity", screen(started()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartsKeepTheData() throws IOException {
        Robolectric.buildActivity(Splash.class).setup();
        // The file is made only after a first run, so this second Splash must leave it in place.
        File leftover = leftover();
        Robolectric.buildActivity(Splash.class).setup();
        assertTrue(leftover.exists());
    }

    @Test
    public void searchDataServiceCopiesTheSearchDatabaseOnce() {
        copySearchDatabase();
        assertEquals("Copy Successed", toast());
        assertTrue(SettingStore.getInstance(app).getPRE_IsGotSerachRouteData());
        assertEquals("1", new DataBaseHelper(app).getSearchType("MTA NYCT_B44"));

        // A second copy must show no new toast, so the count stays at the one from the first copy.
        copySearchDatabase();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void favoritesOpenAndDeleteTheSavedRoutesAndStops() {
        DataBase db = new DataBase(app);
        db.open();
        db.createAlert("tbl_saveRoute", 1, new String[] { "My M15", "South Ferry - East Harlem", "via 1 Av",
                String.format(ROUTE_URI, "MTA NYCT_M15"), "M15", "MTA NYCT_M15" });
        // A saved stop has no long name or description; its Id is the stop code, which the delete
        // check below matches on.
        db.createAlert("tbl_saveRoute", 1, new String[] { "Home stop", null, null, STOP_URI + "308303", "M15", "308303" });
        db.close();

        open(FavoriteActivity.class);
        // The saved list lives in a dialog rather than in the activity's own layout.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_routeName);
        assertEquals(2, list.getAdapter().getCount());

        View route = list.getAdapter().getView(0, null, list);
        route.findViewById(R.id.tv_saveRouteName).performClick();
        assertEquals("StopListFragment", screen(started()));

        View stop = list.getAdapter().getView(1, null, list);
        stop.findViewById(R.id.tv_saveRouteName).performClick();
        assertEquals("308303", started().getStringExtra("Code"));

        // Deleting must remove the row from both the adapter and the tbl_saveRoute table.
        stop.findViewById(R.id.btnCancle).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, count("tbl_saveRoute", 1, "Id='308303'"));
    }

    @Test
    public void favoritesWithNothingSavedSaySo() {
        open(FavoriteActivity.class);
        assertEquals("Your Route Saved list is Empty", toast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With nothing saved, the dialog is created but never shown, and the toast explains why.
        assertFalse(dialog.isShowing());
    }
}
