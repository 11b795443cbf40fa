/*
 * Covers navigation and the simple screens: every tab of each tab-bar screen, the route and stop
 * switch, Back from three screens, and the web page, news, recent search and inbox screens. Each
 * check opens a fresh activity and reads the next screen through started(), where null means the
 * tap stayed put.
 */
package com.sellevia.nycbustracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The tab bar, Back, and the web page, news, recent and inbox screens. */
public class PagesTest extends AppTest {

    /**
     * Maps each tab's view id to the simple name of the screen it should start.
     */
    private static final Map<Integer, String> TABS = Map.of(R.id.fav, "FavoriteActivity", R.id.bus, "HomeFragment",
            R.id.sbs, "SBSActivity", R.id.maps, "OverallMapActivity", R.id.alert, "BusStatusActivity");

    @Test
    public void tabBarSwitchesScreensAndBackLeadsToFavorites() {
        for (Class<? extends Activity> screen : List.of(FavoriteActivity.class, HomeFragment.class, SearchFragment.class,
                SBSActivity.class, OverallMapActivity.class, BusStatusActivity.class)) {
            for (Map.Entry<Integer, String> tab : TABS.entrySet()) {
                // A fresh activity for every tab keeps one tap from affecting the next check.
                Activity activity = open(screen);
                activity.findViewById(tab.getKey()).performClick();
                Intent next = started();
                // Each screen's own tab, and the bus tab of the two search screens, stay put.
                if (screen.getSimpleName().equals(tab.getValue())
                        || tab.getKey() == R.id.bus && (screen == HomeFragment.class || screen == SearchFragment.class)) {
                    assertNull(screen.getSimpleName(), next);
                } else {
                    assertEquals(screen.getSimpleName(), tab.getValue(), screen(next));
                }
            }
        }
        // stopTab and routeTab swap between HomeFragment and SearchFragment.
        open(HomeFragment.class).findViewById(R.id.stopTab).performClick();
        assertEquals("SearchFragment", screen(started()));
        open(SearchFragment.class).findViewById(R.id.routeTab).performClick();
        assertEquals("HomeFragment", screen(started()));

        for (Class<? extends Activity> screen : List.of(HomeFragment.class, SearchFragment.class, SBSActivity.class)) {
            Activity activity = open(screen);
            // Back is consumed (true): it starts FavoriteActivity and finishes the screen instead
            // of leaving the app.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals("FavoriteActivity", screen(started()));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void webPageLoadsItsUrlAndSharesIt() {
        String url = "https://new.mta.info/alerts";
        DisPlayWebPageActivity page = open(DisPlayWebPageActivity.class,
                new Intent().putExtra("page_url", url));
        // The shadow records the last URL the WebView loaded. The share intent started next
        // carries the same URL as EXTRA_TEXT.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webviewBrowser)).getLastLoadedUrl());
        page.findViewById(R.id.share).performClick();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newsShowsItsHeadingTitleDateAndText() {
        OpenNewsActivity news = open(OpenNewsActivity.class, new Intent().putExtra("newsType", "2 hours ago\nNY1")
                .putExtra("newsTitle", "Bus lanes on 14 St").putExtra("newsDate", "12/17/2026")
                .putExtra("newsDescription", "The busway stays."));
        // Only the part of newsType before the newline, "2 hours ago", becomes the big title, and
        // a typeface is set on it.
        assertEquals("2 hours ago", text(news, R.id.tvBigTitle));
        assertNotNull(((TextView) news.findViewById(R.id.tvBigTitle)).getTypeface());
        assertEquals("Bus lanes on 14 St", text(news, R.id.tvTitle));
        assertEquals("12/17/2026", text(news, R.id.tvDate));
        assertEquals("The busway stays.", text(news, R.id.tvDescription));
        news.findViewById(R.id.back).performClick();
        assertTrue(news.isFinishing());

        OpenNewsActivity notice = open(OpenNewsActivity.class, new Intent().putExtra("newsType", "Service notice")
                .putExtra("newsDescription", "The busway stays."));
        // A newsType with no newline gives an empty big title, and the missing title and date do
        // not keep the description from showing.
        assertEquals("", text(notice, R.id.tvBigTitle));
        assertEquals("The busway stays.", text(notice, R.id.tvDescription));
    }

    @Test
    public void recentSearchShowsItsLayoutAndInboxAnEmptyWindow() {
        // The recent screen's first child is its heading. The inbox sets no content, so its
        // content frame has no children.
        ViewGroup recent = (ViewGroup) shadowOf(open(RecentSearchActivity.class)).getContentView();
        assertEquals("Recent searches", ((TextView) recent.getChildAt(0)).getText().toString());
        ViewGroup inbox = open(InboxTweetsActivity.class).findViewById(android.R.id.content);
        assertEquals(0, inbox.getChildCount());
    }
}
