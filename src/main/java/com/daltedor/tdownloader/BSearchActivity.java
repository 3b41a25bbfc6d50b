/*
 * Hosts a WebView where every finished page gets BCode.url() loaded into it, and exposes this
 * activity to page scripts as "set". Script calls to onVSI or onVSSI arrive off the UI thread and
 * are moved onto it before download, which gets the storage permission through BPermission and
 * hands the link to BDownloaderFile, recording the returned id for BQueue. Subclasses change
 * site() for a start page, or open() for their own link handling as BTweetApi does.
 */
package com.daltedor.tdownloader;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.net.URLEncoder;

import tconfig.BAdmob;
import tutil.BAllinone;
import tutil.BDownloaderFile;
import tutil.BPermission;
import tutil.BWebtools;
import tweb.BCode;

/**
 * A field and a web view. A link opens as it is, other words open a video search. Every page gets
 * BCode.url(), which reports a playing video to the "set" interface; that video is downloaded. The
 * service screens are this screen opened on their site.
 */
public class BSearchActivity extends AppCompatActivity {

    static final int CODE_REQUEST_PERMISSION_STORAGE = 1214;
    WebView webView;
    EditText field;

    /**
     * The page a service screen opens on; none for plain search.
     */
    String site() {
        return null;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_activity_search);
        field = findViewById(R.id.search_text);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "set");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Injected on every page finish because a newly loaded page no longer has the
                // earlier script.
                view.loadUrl(BCode.url());
            }
        });
        findViewById(R.id.search_go).setOnClickListener(v -> open(field.getText().toString().trim()));
        // Reads BApp's static config, so BApp.onCreate must already have run; the banner goes into
        // search_root only when ads are on.
        if (BApp.getVideoDownload().isShowAD()) BAdmob.admobBannerCall(this, findViewById(R.id.search_root));
        // A link from "sharedurl" wins over the site's start page; it is shown in the field and
        // opened.
        String shared = getIntent().getStringExtra("sharedurl");
        if (shared != null) {
            field.setText(shared);
            open(shared);
        } else if (site() != null) {
            webView.loadUrl(site());
        }
    }

    void open(String text) {
        if (text.isEmpty()) {
            Toast.makeText(this, "Type keywords or paste a link", Toast.LENGTH_SHORT).show();
        } else if (text.matches("(?i)https?://\\S+")) {
            webView.loadUrl(text);
        } else {
            try {
                // URLEncoder turns spaces into + and escapes & and #, keeping all words in one q
                // value; UTF-8 is required on every Java platform, so the empty catch is not
                // reached.
                webView.loadUrl("https://www.google.com/search?tbm=vid&q=" + URLEncoder.encode(text, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException ignored) {
            }
        }
    }

    /**
     * Called from page JavaScript on a WebView background thread; title and page are ignored and
     * the url goes to download on the UI thread.
     */
    @JavascriptInterface
    public void onVSI(String url, String title, String page) {
        runOnUiThread(() -> download(url));
    }

    /**
     * urls is a JSON array string: only the first entry is downloaded, an empty array does
     * nothing, and malformed JSON is only logged. Example: ["a.mp4","b.mp4"] downloads a.mp4.
     */
    @JavascriptInterface
    public void onVSSI(String urls, String title, String page) {
        try {
            JSONArray list = new JSONArray(urls);
            if (list.length() > 0) {
                String url = list.getString(0);
                runOnUiThread(() -> download(url));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the link into the folder saved under pref_dir, with a random name and the link's
     * extension.
     */
    void download(String url) {
        new BPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> {
            File folder = BRecyclerView.downloadFolder(this);
            // mkdirs creates the folder on first use and simply returns false when it already
            // exists.
            folder.mkdirs();
            String path = folder + File.separator + BAllinone.getRandomName() + BWebtools.getExtensionFromUrl(url);
            // The id goes into BMainActivity.downloadid so BQueue can look up its status later.
            BMainActivity.downloadid.add(BDownloaderFile.notificationDownloader(this, url, path, true));
            Toast.makeText(this, "Download started ...", Toast.LENGTH_LONG).show();
        }, CODE_REQUEST_PERMISSION_STORAGE).check(this);
    }
}
