package com.daltedor.tdownloader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import tutil.BAllinone;
import tutil.BDownloaderFile;
import tutil.BPermission;
import tutil.BWebtools;

/**
 * Thumbnail grid adapter for Instagram user media. Tapping the frame opens a viewer and the button
 * downloads the item.
 */
class BUserDataa extends RecyclerView.Adapter<BUserDataa.ViewHolder> {
    BPermission mPermission;
    private final Activity activity;
    private ArrayList<BInstagram.usermapdata> mData;

    // data is passed into the constructor
    BUserDataa(Activity context, ArrayList<BInstagram.usermapdata> data) {
        this.mData = data;
        this.activity = context;
    }

    // total number of items
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Same rules as BUserData.baseFolderPath. "DEFAULT" means unset, the default path is stored
     * on first use, and mkdir creates only the last directory.
     */
    String baseFolderPath() {
        String path;
        if (!BMainActivity.sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            // checking default download folder
            path = BMainActivity.sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT");
            File pathFolder = new File(path);
            if (!pathFolder.exists()) {
                pathFolder.mkdir();
            }
        } else {
            // no folder saved yet: create the default one and store it in the preferences
            path = Environment.getExternalStorageDirectory() + File.separator + activity.getResources().getString(R.string.foldername);
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            // Save the folder path to the preferences
            SharedPreferences.Editor editor = BMainActivity.sharedPref.edit();
            editor.putString(activity.getResources().getString(R.string.pref_dir), path);
            editor.apply();
        }
        return path;
    }

    // binds the thumbnail and the video marker of each item
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        BInstagram.usermapdata data = mData.get(i);
        // Only pictures whose URL starts with "http" are loaded. Other items clear what the
        // recycled views showed.
        if (data.getPicture().startsWith("http")) {
            // The marker shows for video items and is hidden again for pictures.
            viewHolder.iconplayer.setVisibility(data.getIsVideo() ? View.VISIBLE : View.GONE);
            try {
                // Picasso loads the image asynchronously into the thumbnail, and the exception is
                // discarded.
                Picasso.with(activity).load(data.getPicture()).into(viewHolder.thumbnail);
            } catch (Exception ex) {
                ex.getStackTrace();
            }
        } else {
            viewHolder.iconplayer.setVisibility(View.GONE);
            Picasso.with(activity).cancelRequest(viewHolder.thumbnail);
            viewHolder.thumbnail.setImageDrawable(null);
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.b_userdatarec, viewGroup, false);
        return new ViewHolder(v);
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumbnail, iconplayer;
        private FrameLayout framelayout;
        private Button download;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            iconplayer = itemView.findViewById(R.id.iconplayer);
            download = itemView.findViewById(R.id.download);
            framelayout = itemView.findViewById(R.id.framelayout);
            // Both the frame and the button use this holder as listener. onClick tells them apart
            // by view id.
            framelayout.setOnClickListener(this);
            download.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time so it matches the current list order.
            BInstagram.usermapdata data = mData.get(getAdapterPosition());
            if (R.id.framelayout == v.getId()) {
                boolean isVideo = data.getIsVideo();
                try {
                    // Videos open BDPlayer with the URL in extra "vid". Images open BDImageView
                    // with the URL in extra "src".
                    if (isVideo) {
                        Intent intent = new Intent(activity, BDPlayer.class);
                        intent.putExtra("vid", data.getVideo());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, BDImageView.class);
                        intent.putExtra("src", data.getPicture());
                        activity.startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.getStackTrace();
                }
            } else if (R.id.download == v.getId()) {
                // download
                final String downloadLink = data.getIsVideo() ? data.getVideo() : data.getPicture();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // The runnable runs only once BPermission has handled storage permission.
                        // The path is resolved then, not at click time.
                        String path = baseFolderPath() + File.separator + BAllinone.getRandomName() + BWebtools.getExtensionFromUrl(downloadLink);
                        BMainActivity.downloadid.add(BDownloaderFile.notificationDownloader(activity, downloadLink, path, true));
                        Toast.makeText(activity, "Download started ...", Toast.LENGTH_LONG).show();
                    }
                };
                // Uses the same request code as BUserData, so both screens report storage
                // permission results under one code.
                mPermission = new BPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, r, BUserData.CODE_REQUEST_PERMISSION_STORAGE);
                mPermission.check(activity);
            }
        }
    }
}
