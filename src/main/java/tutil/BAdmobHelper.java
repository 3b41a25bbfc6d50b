/*
 * Keeps one shared interstitial ad. init creates it and starts loading it. showAdByProbability
 * later rolls a chance, shows the ad if it has loaded and requests the next one. The field stays
 * null until init runs, so earlier calls do nothing.
 */
package tutil;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

import tconfig.BConstants;

/**
 * The interstitial shown by chance when the home screen comes back.
 */
public class BAdmobHelper {

    public static InterstitialAd interstitialAd;
    private static final Random random = new Random();

    /**
     * Makes the interstitial and loads it; called at start when ads are on.
     */
    public static void init(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(BConstants.AD_UNIT_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded interstitial with the given chance in percent, then loads the next one.
     */
    public static void showAdByProbability(int percent) {
        // nextInt(100) returns 0 to 99. A percent of 30 passes for 30 of the 100 draws, 0 never
        // passes, and 100 or more always passes.
        if (interstitialAd == null || random.nextInt(100) >= percent) return;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
