/*
 * Robolectric tests of the BInstagram screens against ApiStandIn, which is started once for the
 * class from apis.json and stopped afterwards. Before each test, BMainActivity runs once and
 * storage permission is granted, so BPermission checks pass without a request. The main test walks
 * the gate from intro to login to the user list and its items. The others cover a refused login
 * and the item grid's buttons and cell rebinding.
 */
package com.daltedor.tdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class InstagramTest {
    static ApiStandIn api;
    final Application app = RuntimeEnvironment.getApplication();
    SharedPreferences pref;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new ApiStandIn(InstagramTest.class.getResourceAsStream("/apis.json"));
        api.start();
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    @Before
    public void firstRun() {
        Robolectric.buildActivity(BMainActivity.class).setup();
        pref = app.getSharedPreferences(app.getString(R.string.pref_appname), Context.MODE_PRIVATE);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    Intent next(android.app.Activity activity) {
        Intent in = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started. A started intent must be explicit, since its
        // component's class name is read and paired with the app's package.
        return in == null ? null : in.setClassName(app, in.getComponent().getClassName());
    }

    static RecyclerView laidOut(RecyclerView list) {
        // A fixed 1000 by 4000 size makes the cells exist as children before the test counts or
        // clicks them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void tileLeadsThroughIntroAndLoginToUsersAndItems() throws Exception {
        BGetaway gate = Robolectric.buildActivity(BGetaway.class).setup().get();
        Intent in = next(gate);
        // While the intro has not been seen, the gate opens it. Clicking its second view must
        // record "intro", after which the gate moves on to login.
        assertEquals(BIntroActivity.class.getName(), in.getComponent().getClassName());
        BIntroActivity intro = Robolectric.buildActivity(BIntroActivity.class, in).setup().get();
        ViewGroup introViews = (ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        introViews.getChildAt(1).performClick();
        assertTrue(pref.getBoolean("intro", false));
        gate = Robolectric.buildActivity(BGetaway.class, next(intro)).setup().get();
        in = next(gate);
        assertEquals(BLoginPage.class.getName(), in.getComponent().getClassName());

        BLoginPage login = Robolectric.buildActivity(BLoginPage.class, in).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("carol");
        // The third form child is the login button. With only a username filled in, it must refuse
        // with a toast.
        form.getChildAt(2).performClick();
        assertEquals("Enter your username and password", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(1)).setText("secret");
        form.getChildAt(2).performClick();
        BLoginPage page = login;
        // Login finishes asynchronously, so Wait.until polls until an activity start is pending.
        Wait.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(BUserList.class.getName(), next(page).getComponent().getClassName());
        // A successful login stores the session keys, the username and the password in the app
        // preferences.
        for (String key : new String[]{"user_id", "sessionID", "cookies", "csrf"}) assertFalse(key, pref.getString(key, "").isEmpty());
        assertEquals("carol", pref.getString("uname", ""));
        assertEquals("secret", pref.getString("passwd", ""));

        // Clearing the in-memory session checks that the gate goes to the user list on the stored
        // login alone and reloads sessionID from preferences.
        BInstagram.setSessionID("");
        gate = Robolectric.buildActivity(BGetaway.class).setup().get();
        in = next(gate);
        assertEquals(BUserList.class.getName(), in.getComponent().getClassName());
        assertEquals(pref.getString("sessionID", ""), BInstagram.sessionID);
        BUserList users = Robolectric.buildActivity(BUserList.class, in).setup().get();
        RecyclerView list = users.findViewById(R.id.userlist);
        Wait.until(() -> list.getAdapter() != null);
        laidOut(list);
        // apis.json yields two users, the second named bob. Clicking the first fills
        // BInstagram.userResults with two items, the second a video, before BUserData opens.
        assertEquals(2, list.getChildCount());
        assertEquals("bob", ((TextView) list.getChildAt(1).findViewById(R.id.username)).getText().toString());
        list.getChildAt(0).performClick();
        Wait.until(() -> shadowOf(users).peekNextStartedActivity() != null);
        assertEquals(BUserData.class.getName(), next(users).getComponent().getClassName());
        assertEquals(2, BInstagram.userResults.size());
        assertTrue(BInstagram.userResults.get(1).getIsVideo());

        // Logging out returns to login and sets user_id to empty. The "x" default shows the key is
        // blanked, not removed.
        users.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        assertEquals(BLoginPage.class.getName(), next(users).getComponent().getClassName());
        assertEquals("", pref.getString("user_id", "x"));
    }

    @Test
    public void refusedLoginIsReported() throws Exception {
        // Points the API at an address where connecting fails. The finally block restores the old
        // value so later tests reach ApiStandIn again.
        String address = System.getProperty("instagram.api");
        System.setProperty("instagram.api", "http://127.0.0.1:1");
        try {
            BLoginPage login = Robolectric.buildActivity(BLoginPage.class).setup().get();
            ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("carol");
            ((EditText) form.getChildAt(1)).setText("secret");
            form.getChildAt(2).performClick();
            Wait.until(() -> "Login failed".equals(ShadowToast.getTextOfLatestToast()));
            // A failed login only shows a toast and stays on the page.
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            System.setProperty("instagram.api", address);
        }
    }

    @Test
    public void userItemsOpenAndDownload() {
        // userResults and downloadid are static, so they are filled and cleared directly instead
        // of through earlier screens.
        BInstagram.userResults.clear();
        BInstagram.userResults.add(new BInstagram.usermapdata("alice", false, "", "https://cdn.instagram.test/alice/1.jpg"));
        BInstagram.userResults.add(new BInstagram.usermapdata("alice", true, "https://cdn.instagram.test/alice/2.mp4", "https://cdn.instagram.test/alice/2.jpg"));
        BMainActivity.downloadid.clear();
        BUserData screen = Robolectric.buildActivity(BUserData.class).setup().get();
        RecyclerView grid = laidOut(screen.findViewById(R.id.userdata));
        // Tapping a video cell's frame opens the player with the video link as "vid". Its download
        // button queues exactly one download.
        grid.getChildAt(1).findViewById(R.id.framelayout).performClick();
        assertEquals("https://cdn.instagram.test/alice/2.mp4", next(screen).getStringExtra("vid"));
        grid.getChildAt(1).findViewById(R.id.download).performClick();
        assertEquals(1, BMainActivity.downloadid.size());
        // Download all adds one download per item, taking the count from 1 to 3.
        screen.findViewById(R.id.downloadall).performClick();
        assertEquals(3, BMainActivity.downloadid.size());

        // the video's recycled cell rebound to a picture, then to an item without an http picture
        RecyclerView.ViewHolder cell = grid.getChildViewHolder(grid.getChildAt(1));
        // Because cells are reused, bind must reset both fields. The play marker goes to GONE for
        // pictures, and the download icon set here must not survive a bind that has no picture to
        // load.
        View marker = cell.itemView.findViewById(R.id.iconplayer);
        ImageView thumbnail = cell.itemView.findViewById(R.id.thumbnail);
        assertEquals(View.VISIBLE, marker.getVisibility());
        grid.getAdapter().bindViewHolder(cell, 0);
        assertEquals(View.GONE, marker.getVisibility());
        thumbnail.setImageResource(R.drawable.b_ic_file_download_white_24dp);
        BInstagram.userResults.set(0, new BInstagram.usermapdata("alice", false, "", ""));
        grid.getAdapter().bindViewHolder(cell, 0);
        assertNull(thumbnail.getDrawable());
    }
}
