/*
 * Plain JUnit checks, run without Robolectric, of tweet id extraction and URL extension parsing.
 */
package com.daltedor.tdownloader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tutil.BWebtools;

public class RulesTest {

    @Test
    public void tweetIdIsTakenFromTwitterLinksOnly() {
        // The id comes only from a status path on a twitter host, the mobile host included, with
        // the query dropped. A profile link or another host gives "".
        assertEquals("20", BTwitterApi.getTweetId("https://twitter.com/someone/status/20"));
        assertEquals("20", BTwitterApi.getTweetId("https://mobile.twitter.com/someone/status/20?s=19&t=x"));
        assertEquals("", BTwitterApi.getTweetId("https://twitter.com/someone"));
        assertEquals("", BTwitterApi.getTweetId("https://example.org/status/20"));
    }

    @Test
    public void extensionComesFromThePathAlone() {
        // The dot in "v.1" and the ".jpg" in the query are both ignored, and a URL with no path
        // gives "".
        assertEquals(".mp4", BWebtools.getExtensionFromUrl("https://cdn.example.org/v.1/clip.mp4?name=a.jpg"));
        assertEquals("", BWebtools.getExtensionFromUrl("https://cdn.example.org/v.1/clip"));
        assertEquals("", BWebtools.getExtensionFromUrl("https://cdn.example.org"));
    }
}
