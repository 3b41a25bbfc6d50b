/*
 * Shows the media items in BInstagram.userResults as a three-column grid, titled with the first
 * item's username, or a dialog when there are none. The grid is bound through BUserDataa. The
 * download-all button builds, for each item, a runnable that downloads its video or picture into
 * the download folder and hands it to a BPermission check for storage write access. baseFolderPath
 * reads that folder from BMainActivity.sharedPref, or creates a default one under external storage
 * and stores it there.
 */
package com.daltedor.tdownloader;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import tutil.BAllinone;
import tutil.BDownloaderFile;
import tutil.BPermission;
import tutil.BWebtools;

public class BUserData extends AppCompatActivity {

    /**
     * Replaced on every loop pass in download-all, so only the last item's BPermission stays in
     * this field.
     */
    BPermission mPermission;
    LinearLayout downloadall;
    /**
     * It must be assigned in onCreate before loadUserData runs.
     */
    RecyclerView mRecyclerView;
    /**
     * Request code given to each BPermission here; BUserDataa uses the same one.
     */
    static int CODE_REQUEST_PERMISSION_STORAGE = 1213;
    ArrayList<BInstagram.usermapdata> userdataarr;

    void loadUserData(final Activity context, final ArrayList<BInstagram.usermapdata> userdataarr) {
        // A new adapter is built each call and replaces any earlier one.
        RecyclerView.Adapter adapter = new BUserDataa(context, userdataarr);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * "DEFAULT" marks an unset preference. mkdir creates only the last directory and its result is
     * not checked, so a stored path whose parent is missing is still returned.
     */
    String baseFolderPath() {
        String path;
        if (!BMainActivity.sharedPref.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            // checking default download folder
            path = BMainActivity.sharedPref.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
            File pathFolder = new File(path);
            if (!pathFolder.exists()) {
                pathFolder.mkdir();
            }
        } else {
            // no folder saved yet: create the default one and store it in the preferences
            path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.foldername);
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            // Save the folder path to the preferences
            SharedPreferences.Editor editor = BMainActivity.sharedPref.edit();
            editor.putString(getResources().getString(R.string.pref_dir), path);
            // apply writes in the background; later calls find the stored path and take the first
            // branch.
            editor.apply();
        }
        return path;
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.b_userdata);
        // The same list object as BInstagram.userResults is used, not a copy.
        userdataarr = BInstagram.userResults;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // For an empty list the title is just "@".
            getSupportActionBar().setTitle(userdataarr.size() > 0 ? "@" + userdataarr.get(0).getUsername() : "@");
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        downloadall =  findViewById(R.id.downloadall);
        mRecyclerView =  findViewById(R.id.userdata);
        // Three columns per grid row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setHasFixedSize(true);
        if (userdataarr.size() > 0) {
            loadUserData(this, userdataarr);
        } else {
            new AlertDialog.Builder(this)
                    .setCancelable(true).setMessage("Please Try Other Users.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        // The listener is set even when the list is empty; the size check then makes a tap do
        // nothing.
        downloadall.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                if (userdataarr.size() > 0) {
                    for (BInstagram.usermapdata item : userdataarr) {
                        // Video items download their video URL, all others their picture URL.
                        final String downloadLink = item.getIsVideo() ? item.getVideo() : item.getPicture();
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                // The path is worked out when the runnable runs, as folder,
                                // separator, random name and the URL's extension, so each file
                                // gets its own name.
                                String path = baseFolderPath() + File.separator + BAllinone.getRandomName() + BWebtools.getExtensionFromUrl(downloadLink);
                                // Each download id returned is added to the shared static list in
                                // BMainActivity.
                                BMainActivity.downloadid.add(BDownloaderFile.notificationDownloader(BUserData.this, downloadLink, path, true));
                                Toast.makeText(BUserData.this, "Download started ...", Toast.LENGTH_LONG).show();
                            }
                        };
                        // The runnable is handed over with the request code; whether and when it
                        // runs depends on BPermission.
                        mPermission = new BPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, r, CODE_REQUEST_PERMISSION_STORAGE);
                        mPermission.check(BUserData.this);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        //Check if it's the Home Button
        if (item.getItemId() == android.R.id.home) {
            // The home button closes the screen instead of navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
