/*
 * Pairs a set of permissions with the task that needs them. check runs the task at once if all are
 * granted; otherwise it makes one request for the whole set.
 */
package tutil;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runs the task when the permissions are granted, else asks for them.
 */
public class BPermission {
    private final String[] permissions;
    private final Runnable task;
    private final int requestCode;

    public BPermission(String[] permissions, Runnable task, int requestCode) {
        this.permissions = permissions;
        this.task = task;
        this.requestCode = requestCode;
    }

    public void check(Activity activity) {
        for (String permission : permissions) {
            // One missing permission is enough to request the full array and skip the task here.
            // Running it after the user answers is left to whoever handles requestCode.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        task.run();
    }
}
