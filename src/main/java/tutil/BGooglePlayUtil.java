/*
 * Opens the store listing for a package, first through the market scheme and, if nothing handles
 * that, through the web page.
 */
package tutil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class BGooglePlayUtil {

    /**
     * Opens the app's page in the store app, else on the store's web site.
     */
    public static void goToGooglePlay(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
