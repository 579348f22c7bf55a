/*
 * Stand-in for StartApp's banner view (the ad service is not rebuilt): a one-line label that keeps
 * the banner's slot visible. Nothing is fetched.
 */
package com.startapp.android.publish.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class Banner extends TextView {
    public Banner(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(129, 212, 250));
        setTextColor(Color.BLACK);
        setText("StartApp banner");
    }
}
