/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves: a load succeeds at once
 * (on the main looper) and tells the listener; show() marks the ad shown. No ad is fetched.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    private final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
