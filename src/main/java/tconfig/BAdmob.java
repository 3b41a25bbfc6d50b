/*
 * Builds AdMob views in code and appends each one to a caller's LinearLayout, using a fixed ad
 * unit id and a default AdRequest.
 */
package tconfig;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

public class BAdmob {


    /**
     * Only interstitial is public, and it is also non-final, so other code can read or replace it.
     */
    private static String banner = "ca-app-pub-3940256099942544/6300978111";
    private static String native_Ads = "ca-app-pub-3940256099942544/1072772517";
    public static String interstitial = "ca-app-pub-3940256099942544/1033173712";


    public static void admobBannerCall(Activity activity, LinearLayout linearLayout) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(banner);
        adView.setAdSize(AdSize.BANNER);
        adView.loadAd(new AdRequest.Builder().build());
        linearLayout.addView(adView);
    }

    /**
     * The caller chooses the size. loadAd needs the size and unit id set first, so the order of
     * these steps matters.
     */
    public static void nativeAds(Activity activity, LinearLayout linearLayout, AdSize adSize) {
        NativeExpressAdView admobNativeExpress = new NativeExpressAdView(activity);
        admobNativeExpress.setAdUnitId(native_Ads);
        admobNativeExpress.setAdSize(adSize);
        admobNativeExpress.loadAd(new AdRequest.Builder().build());
        linearLayout.addView(admobNativeExpress);
    }
}
