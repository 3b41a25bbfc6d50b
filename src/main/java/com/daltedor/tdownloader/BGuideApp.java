/*
 * Shows the guide string in a padded TextView inside a ScrollView so long help text scrolls; the
 * padding is in pixels, not dp.
 */
package com.daltedor.tdownloader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Help: how to use the app.
 */
public class BGuideApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView guide = new TextView(this);
        guide.setText(R.string.guide);
        guide.setPadding(32, 32, 32, 32);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(guide);
        setContentView(scroll);
    }
}
