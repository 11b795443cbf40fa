/*
 * Loads the URL from the "page_url" extra into a WebView with scripts, zoom, DOM storage and
 * caching enabled. Load progress is shown in the window title and progress bar. A share button
 * sends that URL as plain text. The WebViewClient keeps followed links inside this WebView, and
 * the back key walks its history before leaving. The class also holds a title-to-outlet mapping, a
 * substring helper, and a span that applies any Typeface.
 */
package com.sellevia.nycbustracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class DisPlayWebPageActivity extends Activity {
    android.webkit.WebView webview;
    final Activity activity = this;
    String newsType;
    String page_url;
    String title;
    String trimTitle;
    String newsTitle;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView. setProgress below relies on
        // FEATURE_PROGRESS.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.webview);
        page_url = getIntent().getStringExtra("page_url");
        getActionBar();
        webview = (android.webkit.WebView) findViewById(R.id.webviewBrowser);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A cached copy is shown even when stale; the network is used only when nothing is cached.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.getSettings().setSaveFormData(true);
        webview.getSettings().setEnableSmoothTransition(true);
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webview.setWebViewClient(new DisPlayWebPageActivityClient());
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(android.webkit.WebView view, int progress) {
                DisPlayWebPageActivity.this.activity.setTitle("Loading...");
                // WebView reports 0 to 100, while the window progress bar runs 0 to 10000; for
                // example, 50 becomes 5000.
                DisPlayWebPageActivity.this.activity.setProgress(progress * 100);
                // Once loading completes, the "Loading..." title is replaced by the page URL.
                if (progress == 100) {
                    DisPlayWebPageActivity.this.activity.setTitle(DisPlayWebPageActivity.this.page_url);
                }
            }
        });
        webview.loadUrl(page_url);
        ImageButton shareButton = (ImageButton) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                sendIntent.putExtra(Intent.EXTRA_TEXT, page_url);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, newsTitle);

                startActivity(Intent.createChooser(sendIntent, "Share"));

            }
        });

    }

    /**
     * Checks case-sensitive substrings in the order listed, and the first match wins. For example,
     * "NY Post Daily" hits "Daily" before "NY Post" and returns " NY Daily News". Names keep a
     * leading space, and null means no match.
     */
    private String processTitleText(String title) {

        if (title.contains("nbc")) {
            return " NBC News";
        } else if (title.contains("Daily")) {
            return " NY Daily News";

        } else if (title.contains("CBS")) {
            return " CBS News Local";

        } else if (title.contains("ABC7NY")) {
            return " ABC7NY";

        } else if (title.contains("NY Post")) {
            return " New York Post";

        } else if (title.contains("DNA")) {
            return " DNA Info News";

        } else if (title.contains("NY1")) {
            return " NY1 News";

        } else if (title.contains("NY Times")) {
            return " NY Times";

        } else if (title.contains("NY Mag")) {
            return " NY Mag";

        } else if (title.contains("Observer")) {
            return " Observer";

        } else if (title.contains("newsday")) {
            return " Newsday";

        } else if (title.contains("Pix11")) {
            return " Pix11 News";

        } else if (title.contains("News 10")) {
            return " News 10";

        } else
            return null;
    }

    /**
     * Returns the text from the start of last up to the start of first. For "abXcdY" with first
     * "Y" and last "X", that is indices 2 to 5, "Xcd". It throws if either is absent (index -1) or
     * if last occurs after first.
     */
    public static String getSubString(String input, String first, String last) {

        int firstIndex = input.indexOf(first);
        int secondIndex = input.indexOf(last);

        return input.substring(secondIndex, firstIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history; once that is empty, the activity handles it as
        // usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webview.canGoBack())) {
            webview.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Span that draws and measures text with a given Typeface instead of a font-family name.
     */
    public static class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface newType;

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

        /**
         * Style bits the paint had but the new typeface lacks are synthesized. For example, old
         * BOLD_ITALIC (3) and new BOLD (1) give fake = 3 & ~1 = 2, so only italic is faked by a
         * -0.25 skew.
         */
        private static void applyCustomTypeFace(Paint paint, Typeface tf) {
            Typeface old = paint.getTypeface();
            int oldStyle = old == null ? Typeface.NORMAL : old.getStyle();
            int fake = oldStyle & ~tf.getStyle();

            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Suppresses the transition animation when this screen leaves.
        this.overridePendingTransition(0, 0);

    }

    class DisPlayWebPageActivityClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // Returning true after loading here keeps every link inside this WebView rather than
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }

    }

}
