/*
 * Stand-in for the ad SDK's banner sizes (com.google.android.gms.ads, not served by any registry here;
 * ads are not rebuilt). The stand-in AdView shows nothing, so a size carries nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
