/*
 * Stand-in for StartApp's full-screen ad (the ad service is not rebuilt): shows nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
