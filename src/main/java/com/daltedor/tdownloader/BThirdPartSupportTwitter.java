/*
 * Builds a request URL by joining fixed text fragments in list order and appending the caller's
 * link, and sets a static flag recording that this path was used.
 */
package com.daltedor.tdownloader;

import java.util.ArrayList;

public class BThirdPartSupportTwitter {

    /**
     * Starts false, and each call to savedeo sets it to true; nothing here resets it.
     */
    static boolean savedeoPassed;

    public static String savedeo(String link) {
        savedeoPassed = true;
        String URL = "";
        ArrayList<String> array = new ArrayList<>();
        array.add("htt");
        array.add("ps:");
        array.add("//");
        array.add("sav");
        array.add("ede");
        array.add("o.c");
        array.add("om");
        array.add("/");
        array.add("down");
        array.add("lo");
        array.add("ad?u");
        array.add("rl");
        array.add("=");
        for (String arr : array) {
            URL = URL + arr;
        }
        // The link is appended unchanged, with no encoding.
        return URL + link;
    }


}
