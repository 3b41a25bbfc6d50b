/*
 * Lists each id in BMainActivity.downloadid with a status word looked up from the system
 * DownloadManager. BSearchActivity.download adds every new id to that static list, so it covers
 * downloads started since the process began. The rows are a snapshot built once in onCreate and do
 * not refresh as downloads progress.
 */
package com.daltedor.tdownloader;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The download queue: each download this run started, with its status from the DownloadManager.
 */
public class BQueue extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        ArrayList<String> rows = new ArrayList<>();
        for (long id : BMainActivity.downloadid) {
            String status = "Unknown";
            // An id the DownloadManager no longer knows gives an empty cursor and stays "Unknown";
            // try-with-resources closes the cursor either way.
            try (Cursor c = manager.query(new DownloadManager.Query().setFilterById(id))) {
                if (c.moveToFirst()) status = statusName(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
            }
            rows.add("#" + id + "  " + status);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }

    /**
     * Maps DownloadManager status constants to labels, so STATUS_SUCCESSFUL shows as "Done"; any
     * other value falls to "Unknown".
     */
    static String statusName(int status) {
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                return "Pending";
            case DownloadManager.STATUS_RUNNING:
                return "Running";
            case DownloadManager.STATUS_PAUSED:
                return "Paused";
            case DownloadManager.STATUS_SUCCESSFUL:
                return "Done";
            case DownloadManager.STATUS_FAILED:
                return "Failed";
            default:
                return "Unknown";
        }
    }
}
