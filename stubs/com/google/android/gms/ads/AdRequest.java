/*
 * Stand-in for AdMob's ad request (the ad service is not rebuilt): carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
