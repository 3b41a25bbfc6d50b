/*
 * Builds a text-and-button screen in code; Continue saves the "intro" flag and starts BGetaway
 * again, which then moves on to the login or the user list.
 */
package com.daltedor.tdownloader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Explains Instagram stories; continuing marks the intro seen and goes on through BGetaway.
 */
public class BIntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        TextView text = new TextView(this);
        text.setText(R.string.intro);
        Button next = new Button(this);
        next.setText("Continue");
        next.setOnClickListener(v -> {
            // apply writes to disk later but updates the in-memory preferences at once, so
            // BGetaway, started next, already reads true.
            getSharedPreferences(getString(R.string.pref_appname), Context.MODE_PRIVATE).edit().putBoolean("intro", true).apply();
            startActivity(new Intent(this, BGetaway.class));
            // Finishing removes the intro from the back stack, so back from later screens does not
            // return here.
            finish();
        });
        layout.addView(text);
        layout.addView(next);
        setContentView(layout);
    }
}
