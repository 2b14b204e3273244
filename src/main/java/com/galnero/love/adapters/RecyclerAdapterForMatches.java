/*
 * Shows the list of matches and favourites from the data list of a MatchesAndFavouriteResponse.
 * Each row names a person, says whether they favourited the user or matched, gives the received
 * time and loads a fitted, centre-cropped avatar. The ViewHolder forwards taps, with its position
 * at the time of the tap, to the ItemClickListener that is set on each bind; long presses are
 * consumed without calling it. A tap opens ConversationActivity for that person, started from the
 * adapter's stored context. getItemCount returns zero for a null response.
 */
package com.galnero.love.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.galnero.love.PrefManager;
import com.galnero.love.R;
import com.galnero.love.modal.MatchesAndFavouriteResponse;
import com.galnero.love.modal.MatchesModal;
import com.galnero.love.utils.CircleImageView;
import com.galnero.love.utils.ItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerAdapterForMatches extends
        RecyclerView.Adapter<RecyclerAdapterForMatches.ViewHolder> {

    /**
     * Read afresh on every bind and click, so swapping the response and notifying the adapter
     * changes both what rows show and what taps open.
     */
    public MatchesAndFavouriteResponse searchDetails;
    Context mContext;
    PrefManager prefManager;

    public RecyclerAdapterForMatches(Context context, MatchesAndFavouriteResponse searchDetails) {
        this.searchDetails = searchDetails;
        this.mContext = context;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        private LinearLayout mItemLayout;
        /**
         * Replaced on each bind, so a recycled holder always reports taps to the listener created
         * for its current row.
         */
        private ItemClickListener clickListener;
        public ViewHolder(View v) {
            super(v);
            mItemLayout = (LinearLayout) v.findViewById(R.id.matches_single_parent);
            v.setTag(v);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }
        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }
        @Override
        public void onClick(View view){
            // The position is read at click time, so it matches the row's current place in the
            // list even if items moved after binding.
            clickListener.onClick(view,getPosition(),false);
        }

        @Override
        public boolean onLongClick(View v) {
            // Consumes the long press so no click follows, and the listener is never told about
            // it.
            return true;
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        Context context = parent.getContext();
        View contactView = LayoutInflater.from(context).inflate(R.layout.matches_single_item, parent, false);
        prefManager = new PrefManager(context);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        TextView txt_name = (TextView) viewHolder.mItemLayout.findViewById(R.id.name);
        TextView txt_title = (TextView) viewHolder.mItemLayout.findViewById(R.id.type);
        TextView txt_recenttime = (TextView) viewHolder.mItemLayout.findViewById(R.id.time);
        final CircleImageView imageView = (CircleImageView) viewHolder.mItemLayout.findViewById(R.id.iv_avatar);
        txt_name.setText(searchDetails.getData().get(i).getName());
        // The type is compared ignoring case, so "FAVOURITE" or "favourite" gives the favourite
        // text; any other value, "MATCH" included, gives the match text, and a null type throws
        // here.
        if (searchDetails.getData().get(i).getType().equalsIgnoreCase("FAVOURITE")){
            txt_title.setText("Added you as a favourite");
        }
        else {
            txt_title.setText("has a match with you");
        }
        // The received time is shown exactly as the string arrives in the response, with no
        // formatting.
        txt_recenttime.setText(searchDetails.getData().get(i).getReceiveAt());
        // fit() waits for the view's measured size and centerCrop fills the circular avatar
        // without stretching the picture.
        Picasso.with(mContext).load(searchDetails.getData().get(i).getImageUrl()).fit().centerCrop().into(imageView);
        viewHolder.setClickListener(new ItemClickListener() {
            public void onClick(View view, int i, boolean isLongClick) {
                if (!isLongClick){
                    // Collects the main image URL plus whichever extra images are non-null and
                    // non-empty; with imageUri1 and imageUri3 set it holds three URLs.
                    ArrayList<String> imageArray = new ArrayList<String>();
                    imageArray.add(searchDetails.getData().get(i).getImageUrl());
                    if(searchDetails.getData().get(i).getImageUri1()!=null && searchDetails.getData().get(i).getImageUri1().length() > 0){
                        imageArray.add(searchDetails.getData().get(i).getImageUri1());
                    }

                    if(searchDetails.getData().get(i).getImageUri2()!=null && searchDetails.getData().get(i).getImageUri2().length() > 0){
                        imageArray.add(searchDetails.getData().get(i).getImageUri2());
                    }
                    if(searchDetails.getData().get(i).getImageUri3()!=null && searchDetails.getData().get(i).getImageUri3().length() > 0){
                        imageArray.add(searchDetails.getData().get(i).getImageUri3());
                    }
                    // Type is compared ignoring case, so "match" from the server takes this branch
                    // too.
                    if(searchDetails.getData().get(i).getType().equalsIgnoreCase("MATCH")) {
                        Intent in = new Intent(mContext, ConversationActivity.class);
                        // The chat is keyed by the other person's bHandsetId and titled with their
                        // name; takeOrder is passed as true.
                        in.putExtra("userId", searchDetails.getData().get(i).getbHandsetId());
                        in.putExtra("displayName", searchDetails.getData().get(i).getName());
                        in.putExtra("takeOrder", true);
                        mContext.startActivity(in);
                    }
                    else{
                        Intent in = new Intent(mContext, ConversationActivity.class);
                        in.putExtra("userId", searchDetails.getData().get(i).getbHandsetId());
                        in.putExtra("displayName", searchDetails.getData().get(i).getName());
                        in.putExtra("takeOrder",true);
                        mContext.startActivity(
                                in);
                    }

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null response means no rows, so the list can be shown before any data is assigned.
        if(searchDetails == null)
            return 0;
        else
            return searchDetails.getData().size();
    }

}
