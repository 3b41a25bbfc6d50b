/*
 * A bare VideoView fills the screen with a MediaController for seeking, and playback starts at
 * once from the "vid" extra; BRecyclerView sends file URIs with video extensions here.
 */
package com.daltedor.tdownloader;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video given in extra "vid".
 */
public class BDPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("vid")));
        video.start();
    }
}
