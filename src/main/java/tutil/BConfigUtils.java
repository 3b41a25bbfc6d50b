/*
 * Holds the home screen's two dialogs. One compares the installed versionCode with the latest
 * version from the app config and offers the store page. The other shows the rating fragment for
 * as long as BFeedbackDialogFragment reports it is wanted.
 */
package tutil;

import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.daltedor.tdownloader.BApp;

import nordavex.BFeedbackDialogFragment;

/**
 * The update and rating dialogs of the home screen.
 */
public class BConfigUtils {

    /**
     * Offers the store page when the config names a newer version than the installed one.
     */
    public static void showUpdateDialog(AppCompatActivity activity) {
        int installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package info can't be read, no version comparison is made and no
            // dialog appears.
            return;
        }
        // Only a strictly greater code prompts. Latest 2 against installed 1 shows the dialog,
        // while latest 1 against installed 1 does not.
        if (BApp.getVideoDownload().getLatestVersionCode() <= installed) return;
        new AlertDialog.Builder(activity)
                .setTitle("Update")
                .setMessage("A new version is available.")
                .setPositiveButton("Update", (dialog, which) -> BGooglePlayUtil.goToGooglePlay(activity, activity.getPackageName()))
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * Asks for a rating until the app has been rated.
     */
    public static void showFeedbackDialog(AppCompatActivity activity) {
        if (BFeedbackDialogFragment.isShowFeedbackDialog(activity)) {
            // The "feedback" tag lets callers, such as the home-screen test, find this fragment
            // again.
            new BFeedbackDialogFragment().show(activity.getSupportFragmentManager(), "feedback");
        }
    }
}
