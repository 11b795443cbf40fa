package com.sellevia.nycbustracker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.io.File;

public class Splash extends Activity {

    /**
     * Holds only the first-run flag read below.
     */
    final String PREFS_NAME = "MyPrefsFile";

    // Set the duration of the splash screen
    private static int SPLASH_TIME_OUT = 1300;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // We get the shared preferences of the app
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        //Here we are checking if the my_first_time flag is still true
        if (settings.getBoolean("my_first_time", true)) {
            // First run of the app
            Log.d("Comments", "First time");
            // clear data of this application
            clearApplicationData();
            // Here we actually change the flag to false
            settings.edit().putBoolean("my_first_time", false).commit();
        }
        startService(new Intent(this, GetSearchDataService.class));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(Splash.this, FavoriteActivity.class);
                // The splash is finished, so Back from FavoriteActivity does not return to it.
                startActivity(i);
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back within the delay leaves the app without opening the main screen.
        handler.removeCallbacksAndMessages(null);
    }

    public void clearApplicationData() {
        File cache = getCacheDir();
        // The parent of the cache dir is the app's data dir. Every entry except "lib" is emptied.
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteFile(new File(appDir, s));
                }
            }
        }
    }

    // Deletes files recursively; directories themselves are kept, only their contents are removed
    public static boolean deleteFile(File dir) {
        // A null argument counts as success. A failed delete makes the result false, but the
        // remaining entries are still tried.
        if (dir != null) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                boolean success = true;
                for (int i = 0; i < children.length; i++) {
                    success = deleteFile(new File(dir, children[i])) && success;
                }
                return success;
            }
            return dir.delete();
        }
        return true;
    }
}
