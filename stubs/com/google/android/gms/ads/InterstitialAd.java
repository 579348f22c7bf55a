/*
 * Stand-in for AdMob's full-screen ad (the ad service is not rebuilt): loadAd makes it loaded at
 * once and show() only logs that it was shown. Nothing is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    /**
     * AdMob's stays false until its network load succeeds.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "shown " + adUnitId);
    }
}
