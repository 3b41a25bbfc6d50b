/*
 * Runs the main screen. onCreate sets up the toolbar, drawer and optional interstitial ad, writes
 * first-run defaults to shared preferences, and fills the RecyclerView with the services that
 * string resources switch on. A URL left in BSharedFile.url is taken and cleared in both onCreate
 * and onResume, then routed by host to a per-service activity. Static fields (active,
 * mInterstitialAd, sharedPref) hold state outside any one instance. The launch intent's isFirst
 * extra decides whether onStart shows the probability ad, and onStop clears it.
 */
package com.daltedor.tdownloader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import nordavex.BFeedbackActivity;

import tconfig.BConstants;

import tutil.BAdmobHelper;
import tutil.BAllinone;
import tutil.BConfigUtils;

public class BMainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static ArrayList<Long> downloadid = new ArrayList<>();
    /**
     * True only between onStart and onStop of the most recent instance, since onStart sets it and
     * onStop clears it.
     */
    static boolean active = false;
    static InterstitialAd mInterstitialAd;
    static int counter = 5;
    static int adsInterDisplay = 5;
    /**
     * Assigned on every onCreate and stays null until the first one runs.
     */
    static SharedPreferences sharedPref;
    private static String TAG = BMainActivity.class.getSimpleName();
    /**
     * Copied from the launch intent in onCreate and reset to false in onStop, so only the first
     * onStart after a cold launch sees true.
     */
    private boolean isFirst;
    // 请求新的插屏广告
    static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Assigned in onCreate before loadMedia, which dereferences it.
     */
    private RecyclerView mRecyclerView;

    /**
     * Each service is enabled when its resource string, lower-cased, equals "on", so "ON" and "On"
     * also enable it. Keys are fixed per service and are not list positions. With only the
     * services keyed 1 and 5 switched on, the list holds keys 1, 5 and 100. Keys 3 and 4 reuse the
     * key-2 label with a generic download icon.
     */
    void loadMedia() {
        ArrayList<BSubLayoutMap> mediaList = new ArrayList<>();
        if (this.getResources().getString(R.string.service_facebook).toLowerCase().equals("on"))
            mediaList.add(new BSubLayoutMap(0, this.getResources().getDrawable(R.drawable.b_logo_facebook), getString(R.string.facebook),
                    ContextCompat.getColor(this, R.color.white)));
        if (this.getResources().getString(R.string.service_whatsapp).toLowerCase().equals("on"))
            mediaList.add(new BSubLayoutMap(1, ContextCompat.getDrawable(this, R.drawable.b_logo_whatsapp), getString(R.string.whatsapp),
                    ContextCompat.getColor(this, R.color.white)));
        if (this.getResources().getString(R.string.service_instagram).toLowerCase().equals("on"))
            mediaList.add(new BSubLayoutMap(2, ContextCompat.getDrawable(this, R.drawable.b_logo_instagram), getString(R.string.instagram),
                    ContextCompat.getColor(this, R.color.white)));
        if (this.getResources().getString(R.string.service_instagramstory).toLowerCase().equals("on"))
            mediaList.add(new BSubLayoutMap(3, ContextCompat.getDrawable(this, R.drawable.b_ic_file_download_white_24dp), getString(R.string.instagram),
                    ContextCompat.getColor(this, R.color.white)));
        if (this.getResources().getString(R.string.service_instagramrepost).toLowerCase().equals("on"))
            mediaList.add(new BSubLayoutMap(4, ContextCompat.getDrawable(this, R.drawable.b_ic_file_download_white_24dp), getString(R.string.instagram),
                    ContextCompat.getColor(this, R.color.white)));
        if (this.getResources().getString(R.string.service_twitter).toLowerCase().equals("on"))
            mediaList.add(new BSubLayoutMap(5, ContextCompat.getDrawable(this, R.drawable.b_logo_twitter), getString(R.string.twitter),
                    ContextCompat.getColor(this, R.color.white)));
        if (this.getResources().getString(R.string.service_pinterest).toLowerCase().equals("on"))
            mediaList.add(new BSubLayoutMap(6, ContextCompat.getDrawable(this, R.drawable.b_logo_pinterest), getString(R.string.pinterest),
                    ContextCompat.getColor(this, R.color.white)));
        if (this.getResources().getString(R.string.service_dailymotion).toLowerCase().equals("on"))
            mediaList.add(new BSubLayoutMap(7, ContextCompat.getDrawable(this, R.drawable.b_ic_file_download_white_24dp), getString(R.string.dailymotion),
                    ContextCompat.getColor(this, R.color.white)));
        if (this.getResources().getString(R.string.service_tumblr).toLowerCase().equals("on"))
            mediaList.add(new BSubLayoutMap(8, ContextCompat.getDrawable(this, R.drawable.b_logo_tumblr), getString(R.string.tumblr),
                    ContextCompat.getColor(this, R.color.white)));
        if (this.getResources().getString(R.string.service_vimeo).toLowerCase().equals("on"))
            mediaList.add(new BSubLayoutMap(9, ContextCompat.getDrawable(this, R.drawable.b_logo_vimeo), getString(R.string.vimeo),
                    ContextCompat.getColor(this, R.color.white)));
        if (this.getResources().getString(R.string.service_vine).toLowerCase().equals("on"))
            mediaList.add(new BSubLayoutMap(10, ContextCompat.getDrawable(this, R.drawable.b_logo_vine), getString(R.string.vine),
                    ContextCompat.getColor(this, R.color.white)));
        if (this.getResources().getString(R.string.service_keek).toLowerCase().equals("on"))
            mediaList.add(new BSubLayoutMap(11, ContextCompat.getDrawable(this, R.drawable.b_ic_file_download_white_24dp), getString(R.string.keek),
                    ContextCompat.getColor(this, R.color.white)));
        // The help entry with key 100 is appended unconditionally, so the list is never empty.
        mediaList.add(new BSubLayoutMap(100, ContextCompat.getDrawable(this, R.drawable.b_ic_main_help), "Help",
                ContextCompat.getColor(this, R.color.white)));


        // Each call builds a new adapter and replaces the previous one.
        RecyclerView.Adapter adapter = new BSubLayoutClass(this, mediaList);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    /**
     * With the drawer closed, this starts the home screen instead of finishing, so this activity
     * stays in the back stack.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // When tube download is on, tapping anywhere on the toolbar opens the search screen.
        if (BApp.getVideoDownload().isTubeDownload()) {
            toolbar.setTitle("Search keywords or Paste links");
            toolbar.setOnClickListener(view -> startActivity(new Intent(BMainActivity.this, BSearchActivity.class)));
        } else toolbar.setTitle("Paste video links");
        setSupportActionBar(toolbar);

        // The interstitial is created only when ads are enabled. The field is static, and
        // onDestroy clears it.
        if (BApp.getVideoDownload().isShowAD()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(BConstants.AD_UNIT_ID);// 测试广告id
        }
        // Defaults to false when the extra is absent, for example when the activity is started
        // from the notification.
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        // 冷启动，展示插屏广告
        if (isFirst && BApp.getVideoDownload().isShowAD() ) {
            if (mInterstitialAd != null) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Checked again because onDestroy may have cleared the static field before
                        // the load completed.
                        if (mInterstitialAd != null) mInterstitialAd.show();
                    }
                });
            }
        }


        sharedPref = getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        // A missing key counts as first run. The editor below sets it false, so this block runs
        // once per install unless the data is cleared.
        if (sharedPref.getBoolean("isFistTime", true)) {

            String folder = getResources().getString(R.string.foldername);
            SharedPreferences.Editor edit = sharedPref.edit();
            // Below API 23 the folder is not created and pref_dir is not written here.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                try {

                    // The folder sits directly under the external storage root and is named by a
                    // string resource.
                    String filelocation = Environment.getExternalStorageDirectory() + File.separator + folder;

                    if (!new File(filelocation).exists()) {
                        boolean created = new File(filelocation).mkdir();
                        String state = (created) ? "onCreate: 创建文件夹成功" : "onCreate: 创建文件夹失败";
                        Log.d(TAG, state);
                    }
                    // The path is stored even when mkdir fails; only the log line records the
                    // failure.
                    edit.putString(getResources().getString(R.string.pref_dir), filelocation);
                } catch (Exception e) {
                    Log.e(TAG, "onCreate: 创建文件夹", e);
                }

            }

            // pref_notification is written as false. apply updates the in-memory preferences at
            // once, so the check further down skips the notification on first launch even though
            // its read default is true.
            edit
                    .putBoolean("isFistTime", false)
                    .putBoolean(getResources().getString(R.string.pref_notification), false)
                    .putBoolean(getResources().getString(R.string.pref_notificationdownloader), true)
                    .putString("user_id", "")
                    .putString("sessionID", "")
                    .putString("cookies", "")
                    .putString("csrf", "")
                    .putString("uname", "")
                    .putString("passwd", "")
                    .putBoolean("intro", false)
                    .putBoolean(getResources().getString(R.string.pref_usernamesaved), false);
            edit.apply();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState must follow addDrawerListener so the toggle icon matches whether the drawer is
        // currently open.
        toggle.syncState();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.b_ic_menu_toggle);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Read with default true, but first run has just stored false, so the notification appears
        // only after the preference is turned on elsewhere.
        if (sharedPref.getBoolean(getResources().getString(R.string.pref_notification), true))
            try {
                BAllinone.notifications(getResources().getString(R.string.app_name), "Click here to start download video!", R.mipmap.b_ic_launcher, this, BMainActivity.class);
            } catch (Exception e) {
                e.getStackTrace();
            }
        try {
            // The pending URL is cleared before dispatch. onResume repeats this check right after
            // onCreate, and clearing first stops the same URL from starting a second activity.
            if (!BSharedFile.url.isEmpty()) {
                String url = BSharedFile.url;
                BSharedFile.url = "";
                sharedURLTransfer(url);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        FloatingActionButton fab = findViewById(R.id.fac_go_download);
        // The floating button opens the same screen as the drawer's myvideo item.
        fab.setOnClickListener(view -> startActivity(new Intent(BMainActivity.this, BRecyclerView.class)));
        setMajiaGoneView();
        // This must be assigned before loadMedia below, which sets the adapter on it.
        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);


        // use a linear layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        // 更新弹窗和反馈弹窗
        BConfigUtils.showUpdateDialog( this );
        BConfigUtils.showFeedbackDialog(this);
        // Runs last because it needs mRecyclerView, which is assigned above.
        loadMedia();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (BApp.getVideoDownload().isTubeDownload()) getMenuInflater().inflate(R.menu.b_menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // The static ad and its listener hold this activity; the next onCreate makes a new one.
        mInterstitialAd = null;

    }

    /**
     * Each known item starts its screen or external action. The drawer is then closed and true is
     * returned for every item, including ids that match no branch.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent in;

        if (id == R.id.queue) {
            in = new Intent(this, BQueue.class);
            startActivity(in);

        } else if (id == R.id.myvideo) {
            in = new Intent(this, BRecyclerView.class);
            startActivity(in);

        } else if (id == R.id.settings) {
            in = new Intent(this, BSettingsActivity.class);
            startActivity(in);

        } else if (id == R.id.help) {

            in = new Intent(this, BGuideApp.class);
            startActivity(in);


        } else if (id == R.id.rateus) {
            // Tries the store app's market: URI first and falls back to the web store page when no
            // app handles it.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(in);
            }
        } else if (id == R.id.sharethisapp) {
            // Shares fixed text with the web store link built from this package name.
            BAllinone.textShare("best downloader for #androidapps #facebook \n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n", this);

        } else if (id == R.id.moreapp) {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getResources().getString(R.string.developer))));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + getResources().getString(R.string.developer))));
            }
        } else if (id == R.id.quit) {
            // finish alone would leave the process alive; System.exit ends it, so the static
            // fields here reset on the next launch.
            finish();
            System.exit(0);

        } else if (id == R.id.privacy) {
            try {
                Intent privacy = new Intent(Intent.ACTION_VIEW);
                privacy.setData(Uri.parse("https://apps.example/privacy"));
                startActivity(privacy);
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else if (id == R.id.feedback) {
            in = new Intent(this, BFeedbackActivity.class);
            startActivity(in);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.search) {
            Intent search = new Intent(this, BSearchActivity.class);
            startActivity(search);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();
        // The analytics pause and resume calls are paired with the activity lifecycle so that time
        // on this screen is counted.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        try {
            // Handles a URL that arrives while this activity already exists and is only resumed,
            // so onCreate does not run again.
            if (!BSharedFile.url.isEmpty()) {
                String url = BSharedFile.url;
                BSharedFile.url = "";
                sharedURLTransfer(url);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        active = true;
        // A cold launch already shows the interstitial from onCreate, so the probability ad is
        // skipped. After onStop resets isFirst, any later return to this screen goes through the
        // probability check.
        if (!isFirst) {
            BAdmobHelper.showAdByProbability(BApp.getVideoDownload().getPopupProbability());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
        isFirst = false;
        Log.d(TAG, "onStop: ");
    }

    /**
     * Hides the tv_majia view unconditionally on every create.
     */
    void setMajiaGoneView() {

        final TextView majia = findViewById(R.id.tv_majia);
        majia.setVisibility(View.GONE);
    }

    void sharedURLTransfer(String url) {
        Intent intent;
        if (url.toLowerCase().contains("twitter.com")) {
            intent = new Intent(this, BTweetApi.class);
        } else if (url.toLowerCase().contains("instagram.com")) {
            intent = new Intent(this, BInstaApi.class);
        } else if (url.toLowerCase().contains("pinterest.com") || url.toLowerCase().contains("pin.it")) {
            intent = new Intent(this, BPinterest.class);
        } else if (url.toLowerCase().contains("dailymotion.com") || url.toLowerCase().contains("dai.ly")) {
            intent = new Intent(this, BDailymotion.class);
        } else if (url.toLowerCase().contains("keek.com") || url.toLowerCase().contains("www.k.to")) {
            intent = new Intent(this, Bkeek.class);
        } else if (url.toLowerCase().contains("tumblr.com")) {
            intent = new Intent(this, BTumblr.class);
        } else if (url.toLowerCase().contains("vimeo.com")) {
            intent = new Intent(this, BVimeo.class);
        } else if (url.toLowerCase().contains("vine.co")) {
            intent = new Intent(this, BVine.class);
        } else {
            return;
        }

        // The receiving activity gets the original, un-lowercased URL under the key "sharedurl".
        intent.putExtra("sharedurl", url);
        startActivity(intent);
    }

}
