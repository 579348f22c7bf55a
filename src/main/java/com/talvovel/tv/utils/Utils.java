/*
 * Shared helper holding a network check, long toasts, debug logs under one tag, and the
 * orientation value that MainActivity stores.
 */
package com.talvovel.tv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public class Utils {
    private static final String TAG = "TalvovelTV";
    private static final Utils instance = new Utils();

    /**
     * Last screen orientation seen by MainActivity: 3 for landscape, 2 for portrait.
     */
    public int orienatation;

    public static Utils getInstance() {
        return instance;
    }

    public boolean checkNetworkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so this returns false;
        // MainActivityTest forces that case and then sees no request made.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void printToLogs(String message) {
        Log.d(TAG, message);
    }
}
