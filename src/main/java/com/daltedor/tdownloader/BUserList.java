/*
 * Screen that loads a list through BInstagram.getUserList and shows it vertically. onCreate titles
 * the action bar with the stored username, creates a progress dialog and the RecyclerView, then
 * starts userlistData, which calls getUserList on a background thread and, on success, binds
 * BInstagram.userList through a BUserLista adapter on the UI thread. The RecyclerView and dialog
 * are static fields so the static task can reach them, and each onCreate overwrites them with the
 * newest instance's views. The menu offers settings, logout, which blanks the stored login values,
 * and home.
 */
package com.daltedor.tdownloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

public class BUserList extends AppCompatActivity {

    /**
     * Static so the static nested task can bind to it; it holds the views of the most recently
     * created instance.
     */
    static RecyclerView mRecyclerView;
    static ProgressDialog prgDialog;

    void loadUserList() {
        // The activity is passed through a WeakReference so the running task does not keep it
        // alive.
        new userlistData(new WeakReference<>(this)).execute();
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.b_userlist);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("@" + BMainActivity.sharedPref.getString("uname", ""));
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(BUserList.this, R.color.insta)));
        }
        prgDialog = new ProgressDialog(this);
        // The dialog cannot be dismissed by the user; only the task's result closes it.
        prgDialog.setCancelable(false);
        mRecyclerView =  findViewById(R.id.userlist);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadUserList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.b_menu_instastory, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // This screen is finished before the intro screen is started, so back does not return
            // here.
            finish();
            startActivity(new Intent(BUserList.this, BIntroActivity.class));
            return true;
        } else if (id == R.id.action_logout) {
            // logout
            BMainActivity.sharedPref.edit()
                    .putString("user_id", "")
                    .putString("sessionID", "")
                    .putString("cookies", "")
                    .putString("csrf", "")
                    .putString("uname", "")
                    .putString("passwd", "")
                    .apply();

            // The values held in memory by BInstagram are cleared too, not only the stored ones.
            BInstagram.setUserID("");
            BInstagram.setSessionID("");

            startActivity(new Intent(BUserList.this, BLoginPage.class));
            finish();
        } else if (id == android.R.id.home) {
            // close keyboard
            View view = getCurrentFocus();
            // The keyboard is hidden only when a view has focus, since its window token is needed.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            finish();
            return true;
        }

        // The logout branch has no return of its own, so it also reaches this call.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Static so the task holds no implicit reference to the activity; it reaches views only
     * through the static fields and the weak reference.
     */
    public static class userlistData extends AsyncTask<String, String, Boolean> {
        private WeakReference<Activity> mWeakContext;
        userlistData(WeakReference<Activity> weakcontext) {
            mWeakContext = weakcontext;
        }
        @Override
        protected Boolean doInBackground(String...param) {
            // Runs on the background thread; its Boolean result picks the branch in onPostExecute.
            return BInstagram.getUserList("https://i.Instagram.com/api/v1/feed/reels_tray/");
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                // The dialog is dismissed only if it is showing.
                if (prgDialog != null && prgDialog.isShowing()) {
                    prgDialog.setMessage("Success");
                    prgDialog.dismiss();
                }
                // BInstagram.userList is read after the background call has finished.
                RecyclerView.Adapter adapter = new BUserLista(mWeakContext.get(), BInstagram.userList);
                mRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // On failure only the dialog is closed; the RecyclerView keeps whatever it showed
                // before.
                if (prgDialog != null && prgDialog.isShowing()) {
                    prgDialog.setMessage("fail");
                    prgDialog.dismiss();
                }
            }
        }
    }
}
