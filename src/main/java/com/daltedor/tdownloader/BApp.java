/*
 * Builds the app-wide config once at process start and exposes it through a static getter that
 * every screen can call. Analytics always starts here; the ads helper starts only when the config
 * turns ads on.
 */
package com.daltedor.tdownloader;

import android.app.Application;
import android.content.res.Resources;

import com.umeng.analytics.MobclickAgent;

import tconfig.BConstants;
import tutil.BAdmobHelper;

/**
 * The application: reads the config from resources and starts analytics and the ads helper.
 */
public class BApp extends Application {

    /**
     * Null until onCreate runs, then assigned once per process and never replaced.
     */
    private static VideoDownload videoDownload;

    public static VideoDownload getVideoDownload() {
        return videoDownload;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before analytics and ads so that the showAD flag from resources decides whether
        // BAdmobHelper.init is called.
        videoDownload = new VideoDownload(getResources());
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, BConstants.KEY_UM, "default"));
        if (videoDownload.isShowAD()) BAdmobHelper.init(this);
    }

    /**
     * The config kept in res/values/config.xml.
     */
    public static class VideoDownload {
        boolean tubeDownload;
        boolean showAD;
        int popupProbability;
        int latestVersionCode;

        /**
         * Each value is read once here, so a changed resource only takes effect in a new process.
         */
        VideoDownload(Resources res) {
            tubeDownload = res.getBoolean(R.bool.config_tube_download);
            showAD = res.getBoolean(R.bool.config_show_ad);
            popupProbability = res.getInteger(R.integer.config_popup_probability);
            latestVersionCode = res.getInteger(R.integer.config_latest_version_code);
        }

        public boolean isTubeDownload() {
            return tubeDownload;
        }

        public boolean isShowAD() {
            return showAD;
        }

        public int getPopupProbability() {
            return popupProbability;
        }

        public int getLatestVersionCode() {
            return latestVersionCode;
        }
    }
}
