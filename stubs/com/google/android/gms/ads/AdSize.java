/*
 * Stand-in for AdMob's ad sizes (the ad service is not rebuilt): only the banner size.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * AdMob's BANNER is 320×50; this one carries no size.
     */
    public static final AdSize BANNER = new AdSize();
}
