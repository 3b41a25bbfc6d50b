/*
 * Collects a username and password, runs BInstagram.login on a background thread and hands the
 * outcome to loggedIn on the UI thread. On success the values login left in BInstagram's statics
 * are saved in the pref_appname preferences, where BGetaway finds the user id next time and skips
 * this screen, and the user list opens.
 */
package com.daltedor.tdownloader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Instagram sign-in; the session is kept in the preferences and the users open.
 */
public class BLoginPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        EditText username = new EditText(this);
        username.setHint("Username");
        EditText password = new EditText(this);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("Log in");
        login.setOnClickListener(v -> {
            // The username is trimmed but the password is not, so spaces around the password are
            // sent as typed.
            String user = username.getText().toString().trim();
            String pass = password.getText().toString();
            if (user.isEmpty() || pass.isEmpty()) {
                Toast.makeText(this, "Enter your username and password", Toast.LENGTH_SHORT).show();
                return;
            }
            // login does network I/O, which Android refuses on the main thread, so it runs on a
            // plain thread and the result is posted back with runOnUiThread, where Toasts and
            // startActivity belong.
            new Thread(() -> {
                boolean ok = BInstagram.login(user, pass);
                runOnUiThread(() -> loggedIn(ok, user, pass));
            }).start();
        });
        layout.addView(username);
        layout.addView(password);
        layout.addView(login);
        setContentView(layout);
    }

    /**
     * Reads BInstagram's statics rather than parameters, so it is meaningful only after login
     * returned true; the keys "user_id" and "sessionID" are the ones BGetaway reads back.
     */
    void loggedIn(boolean ok, String user, String pass) {
        if (!ok) {
            Toast.makeText(this, "Login failed", Toast.LENGTH_SHORT).show();
            return;
        }
        getSharedPreferences(getString(R.string.pref_appname), Context.MODE_PRIVATE).edit()
                .putString("user_id", BInstagram.userID)
                .putString("sessionID", BInstagram.sessionID)
                .putString("cookies", BInstagram.cookies)
                .putString("csrf", BInstagram.csrf)
                .putString("uname", user)
                .putString("passwd", pass)
                .apply();
        startActivity(new Intent(this, BUserList.class));
        // Finishing drops the login from the back stack, so back from the user list does not
        // reopen it.
        finish();
    }
}
