/*
 * Picks the next Instagram-stories screen from saved preferences, then finishes, so back never
 * returns here. The intro comes first until its flag is set, then the login until a user id is
 * saved.
 */
package com.daltedor.tdownloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The way into Instagram stories, with no screen: the intro, then the login, then the users.
 */
public class BGetaway extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = getSharedPreferences(getString(R.string.pref_appname), Context.MODE_PRIVATE);
        if (!pref.getBoolean("intro", false)) {
            startActivity(new Intent(this, BIntroActivity.class));
        } else if (pref.getString("user_id", "").isEmpty()) {
            startActivity(new Intent(this, BLoginPage.class));
        } else {
            // The statics are empty in a new process, and BInstagram.get builds its cookie from
            // them, so they are restored before the user list opens.
            BInstagram.setUserID(pref.getString("user_id", ""));
            BInstagram.setSessionID(pref.getString("sessionID", ""));
            startActivity(new Intent(this, BUserList.class));
        }
        finish();
    }
}
