/*
 * Turns the string switches held in Rekalma2 into booleans. Each method reads one fixed slot, and
 * Boolean.parseBoolean counts it as on only for "true" in any letter case, so values such as 1 or
 * 0 count as off.
 */
package com.talvovel.tv.advertisement;

import android.content.Context;

import com.talvovel.tv.utils.Utils;

/**
 * Answers whether each switch of the last JSON load is on: when its entry reads "true". Before any
 * load every switch is off.
 */
public class Reklama {
    private static final Reklama instance = new Reklama();
    private final Rekalma2 settings = Rekalma2.getInstance();

    public static Reklama getInsnance() {
        return instance;
    }

    /**
     * Shows slot 1 as a long toast only when slot 0 is on; with toast_message [true, "Hello"] the
     * toast reads Hello.
     */
    public void toastMainActivity(Context context) {
        if (Boolean.parseBoolean(settings.toastMessage[0])) {
            Utils.getInstance().showToast(context, settings.toastMessage[1]);
        }
    }

    public boolean dialog() {
        return Boolean.parseBoolean(settings.dialog[0]);
    }

    /**
     * Slots 0 to 5 of advertisement_info are, in order, the AdMob and StartApp banner, back-page
     * and start-up switches; a load with fewer than six entries makes the later methods throw
     * ArrayIndexOutOfBoundsException.
     */
    public boolean bannerAdmobMainActivity(Context context) {
        return Boolean.parseBoolean(settings.advertisementInfo[0]);
    }

    public boolean bannerStartAppMainActivity(Context context) {
        return Boolean.parseBoolean(settings.advertisementInfo[1]);
    }

    public boolean pageAdmobBackMainAct(Context context) {
        return Boolean.parseBoolean(settings.advertisementInfo[2]);
    }

    public boolean pageStartAppBackMainAct(Context context) {
        return Boolean.parseBoolean(settings.advertisementInfo[3]);
    }

    public boolean pageAdmobStartApplication(Context context) {
        return Boolean.parseBoolean(settings.advertisementInfo[4]);
    }

    public boolean pageStartAppStartApplication(Context context) {
        return Boolean.parseBoolean(settings.advertisementInfo[5]);
    }
}
