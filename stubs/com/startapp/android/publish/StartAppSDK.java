/*
 * Stand-in for the StartApp ad SDK's start-up (the ad service is not rebuilt): does nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
