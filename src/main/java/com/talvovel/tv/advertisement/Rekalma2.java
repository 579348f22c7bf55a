/*
 * Holds the settings strings of the last load in one shared instance. The setters replace whole
 * arrays, the getters read fixed slots, and Reklama reads the package-private arrays directly.
 */
package com.talvovel.tv.advertisement;

/**
 * The toast, ad and dialog settings of the last JSON load, each array in its JSON order (see the
 * README); Reklama reads the switches.
 */
public class Rekalma2 {
    private static final Rekalma2 instance = new Rekalma2();

    /**
     * Before any load every entry is null, so the getters return null.
     */
    String[] toastMessage             = new String[2];
    String[] advertisementInfo        = new String[10];
    String[] dialog                   = new String[4];
    private String[] advertisementIds = new String[5];

    public static Rekalma2 getInstance() {
        return instance;
    }

    /**
     * An array shorter than the initial one is kept as it is, so a later read of a missing slot
     * throws ArrayIndexOutOfBoundsException; for example, setDialog("true") followed by
     * getDialogTitle reads index 1 of a one-element array.
     */
    public void setToastMessage(String... toastMessage) {
        this.toastMessage = toastMessage;
    }

    public void setAdvertisementInfo(String... advertisementInfo) {
        this.advertisementInfo = advertisementInfo;
    }

    public void setDialog(String... dialog) {
        this.dialog = dialog;
    }

    public void setAdvertisementIds(String... advertisementIds) {
        this.advertisementIds = advertisementIds;
    }

    public String getIdBannerMainAct() {
        return advertisementIds[0];
    }

    public String getIdPageBackMainAct() {
        return advertisementIds[1];
    }

    public String getDialogTitle() {
        return dialog[1];
    }

    public String getDialogMessage() {
        return dialog[2];
    }

    public String getDialogLink() {
        return dialog[3];
    }
}
