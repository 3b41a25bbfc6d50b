/*
 * Robolectric tests that start the app's screens and check what the user sees and what each action
 * leaves behind: the download queue's rows, the saved-media list opening the video player or image
 * viewer, settings landing in the preferences the app reads, the help text and feedback form, and
 * a WhatsApp status copied into the save folder. Before each test the save-folder preference
 * points at Saved under external storage, so files the tests create there are the ones the screens
 * list. Download ids pass through the static BMainActivity.downloadid list. Every list screen is
 * read through list(), which expects the ListView to be the content view's first child.
 */
package com.daltedor.tdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import nordavex.BFeedbackActivity;
import tutil.BDownloaderFile;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The folder the tests create files in and expect saved files in; setFolder makes the app use
     * it as its download folder.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "Saved");

    @Before
    public void setFolder() {
        // commit writes at once, so the preference is already stored when the activity under test
        // is built right after.
        app.getSharedPreferences(app.getString(R.string.pref_appname), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.pref_dir), folder.getPath()).commit();
    }

    /**
     * Measuring and laying out the list by hand gives it row views, so getChildAt in the tests
     * returns a row instead of null; 1000 by 2000 pixels is enough room for the two rows each test
     * uses.
     */
    static ListView list(Activity screen) {
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void queueShowsEachDownloadWithItsStatus() {
        // downloadid is static and outlives each test, so it is cleared to make positions 0 and 1
        // the two requests enqueued next.
        BMainActivity.downloadid.clear();
        BMainActivity.downloadid.add(BDownloaderFile.notificationDownloader(app, "https://cdn.example.org/a.mp4", folder + "/a.mp4", true));
        BMainActivity.downloadid.add(BDownloaderFile.notificationDownloader(app, "https://cdn.example.org/b.jpg", folder + "/b.jpg", true));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The statuses are set on the shadow requests that DownloadManager holds; the queue has to
        // turn STATUS_RUNNING into "Running" and STATUS_SUCCESSFUL into "Done".
        shadowOf(shadowOf(dm).getRequest(BMainActivity.downloadid.get(0))).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(shadowOf(dm).getRequest(BMainActivity.downloadid.get(1))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ListView rows = list(Robolectric.buildActivity(BQueue.class).setup().get());
        assertEquals(2, rows.getCount());
        // A row reads "#", the download id, two spaces, then the status word.
        assertEquals("#" + BMainActivity.downloadid.get(0) + "  Running", rows.getItemAtPosition(0));
        assertEquals("#" + BMainActivity.downloadid.get(1) + "  Done", rows.getItemAtPosition(1));
    }

    @Test
    public void myVideosOpenInTheViewers() throws Exception {
        // mkdirs is needed because fresh external storage has no Saved folder yet.
        folder.mkdirs();
        new File(folder, "clip.mp4").createNewFile();
        // A real image file is copied in because an empty file would never decode, and the wait at
        // the end would time out.
        Files.copy(new File("src/main/res/mipmap/b_ic_launcher.png").toPath(), new File(folder, "photo.jpg").toPath());
        BRecyclerView screen = Robolectric.buildActivity(BRecyclerView.class).setup().get();
        ListView rows = list(screen);
        // The test relies on clip.mp4 being the first row and photo.jpg the second.
        assertEquals(2, rows.getCount());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // getNextStartedActivity takes the intent off the shadow's queue, so the second click's
        // intent is read separately below.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BDPlayer.class.getName(), next.getComponent().getClassName());
        VideoView video = (VideoView) ((ViewGroup) Robolectric.buildActivity(BDPlayer.class, next).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file://" + folder + "/clip.mp4", shadowOf(video).getVideoURIString());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BDImageView.class.getName(), next.getComponent().getClassName());
        // The image viewer gets its file through the "src" extra rather than the intent's data.
        assertEquals("file://" + folder + "/photo.jpg", next.getStringExtra("src"));
        android.widget.ImageView image = (android.widget.ImageView) ((ViewGroup) Robolectric.buildActivity(BDImageView.class, next).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The image is set asynchronously, so the test waits for a drawable and fails after about
        // ten seconds.
        Wait.until(() -> image.getDrawable() != null);
    }

    @Test
    public void settingsWriteThePreferencesTheAppReads() {
        // A preference's setChecked and setText store their values in the shared preferences, so
        // the checks below read what the screen wrote.
        BSettingsActivity screen = Robolectric.buildActivity(BSettingsActivity.class).setup().get();
        ((CheckBoxPreference) screen.findPreference(app.getString(R.string.pref_notification))).setChecked(true);
        ((CheckBoxPreference) screen.findPreference(app.getString(R.string.pref_notificationdownloader))).setChecked(false);
        ((EditTextPreference) screen.findPreference(app.getString(R.string.pref_dir))).setText("/sdcard/Other");
        // downloadFolder must now return the folder typed in settings instead of the one setFolder
        // stored.
        assertEquals(new File("/sdcard/Other"), BRecyclerView.downloadFolder(app));
        assertTrue(app.getSharedPreferences(app.getString(R.string.pref_appname), Context.MODE_PRIVATE).getBoolean(app.getString(R.string.pref_notification), false));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = BDownloaderFile.notificationDownloader(app, "https://cdn.example.org/a.mp4", "/sdcard/Other/a.mp4", true);
        // With the download-notification preference unchecked, the new request must be enqueued
        // with VISIBILITY_HIDDEN.
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, shadowOf(shadowOf(dm).getRequest(id)).getNotificationVisibility());
    }

    @Test
    public void helpAndFeedback() {
        Activity help = Robolectric.buildActivity(BGuideApp.class).setup().get();
        ScrollView scroll = (ScrollView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        // The help screen must show the whole guide string in a text view inside a scroll view.
        assertEquals(app.getString(R.string.guide), ((TextView) scroll.getChildAt(0)).getText().toString());

        BFeedbackActivity feedback = Robolectric.buildActivity(BFeedbackActivity.class).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        // The form is expected to hold the text field as child 0 and the send button as child 1.
        View send = form.getChildAt(1);
        // Sending an empty form must show a toast and start no activity.
        send.performClick();
        assertEquals("Please type your feedback", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());
        ((EditText) form.getChildAt(0)).setText("Works well");
        send.performClick();
        // With text typed, sending must start a SENDTO intent carrying the text as EXTRA_TEXT.
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void whatsAppStatusIsSaved() throws Exception {
        // Statuses are read from the hidden WhatsApp/Media/.Statuses folder under external
        // storage.
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        Files.write(new File(statuses, "a.jpg").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(statuses, "b.mp4").toPath(), new byte[]{4});
        ListView rows = list(Robolectric.buildActivity(BWhatsAppApi.class).setup().get());
        assertEquals(2, rows.getCount());
        // Only row 0, expected to be a.jpg, is clicked, so only a.jpg may be copied, byte for
        // byte, and b.mp4 must stay unsaved.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(folder, "a.jpg").toPath()));
        assertFalse(new File(folder, "b.mp4").exists());
    }
}
