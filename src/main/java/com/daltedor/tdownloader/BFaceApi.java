/*
 * Opens the shared search screen starting on this site's page.
 */
package com.daltedor.tdownloader;

/**
 * The search screen opened on this service's site.
 */
public class BFaceApi extends BSearchActivity {

    @Override
    String site() {
        return "https://m.facebook.com/";
    }
}
