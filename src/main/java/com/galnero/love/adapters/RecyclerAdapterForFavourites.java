/*
 * Fills a RecyclerView with favourites from the data1 list of a MatchesAndFavouriteResponse, each
 * row showing a first name and a round avatar. onCreateViewHolder inflates a favourite_item row,
 * and onBindViewHolder fills it and attaches an ItemClickListener. The ViewHolder forwards taps
 * and long taps to that listener with the position the holder has when touched. A plain tap opens
 * the chat ConversationActivity for that person, started through the owning MyMatchesFragment,
 * while long taps reach the listener but do nothing there. getItemCount treats a null response as
 * an empty list.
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
import com.galnero.love.fragments.MyMatchesFragment;
import com.galnero.love.modal.FavouriteModal;
import com.galnero.love.modal.MatchesAndFavouriteResponse;
import com.galnero.love.utils.CircleImageView;
import com.galnero.love.utils.ItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerAdapterForFavourites extends
        RecyclerView.Adapter<RecyclerAdapterForFavourites.ViewHolder> {

    /**
     * Read afresh on every bind and every click, so rows and taps always refer to whatever
     * response this field holds at that moment.
     */
    public MatchesAndFavouriteResponse searchDetails;
    Context mContext;
    PrefManager prefManager;
    MyMatchesFragment fragment;

    public RecyclerAdapterForFavourites(Context context, MatchesAndFavouriteResponse searchDetails,MyMatchesFragment fragment) {
        this.searchDetails = searchDetails;
        this.mContext = context;
        this.fragment = fragment;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        private LinearLayout mItemLayout;
        /**
         * Replaced on each bind, so a recycled holder's taps go to the listener for its newest
         * row.
         */
        private ItemClickListener clickListener;
        public ViewHolder(View v) {
            super(v);
            mItemLayout = (LinearLayout) v.findViewById(R.id.fvrt_item);
            v.setTag(v);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }
        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }
        @Override
        public void onClick(View view){
            // The position is taken when the click happens, not when the row was bound, so it
            // stays correct after items shift.
            clickListener.onClick(view,getPosition(),false);
        }
        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the long press so it does not also fire a normal click.
            clickListener.onClick(view, getPosition(),true);
            return true;
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        Context context = parent.getContext();
        View contactView = LayoutInflater.from(context).inflate(R.layout.favourite_item, parent, false);
        prefManager = new PrefManager(context);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        final CircleImageView imageView = (CircleImageView) viewHolder.mItemLayout.findViewById(R.id.iv_avatar_fvrt);
        TextView txt_name = (TextView) viewHolder.mItemLayout.findViewById(R.id.nameFvrt);
        // The pattern " .+$" removes everything from the first space to the end, so "Anna Maria
        // Lopez" shows as "Anna"; a name without a space is left unchanged.
        txt_name.setText(searchDetails.getData1().get(i).getName().replaceAll(" .+$",""));
        Picasso.with(mContext).load(searchDetails.getData1().get(i).getimageUri()).into(imageView);
        viewHolder.setClickListener(new ItemClickListener() {
            // This i is the click-time position from the holder and shadows the bound index of the
            // outer method.
            public void onClick(View view, int i, boolean isLongClick) {
                if (!isLongClick){
                    // Collects the main image plus whichever of imageUri1 to imageUri3 are
                    // non-null and non-empty; with only imageUri2 set the list holds two URLs.
                    ArrayList<String> imageArray = new ArrayList<String>();
                    imageArray.add(searchDetails.getData1().get(i).getimageUri());
                    if(searchDetails.getData1().get(i).getImageUri1()!=null && searchDetails.getData1().get(i).getImageUri1().length() > 0){
                        imageArray.add(searchDetails.getData1().get(i).getImageUri1());
                    }

                    if(searchDetails.getData1().get(i).getImageUri2()!=null && searchDetails.getData1().get(i).getImageUri2().length() > 0){
                        imageArray.add(searchDetails.getData1().get(i).getImageUri2());
                    }
                    if(searchDetails.getData1().get(i).getImageUri3()!=null && searchDetails.getData1().get(i).getImageUri3().length() > 0){
                        imageArray.add(searchDetails.getData1().get(i).getImageUri3());
                    }
                    Intent intent = new Intent(mContext, ConversationActivity.class);
                    // The chat is keyed by the other person's bHandsetId, and the full name, not
                    // the shortened one shown in the row, is passed as displayName.
                    intent.putExtra("userId", searchDetails.getData1().get(i).getbHandsetId());
                    intent.putExtra("displayName", searchDetails.getData1().get(i).getName());
                    intent.putExtra("takeOrder",true);
                    // Launched through the fragment, so the new screen is started from the
                    // fragment's host activity.
                    fragment.startActivity(
                            intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null response gives zero rows, so the adapter can be attached before any data is set.
        if(searchDetails == null)
            return 0;
        else
            return searchDetails.getData1().size();
    }

}
