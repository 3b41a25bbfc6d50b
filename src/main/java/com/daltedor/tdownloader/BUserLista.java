/*
 * Adapts a list of tray users to RecyclerView rows built from b_userlistrec, each showing a
 * username and profile picture. Tapping a row fetches that user's story items with
 * BInstagram.getUserData on a new thread, then opens BUserData on the UI thread, or shows a toast
 * on failure. The adapter keeps the list object it was given, so a later replacement of
 * BInstagram.userList needs a new adapter.
 */
package com.daltedor.tdownloader;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The users of the reels tray; tapping one loads its story items and opens BUserData.
 */
class BUserLista extends RecyclerView.Adapter<BUserLista.ViewHolder> {
    private final Activity activity;
    private final ArrayList<BInstagram.user> mData;

    BUserLista(Activity activity, ArrayList<BInstagram.user> data) {
        this.activity = activity;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.b_userlistrec, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        BInstagram.user data = mData.get(i);
        holder.username.setText(data.getUsername());
        // Holders are recycled, so for a picture without an http address the pending Picasso
        // request is cancelled and the image cleared; otherwise the previous user's photo could
        // appear.
        if (data.getPicture().startsWith("http")) Picasso.with(activity).load(data.getPicture()).into(holder.picture);
        else {
            Picasso.with(activity).cancelRequest(holder.picture);
            holder.picture.setImageDrawable(null);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView picture;
        private final TextView username;

        ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.picture);
            username = itemView.findViewById(R.id.username);
            itemView.setOnClickListener(v -> {
                // The position is read at tap time, not bind time, so it matches the row after
                // moves; for a row being removed it is -1 (NO_POSITION), and get would throw.
                BInstagram.user data = mData.get(getAdapterPosition());
                new Thread(() -> {
                    // getUserData does network I/O and fills the static BInstagram.userResults,
                    // which must be ready before BUserData starts.
                    boolean ok = BInstagram.getUserData(data);
                    activity.runOnUiThread(() -> {
                        if (ok) activity.startActivity(new Intent(activity, BUserData.class));
                        else Toast.makeText(activity, "Could not load the stories", Toast.LENGTH_SHORT).show();
                    });
                }).start();
            });
        }
    }
}
