/*
 * Holds stateless helpers that each work only through the Context passed in: posting a
 * notification that opens an activity, opening the system share chooser for text, and making
 * random names.
 */
package tutil;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.UUID;

public class BAllinone {

    private static final String CHANNEL = "tdownloader";

    /**
     * Posts a notification that opens the given activity.
     */
    public static void notifications(String title, String text, int icon, Context context, Class<?> target) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 on, a notification needs a channel. Creating one that already exists
            // does not add another, so repeating this on every call is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, target), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The id is always 1, so each new notification replaces the previous one instead of
        // stacking beside it.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    /**
     * Opens the share chooser with the text.
     */
    public static void textShare(String text, Context context) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(share, "Share via");
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * A new random file name, without extension.
     */
    public static String getRandomName() {
        // A UUID string is 36 characters with four dashes, so removing the dashes leaves 32 hex
        // digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
