package com.sellevia.nycbustracker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as its launcher does, on Robolectric with the MTA server stand-in, and prints the screen
 * that Splash opens. Run by the README's start command; not one of the tests.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Robolectric.buildActivity(Splash.class).setup();
        idleFor(1300);
        Activity favorites = open(FavoriteActivity.class, started());
        System.out.println("\n== " + favorites.getClass().getSimpleName() + " ==");
        print(favorites.getWindow().getDecorView());
        System.out.println("Toast: " + toast() + "\n");
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
