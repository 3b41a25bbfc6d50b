package com.daltedor.tdownloader;

/**
 * The search screen opened on this service's site.
 */
public class BVimeo extends BSearchActivity {

    @Override
    String site() {
        return "https://vimeo.com/";
    }
}
