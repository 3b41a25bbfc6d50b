/*
 * Opens the shared search screen with its web view on this site.
 */
package com.daltedor.tdownloader;

/**
 * The search screen opened on this service's site.
 */
public class BDailymotion extends BSearchActivity {

    @Override
    String site() {
        return "https://www.dailymotion.com/";
    }
}
