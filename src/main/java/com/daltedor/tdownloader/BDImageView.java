/*
 * A single ImageView is the whole screen, and Picasso loads the address in the "src" extra into it
 * asynchronously; BRecyclerView sends a local file URI here for any file that is not a video.
 */
package com.daltedor.tdownloader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the image given in extra "src".
 */
public class BDImageView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        Picasso.with(this).load(getIntent().getStringExtra("src")).into(image);
    }
}
