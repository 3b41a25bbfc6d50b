/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves: a load succeeds at once
 * (on the main looper) and tells the listener; show() marks the ad shown. No ad is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
