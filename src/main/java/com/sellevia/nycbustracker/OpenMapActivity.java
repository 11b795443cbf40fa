/*
 * Shows one of a fixed set of bundled transit map PDFs, chosen by the title extra, with
 * button-driven zoom and an adaptive banner ad. onCreate binds the views, wires the zoom buttons,
 * starts the ad, then maps the title to an asset name and loads it. A missing title or an unknown
 * name closes the activity with a toast. currentZoom is the single zoom state: the buttons change
 * it, push it to the PDF view, and refresh the percent label and the title.
 */
package com.sellevia.nycbustracker;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class OpenMapActivity extends Activity {
    
    private PDFView pdfView;
    private TextView tvTitle;
    private TextView tvZoomPercent;
    private FloatingActionButton fabZoomIn, fabZoomOut, fabReset, fabFitWidth;
    private LinearLayout zoomControlsLayout;
    private AdView adView;
    private FrameLayout adContainerView;
    
    /**
     * Starts at 1.0, which the labels show as 100%.
     */
    private float currentZoom = 1.0f;
    private static final float MIN_ZOOM = 0.5f;
    /**
     * With 0.5 steps from 1.0, zoom stays a multiple of 0.5, and because the check happens before
     * adding, it can reach 11.0 from 10.5 and then stops.
     */
    private static final float MAX_ZOOM = 11.0f;
    private static final float ZOOM_STEP = 0.5f;
    
    private String originalTitle;
    
    // AdMob Ad Unit ID
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_map);
        
        // Views must be bound before setupZoomControls and loadAd use them, and
        // updateZoomIndicator skips the title here because originalTitle is still null.
        initViews();
        setupZoomControls();
        loadAd();
        
        // Without a title extra no map can be chosen, so the activity closes.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            originalTitle = getIntent().getStringExtra("title");
            tvTitle.setText(originalTitle);
            loadPdf(originalTitle);
        } else {
            Toast.makeText(this, R.string.error_no_map_selected, Toast.LENGTH_LONG).show();
            finish();
        }
    }
    
    private void initViews() {
        pdfView = findViewById(R.id.pdfView);
        tvTitle = findViewById(R.id.tv_save_route);
        tvZoomPercent = findViewById(R.id.tvZoomPercent);
        fabZoomIn = findViewById(R.id.fabZoomIn);
        fabZoomOut = findViewById(R.id.fabZoomOut);
        fabReset = findViewById(R.id.fabReset);
        fabFitWidth = findViewById(R.id.fabFitWidth);
        zoomControlsLayout = findViewById(R.id.zoomControlsLayout);
        adContainerView = findViewById(R.id.adView_container);
    }
    
    private void setupZoomControls() {
        fabZoomIn.setOnClickListener(v -> zoomIn());
        fabZoomOut.setOnClickListener(v -> zoomOut());
        fabReset.setOnClickListener(v -> resetZoom());
        fabFitWidth.setOnClickListener(v -> fitToWidth());
        
        updateZoomIndicator();
    }
    
    /**
     * Each press adds 0.5, taking 1.0 to 1.5 for example, applies it and refreshes the labels,
     * while at 11.0 it only shows a toast.
     */
    private void zoomIn() {
        if (currentZoom < MAX_ZOOM) {
            currentZoom += ZOOM_STEP;
            applyZoom();
            updateZoomIndicator();
        } else {
            Toast.makeText(this, R.string.max_zoom_reached, Toast.LENGTH_SHORT).show();
        }
    }
    
    private void zoomOut() {
        if (currentZoom > MIN_ZOOM) {
            currentZoom -= ZOOM_STEP;
            applyZoom();
            updateZoomIndicator();
        } else {
            Toast.makeText(this, R.string.min_zoom_reached, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Zooms to 1.0 directly on the view without the page jump that applyZoom does.
     */
    private void resetZoom() {
        currentZoom = 1.0f;
        pdfView.zoomTo(currentZoom);
        updateZoomIndicator();
        Toast.makeText(this, R.string.zoom_reset, Toast.LENGTH_SHORT).show();
    }
    
    private void fitToWidth() {
        Toast.makeText(this, R.string.fitted_to_width, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * After zooming it jumps to the page it was already on.
     */
    private void applyZoom() {
        if (pdfView != null) {
            pdfView.zoomTo(currentZoom);
            pdfView.jumpTo(pdfView.getCurrentPage());
        }
    }
    
    private void updateZoomIndicator() {
        // Truncates to an int, so 1.5 gives 150 and 0.5 gives 50.
        int percentage = (int)(currentZoom * 100);
        tvZoomPercent.setText(getString(R.string.zoom_percent, percentage));
        
        if (originalTitle != null) {
            tvTitle.setText(getString(R.string.map_title_with_zoom, originalTitle, percentage));
        }
    }
    
    /**
     * An unknown title closes the activity before anything loads, and load errors, whether thrown
     * here or reported through onError, also show a toast and close it.
     */
    private void loadPdf(String title) {
        String pdfFileName = getPdfAssetName(title);
        
        if (pdfFileName == null) {
            Toast.makeText(this, R.string.map_not_available, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        try {
            pdfView.fromAsset(pdfFileName)
                .defaultPage(0)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // The zoom buttons appear only after the document has finished loading.
                        zoomControlsLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(OpenMapActivity.this, R.string.pdf_loaded_instructions, Toast.LENGTH_LONG).show();
                    }
                })
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        Toast.makeText(OpenMapActivity.this, R.string.error_loading_pdf, Toast.LENGTH_LONG).show();
                        finish();
                    }
                })
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(new DefaultScrollHandle(this))
                .enableAntialiasing(true)
                .spacing(0)
                .autoSpacing(false)
                .pageFitPolicy(FitPolicy.BOTH)
                .pageSnap(true)
                .pageFling(true)
                .nightMode(false)
                .load();
                
        } catch (Exception e) {
            Toast.makeText(this, R.string.error_loading_pdf, Toast.LENGTH_LONG).show();
            finish();
        }
    }
    
    /**
     * Matches the menu title exactly and case-sensitively to a bundled asset file, and any other
     * text returns null.
     */
    private String getPdfAssetName(String title) {
        if (title == null) return null;
        
        switch (title) {
            case "NYC Subway Map":
                return "subwaymap.pdf";
            case "Night Subway Map":
                return "Night_Subway.pdf";
            case "Manhattan Bus Map":
                return "manbus.pdf";
            case "Bronx Bus Map":
                return "busbx.pdf";
            case "Brooklyn Bus Map":
                return "busbkln.pdf";
            case "Queens Bus Map":
                return "busqns.pdf";
            case "Staten Island Bus Map":
                return "bussi.pdf";
            case "Staten Island Express Bus Map":
                return "SI_Express.pdf";
            default:
                return null;
        }
    }
    
    /**
     * The ad view is added to its container before the unit and size are set, and any exception
     * hides the container so the page shows without an ad.
     */
    private void loadAd() {
        try {
            adView = new AdView(this);
            adContainerView.addView(adView);
            adView.setAdUnitId(AD_UNIT_ID);
            
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } catch (Exception e) {
            // If the banner can't be set up, just hide the ad container
            adContainerView.setVisibility(View.GONE);
        }
    }
    
    private AdSize getAdSize() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            
            // Converts the pixel width to a density-independent width, so 1080 px at density 2.625
            // gives 411, and any failure falls back to the standard banner size.
            int adWidth = (int) (widthPixels / density);
            
            // Get adaptive ad size for anchored banner
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } catch (Exception e) {
            // Fallback to standard banner size
            return AdSize.BANNER;
        }
    }
    
    @Override
    protected void onDestroy() {
        // adView stays null if the AdView constructor threw in loadAd.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
