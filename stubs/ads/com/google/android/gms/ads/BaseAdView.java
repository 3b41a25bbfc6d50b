/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves: a load succeeds at once
 * (on the main looper) and tells the listener; show() marks the ad shown. No ad is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An ad view: a plain "Ad" box of its size.
 */
public class BaseAdView extends TextView {
    private String adUnitId;
    private AdSize adSize;

    BaseAdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.getWidth() * density));
        setMinimumHeight((int) (adSize.getHeight() * density));
    }

    public void loadAd(AdRequest request) {
        // Beyond checking the unit ID and size, nothing happens here, whereas the SDK would
        // request an ad and show it in the view.
        if (adUnitId == null || adSize == null) throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
    }
}
