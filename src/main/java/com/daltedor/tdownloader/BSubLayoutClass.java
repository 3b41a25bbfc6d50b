/*
 * Adapter that fills a RecyclerView with BSubLayoutMap entries, each row inflated from b_sublayout
 * and showing the entry's title and icon. A tap on a row's card reads the entry at the holder's
 * current adapter position and maps its numeric id to an activity class, which is started from the
 * stored activity. The list passed in is kept as the same object and read both when binding and
 * when clicking, so its positions must stay in step with what the RecyclerView shows.
 */
package com.daltedor.tdownloader;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class BSubLayoutClass extends RecyclerView.Adapter<BSubLayoutClass.ViewHolder> {

    /**
     * Serves as the context for each Intent and as the activity that starts it.
     */
    private Activity activity;
    private ArrayList<BSubLayoutMap> mData;

    BSubLayoutClass(Activity activity, ArrayList<BSubLayoutMap> mData) {
        this.mData = mData;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The row count is read from the list each time, so changes to it show only after the
        // RecyclerView is notified.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        BSubLayoutMap data = mData.get(i);
        viewHolder.title.setText(data.getTitle());
        viewHolder.icon.setImageDrawable(data.getIcon());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row to itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.b_sublayout, viewGroup, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView title;
        private CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
            cardView = itemView.findViewById(R.id.card_view);
            // Only the card gets the listener, so taps on the row outside the card start nothing.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The current adapter position is used rather than a saved index, so the entry matches
            // the row even after items have moved.
            BSubLayoutMap data = mData.get(getAdapterPosition());
            if (R.id.card_view == v.getId()) {
                Intent intent = null;
                // Ids 0 through 11, 100 and 200 each select one activity class; every case ends in
                // break, so their order does not matter.
                switch (data.getId()) {
                    case 0:
                        intent = new Intent(activity, BFaceApi.class);
                        break;
                    case 1:
                        intent = new Intent(activity, BWhatsAppApi.class);
                        break;
                    case 2:
                        intent = new Intent(activity, BInstaApi.class);
                        break;
                    case 3:
                        intent = new Intent(activity, BGetaway.class);
                        break;
                    case 4:
                        intent = new Intent(activity, BInstaRepost.class);
                        break;
                    case 5:
                        intent = new Intent(activity, BTweetApi.class);
                        break;
                    case 6:
                        intent = new Intent(activity, BPinterest.class);
                        break;
                    case 7:
                        intent = new Intent(activity, BDailymotion.class);
                        break;
                    case 8:
                        intent = new Intent(activity, BTumblr.class);
                        break;
                    case 9:
                        intent = new Intent(activity, BVimeo.class);
                        break;
                    case 10:
                        intent = new Intent(activity, BVine.class);
                        break;
                    case 11:
                        intent = new Intent(activity, Bkeek.class);
                        break;
                    case 200:
                        intent = new Intent(activity, BSearchActivity.class);
                        break;
                    case 100:
                        intent = new Intent(activity, BGuideApp.class);
                        break;
                }
                // An id with no case leaves intent null, and the tap then does nothing.
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }
        }
    }
}
