/*
 * Robolectric tests of the home screen: launcher and shared-link starts, the tile grid, drawer
 * items, toolbar modes, ads, notifications, and the update and rating dialogs. The tests change
 * the shared BApp.VideoDownload config and static fields, so setup clears the interstitial and
 * marks the app as rated, and teardown restores the config. home builds BMainActivity with an
 * isFirst extra and drains the main looper; started names the next activity it launched.
 */
package com.daltedor.tdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import nordavex.BFeedbackActivity;
import nordavex.BFeedbackDialogFragment;
import tutil.BAdmobHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    final Context app = RuntimeEnvironment.getApplication();
    BApp.VideoDownload config = BApp.getVideoDownload();

    @Before
    public void rated() {
        // BMainActivity keeps its interstitial in a static field, which would otherwise carry over
        // from an earlier test.
        BMainActivity.mInterstitialAd = null;
        // Marking the app as rated keeps the rating dialog out of tests that don't expect it.
        // updateAndRatingDialogs clears the customSetting preferences to bring it back.
        BFeedbackDialogFragment.neverShowFeedbackDialog(app);
    }

    @After
    public void restoreConfig() {
        // Every test starts from these values: tube mode and ads on, a 30 percent popup chance,
        // and latest version 1, at which no update dialog appears.
        config.tubeDownload = config.showAD = true;
        config.popupProbability = 30;
        config.latestVersionCode = 1;
    }

    BMainActivity home(boolean isFirst) {
        BMainActivity main = Robolectric.buildActivity(BMainActivity.class,
                new Intent(app, BMainActivity.class).putExtra("isFirst", isFirst)).setup().get();
        // Idling runs the work the activity posted during setup before the test makes any
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Explicit intents give their short class name, such as ".BQueue". Implicit ones give the
        // action and data, so a chooser with no data reads "android.intent.action.CHOOSER null".
        return next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction() + " " + next.getDataString();
    }

    @Test
    public void launcherOpensHomeGridAndSetsUpFirstRun() {
        // ACTION_MAIN stands for a launcher start, which BSharedFile is expected to forward
        // straight to BMainActivity with isFirst true.
        BSharedFile start = Robolectric.buildActivity(BSharedFile.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(BMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFirst", false));
        BMainActivity main = Robolectric.buildActivity(BMainActivity.class, next).setup().get();
        RecyclerView grid = main.findViewById(R.id.my_recycler_view);
        // A 1000 by 10000 size is tall enough for all 13 tiles to exist as children; a shorter
        // list would lay out fewer.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 10000);
        assertEquals(13, grid.getChildCount());
        assertEquals("Facebook", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Help", ((TextView) grid.getChildAt(12).findViewById(R.id.title)).getText().toString());

        // The first run must save the download folder path, create the folder and clear the
        // isFistTime flag.
        SharedPreferences pref = app.getSharedPreferences(app.getString(R.string.pref_appname), Context.MODE_PRIVATE);
        File folder = new File(Environment.getExternalStorageDirectory(), "TDownloader");
        assertEquals(folder.getPath(), pref.getString(app.getString(R.string.pref_dir), ""));
        assertTrue(folder.isDirectory());
        assertFalse(pref.getBoolean("isFistTime", true));

        String[] screens = {".BFaceApi", ".BWhatsAppApi", ".BInstaApi", ".BGetaway", ".BInstaRepost", ".BTweetApi", ".BPinterest",
                ".BDailymotion", ".BTumblr", ".BVimeo", ".BVine", ".Bkeek", ".BGuideApp"};
        // Tile i must open screens[i], so the grid order and the array order have to match.
        for (int i = 0; i < screens.length; i++) {
            grid.getChildAt(i).performClick();
            assertEquals(screens[i], started(main));
        }
    }

    @Test
    public void sharedLinkReachesItsScreenOthersAreDropped() {
        // The host is in upper case, so reaching BVimeo shows that link matching ignores case.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://VIMEO.com/76979871");
        BSharedFile start = Robolectric.buildActivity(BSharedFile.class, share).setup().get();
        assertEquals("https://VIMEO.com/76979871", BSharedFile.url);
        BMainActivity main = Robolectric.buildActivity(BMainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BVimeo.class.getName(), next.getComponent().getClassName());
        assertEquals("https://VIMEO.com/76979871", next.getStringExtra("sharedurl"));
        // BSharedFile.url is static and is cleared once handed on, so the link is not replayed on
        // the next home start.
        assertEquals("", BSharedFile.url);

        // For a link that no screen recognises, the home screen must start nothing.
        BSharedFile.url = "https://example.org/video/1";
        main = home(false);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void drawerItemsAndRoundButton() {
        BMainActivity main = home(false);
        NavigationView nav = main.findViewById(R.id.nav_view);
        int[] items = {R.id.queue, R.id.myvideo, R.id.settings, R.id.help, R.id.rateus, R.id.moreapp, R.id.privacy, R.id.feedback, R.id.sharethisapp};
        // Targets line up with items: four screens by short name, three VIEW links, the feedback
        // activity by full name because it sits in another package, and a share chooser.
        String[] targets = {".BQueue", ".BRecyclerView", ".BSettingsActivity", ".BGuideApp",
                "android.intent.action.VIEW market://details?id=com.daltedor.tdownloader",
                "android.intent.action.VIEW market://search?q=pub:Daltedor",
                "android.intent.action.VIEW https://apps.example/privacy", BFeedbackActivity.class.getName(), "android.intent.action.CHOOSER null"};
        for (int i = 0; i < items.length; i++) {
            main.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertEquals(targets[i], started(main));
        }
        main.findViewById(R.id.fac_go_download).performClick();
        assertEquals(".BRecyclerView", started(main));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes it and starts nothing. With the drawer closed,
        // back leaves for the launcher, which shows as an intent with CATEGORY_HOME.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void tubeModeSetsToolbarAndSearchMenu() {
        BMainActivity main = home(false);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Search keywords or Paste links", toolbar.getTitle().toString());
        toolbar.performClick();
        assertEquals(".BSearchActivity", started(main));
        // Both the toolbar tap and the search menu item must lead to the search screen.
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.search));
        assertEquals(".BSearchActivity", started(main));

        // With tube mode off, the toolbar gets the other title and no menu items.
        config.tubeDownload = false;
        main = home(false);
        assertEquals("Paste video links", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(0, ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().size());
    }

    @Test
    public void adsFollowTheConfig() {
        // A first run shows BMainActivity's interstitial once. Later home starts use
        // BAdmobHelper's ad, with popupProbability as the chance in percent.
        home(true);
        assertEquals(1, BMainActivity.mInterstitialAd.getShownCount());
        // A value of 100 must always show the ad and 0 must never show it, because nextInt(100)
        // stays between 0 and 99.
        config.popupProbability = 100;
        int before = BAdmobHelper.interstitialAd.getShownCount();
        home(false);
        assertEquals(before + 1, BAdmobHelper.interstitialAd.getShownCount());
        config.popupProbability = 0;
        home(false);
        assertEquals(before + 1, BAdmobHelper.interstitialAd.getShownCount());
        // With ads on, the search screen's root holds an AdView as its third child. With ads off,
        // it has only two children.
        android.widget.LinearLayout root = Robolectric.buildActivity(BSearchActivity.class).setup().get().findViewById(R.id.search_root);
        assertTrue(root.getChildAt(2) instanceof com.google.android.gms.ads.AdView);

        config.showAD = false;
        // This is reset again because the first run earlier in this test set it.
        BMainActivity.mInterstitialAd = null;
        home(true);
        assertNull(BMainActivity.mInterstitialAd);
        root = Robolectric.buildActivity(BSearchActivity.class).setup().get().findViewById(R.id.search_root);
        assertEquals(2, root.getChildCount());
    }

    @Test
    public void notificationWhenSwitchedOn() {
        home(false);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A normal start posts no notification until pref_notification is switched on. The
        // notification posted after that must open BMainActivity.
        assertEquals(0, shadowOf(nm).size());
        app.getSharedPreferences(app.getString(R.string.pref_appname), Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.pref_notification), true).apply();
        home(false);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(BMainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void updateAndRatingDialogs() {
        // Clearing customSetting undoes the rated mark from setup, so the rating fragment shows
        // again.
        app.getSharedPreferences("customSetting", Context.MODE_PRIVATE).edit().clear().commit();
        // Latest version 2 is newer than the installed build, so the update dialog is the first
        // dialog shown.
        config.latestVersionCode = 2;
        BMainActivity main = home(false);
        Dialog update = ShadowDialog.getShownDialogs().get(0);
        ((android.support.v7.app.AlertDialog) update).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.intent.action.VIEW market://details?id=com.daltedor.tdownloader", started(main));

        android.app.AlertDialog rating = (android.app.AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("feedback")).getDialog();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        // A rating of 4 leads to the feedback activity and leaves the rating prompt enabled.
        rating.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BFeedbackActivity.class.getName(), started(main));
        assertTrue(BFeedbackDialogFragment.isShowFeedbackDialog(app));

        ShadowDialog.reset();
        config.latestVersionCode = 1;
        main = home(false);
        // With latest version 1, only the rating dialog appears.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        rating = (android.app.AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("feedback")).getDialog();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(5);
        // A rating of 5 leads to a store page and turns the rating prompt off.
        rating.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.intent.action.VIEW market://details?id=com.daltedor.tdownloadertwo", started(main));
        assertFalse(BFeedbackDialogFragment.isShowFeedbackDialog(app));
    }
}
