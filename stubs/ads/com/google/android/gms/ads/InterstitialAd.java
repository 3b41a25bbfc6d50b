/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves: a load succeeds at once
 * (on the main looper) and tells the listener; show() marks the ad shown. No ad is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    private int shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // Nothing is displayed here, unlike the SDK, whose show() opens the ad full screen.
        if (!loaded) return;
        loaded = false;
        shown++;
    }

    /**
     * How many times the ad was shown (stand-in only).
     */
    public int getShownCount() {
        return shown;
    }
}
