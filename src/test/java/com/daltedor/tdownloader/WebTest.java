/*
 * Robolectric tests for the screens that talk to the web: a shared tweet link downloading its
 * video, a tweet without media falling back to a third-party page, the search screen loading
 * keywords or links and enqueuing the videos its page reports, and the service screens opening
 * their site or a shared link. One ApiStandIn server, filled from /apis.json, runs for the whole
 * class, and starting it redirects the app's Twitter and Instagram calls to it. Each test starts
 * with storage permission granted and an empty static download list, and lastUrl and lastRequest
 * read results from the shadows of the WebView and DownloadManager.
 */
package com.daltedor.tdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * Static because the server is started once for the class and shared by all its tests.
     */
    static ApiStandIn api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new ApiStandIn(WebTest.class.getResourceAsStream("/apis.json"));
        // start sets the system properties that point Twitter and Instagram calls at this server,
        // so it must run before any screen is built.
        api.start();
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    @Before
    public void grant() {
        // Grants storage write permission and clears the static id list, so each test's size
        // checks count only its own downloads.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BMainActivity.downloadid.clear();
    }

    static String lastUrl(BSearchActivity screen) {
        // The URL the screen's WebView loaded last, or null before it loads anything.
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    static DownloadManager.Request lastRequest() {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The newest request is the last id in downloadid; the list must not be empty, so call
        // this only after a download has been awaited.
        return shadowOf(dm).getRequest(BMainActivity.downloadid.get(BMainActivity.downloadid.size() - 1));
    }

    @Test
    public void tweetVideoIsDownloaded() throws Exception {
        // The id has to be read from the path, 20, with the trailing share query ignored.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BTweetApi.class).putExtra("sharedurl", "https://twitter.com/someone/status/20?s=19");
        Robolectric.buildActivity(BTweetApi.class, in).setup();
        // The tweet is fetched off the main thread, so the test waits for the download id to
        // arrive.
        Wait.until(() -> BMainActivity.downloadid.size() > 0);
        assertEquals(1, BMainActivity.downloadid.size());
        assertEquals("https://video.twimg.com/30/clip.mp4", shadowOf(lastRequest()).getUri().toString());
        assertTrue(shadowOf(lastRequest()).getDestination().getPath().endsWith(".mp4"));
    }

    @Test
    public void tweetWithoutMediaOpensThirdPartyPage() throws Exception {
        BTweetApi screen = Robolectric.buildActivity(BTweetApi.class).setup().get();
        String link = "https://twitter.com/someone/status/21";
        ((EditText) screen.findViewById(R.id.search_text)).setText(link);
        screen.findViewById(R.id.search_go).performClick();
        Wait.until(() -> lastUrl(screen) != null);
        // With no media to download, the screen must open the page savedeo builds from the link
        // and enqueue nothing.
        assertEquals(BThirdPartSupportTwitter.savedeo(link), lastUrl(screen));
        assertTrue(BMainActivity.downloadid.isEmpty());

        ((EditText) screen.findViewById(R.id.search_text)).setText("https://twitter.com/someone");
        screen.findViewById(R.id.search_go).performClick();
        // A profile link without a status id is rejected with a toast instead of being looked up.
        assertEquals("This is not a tweet link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchLoadsPagesAndDownloadsReportedVideo() throws Exception {
        BSearchActivity screen = Robolectric.buildActivity(BSearchActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.search_text);
        WebView web = screen.findViewById(R.id.webview);
        field.setText("funny cats");
        screen.findViewById(R.id.search_go).performClick();
        // Keywords become a Google video search, with the space turned into "+".
        assertEquals("https://www.google.com/search?tbm=vid&q=funny+cats", lastUrl(screen));
        field.setText("https://example.org/watch/1");
        screen.findViewById(R.id.search_go).performClick();
        // Input that is already a URL is loaded unchanged.
        assertEquals("https://example.org/watch/1", lastUrl(screen));
        field.setText("");
        screen.findViewById(R.id.search_go).performClick();
        assertEquals("Type keywords or paste a link", ShadowToast.getTextOfLatestToast());

        // When a page finishes loading, the screen must load tweb.BCode.url() next.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.org/watch/1");
        assertEquals(tweb.BCode.url(), lastUrl(screen));
        // The object registered under "set" is the activity itself, so its callbacks can be called
        // directly.
        BSearchActivity set = (BSearchActivity) shadowOf(web).getJavascriptInterface("set");
        // The file must be named with the URL path's .webm extension, with the ?sig=1 query
        // dropped, and placed directly in the download folder.
        set.onVSI("https://cdn.example.org/v/clip.webm?sig=1", "Clip", "https://example.org/watch/1");
        Wait.until(() -> BMainActivity.downloadid.size() == 1);
        String path = shadowOf(lastRequest()).getDestination().getPath();
        assertEquals(BRecyclerView.downloadFolder(screen).getPath(), new java.io.File(path).getParent());
        assertTrue(path.endsWith(".webm"));
        // onVSSI takes a JSON array of URLs; the test waits for exactly one more download and
        // expects it to be the array's first URL.
        set.onVSSI("[\"https://cdn.example.org/v/a.mp4\",\"https://cdn.example.org/v/b.mp4\"]", "Clip", "https://example.org/watch/1");
        Wait.until(() -> BMainActivity.downloadid.size() == 2);
        assertEquals("https://cdn.example.org/v/a.mp4", shadowOf(lastRequest()).getUri().toString());
    }

    @Test
    public void serviceScreensOpenTheirSiteOrSharedLink() {
        // Each of these screens must be a BSearchActivity that loads its own site() when it
        // starts.
        Class<?>[] screens = {BFaceApi.class, BInstaApi.class, BInstaRepost.class, BPinterest.class, BDailymotion.class,
                BTumblr.class, BVimeo.class, BVine.class, Bkeek.class};
        for (Class<?> type : screens) {
            @SuppressWarnings("unchecked")
            BSearchActivity screen = Robolectric.buildActivity((Class<BSearchActivity>) type).setup().get();
            assertEquals(screen.site(), lastUrl(screen));
            assertNotNull(screen.site());
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BPinterest.class).putExtra("sharedurl", "https://pin.it/abc");
        // A "sharedurl" extra is loaded in place of the screen's site.
        assertEquals("https://pin.it/abc", lastUrl(Robolectric.buildActivity(BPinterest.class, in).setup().get()));
    }
}
