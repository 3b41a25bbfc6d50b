/*
 * Copies a plain-text shared link into the static url, then starts BMainActivity and closes.
 * isFirst is false for any ACTION_SEND, even one without text, and true for a normal launch; a
 * share with no usable text leaves url at its previous value.
 */
package com.daltedor.tdownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The entry point, with no screen: keeps a shared link for BMainActivity and opens it.
 */
public class BSharedFile extends Activity {

    static String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean shared = Intent.ACTION_SEND.equals(intent.getAction());
        if (shared && "text/plain".equals(intent.getType()) && intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
            url = intent.getStringExtra(Intent.EXTRA_TEXT);
        }
        startActivity(new Intent(this, BMainActivity.class).putExtra("isFirst", !shared));
        finish();
    }
}
