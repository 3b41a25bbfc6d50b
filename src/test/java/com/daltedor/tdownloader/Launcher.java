/*
 * Drives the app from a real start. It follows each explicit activity start and lets each screen
 * settle for about a second, then dumps the last screen as text and as a picture. ApiStandIn
 * answers the app's API calls while it runs.
 */
package com.daltedor.tdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubs.ApiStandIn;

/**
 * Starts the app's launcher activity, with -Dlink=URL as a shared link when given, follows the
 * screens it opens, prints their texts and writes target/screen.png. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        ApiStandIn api = new ApiStandIn(getClass().getResourceAsStream("/apis.json"));
        api.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String link = System.getProperty("link", "");
        // An empty link means a plain launcher start; otherwise the link arrives as shared plain
        // text.
        Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        Activity screen = Robolectric.buildActivity(BSharedFile.class, intent).setup().get();
        // Stops at the first screen that starts nothing or starts only an implicit intent, since
        // only explicit components can be built here.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Fifty rounds of 20 ms advance both the looper clock and real time by about a second.
            // This lets background work and the callbacks it posts finish.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(root);
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
        // produce real pixels for the PNG.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        api.stop();
    }

    static void print(View view) {
        // A view that isn't visible hides its whole subtree. Non-empty texts are printed depth
        // first, in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
