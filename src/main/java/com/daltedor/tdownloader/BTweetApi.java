/*
 * Overrides open so the typed or shared text is treated as a tweet link: the id is fetched on a
 * background thread through BTwitterApi, and the chosen links go to the inherited download on the
 * UI thread.
 */
package com.daltedor.tdownloader;

import android.widget.Toast;

import java.util.ArrayList;

/**
 * The search screen for tweet links: the tweet's mp4 videos are downloaded, else its images; a
 * tweet with no media opens the third-party page in the web view.
 */
public class BTweetApi extends BSearchActivity {

    @Override
    void open(String link) {
        String id = BTwitterApi.getTweetId(link);
        if (id.isEmpty()) {
            Toast.makeText(this, "This is not a tweet link", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(() -> {
            // Only the first BMediaObjects in the returned list is read.
            BMediaObjects media = new BTwitterApi().twitter(id).get(0);
            runOnUiThread(() -> {
                // Videos take priority; images are used only when there are no videos, and each
                // link starts its own download.
                ArrayList<String> links = media.getVideolist().isEmpty() ? media.getImagelist() : media.getVideolist();
                if (links.isEmpty()) webView.loadUrl(BThirdPartSupportTwitter.savedeo(link));
                for (String url : links) download(url);
            });
        }).start();
    }
}
