/*
 * Queues a file download with the system DownloadManager. The download is titled with the target
 * file's name, and its notification visibility comes from both the caller's flag and a stored
 * preference.
 */
package tutil;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.daltedor.tdownloader.R;

import java.io.File;

public class BDownloaderFile {

    /**
     * Hands the link to the DownloadManager, to be saved at path, and returns the download id. Its
     * notification shows when notify is set and pref_notificationdownloader is on.
     */
    public static long notificationDownloader(Context context, String url, String path, boolean notify) {
        // The preference defaults to true, so if it was never set the notification can still show.
        boolean pref = context.getSharedPreferences(context.getString(R.string.pref_appname), Context.MODE_PRIVATE)
                .getBoolean(context.getString(R.string.pref_notificationdownloader), true);
        File file = new File(path);
        // Both conditions must hold. If notify is false or the preference is off, the notification
        // is hidden; otherwise it shows while running and after completion.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(file.getName())
                .setDestinationUri(Uri.fromFile(file))
                .setNotificationVisibility(notify && pref ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_HIDDEN);
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
