/*
 * Shows a route map image in full screen, with a banner ad below it. The "img" extra chooses the
 * drawable, and the "title" extra fills the heading. Only the codes "B44" and "B46" map to an
 * image; any other value, or none, leaves the image view as the layout sets it.
 */
package com.sellevia.nycbustracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SBSMapsActivity extends Activity {

    String img, title;

    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;

    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;

    ImageView imgMap;
    private static final String TAG = "Touch";
    private static final float MIN_ZOOM = 1f,MAX_ZOOM = 1f;

    private AdView adView;
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbs_maps);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        img = intent.getStringExtra("img");

        imgMap = (ImageView)findViewById(R.id.map);

        // Runs after imgMap is found, since checkMap sets the image on that view.
        checkMap(img);

        adView = new AdView(this);
        // Uses a fixed smart banner size rather than an adaptive size computed from the screen
        // width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        TextView txt_title = findViewById(R.id.tv_map_title);
        txt_title.setText(title);
    }

    private void checkMap(String imgName)
    {
        // Calling equals on the constant means a missing "img" extra (null) simply matches nothing
        // instead of throwing.
        if("B44".equals(img))
        {
            imgMap.setImageResource(R.drawable.b44_map);
        }
        else if("B46".equals(img))
        {
            imgMap.setImageResource(R.drawable.b46_map);
        }
    }
}
