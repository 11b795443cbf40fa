/*
 * Stand-in for the ad SDK's request (com.google.android.gms.ads, not served by any registry here;
 * ads are not rebuilt). It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
