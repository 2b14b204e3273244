/*
 * Lists interest strings in a RecyclerView, each shown as a hashtag in an inflated interest_item
 * row. onCreateViewHolder builds a row and its holder, onBindViewHolder writes the tag text for a
 * position, and getItemCount reports the list size. Rows are inflated with the parent's context
 * rather than the stored one.
 */
package com.galnero.love.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnero.love.R;

import java.util.List;

public class InterestViewAdapter extends RecyclerView.Adapter<InterestViewAdapter.RecyclerViewHolders>{
    private List<String> itemList;
    private Context context;
    public InterestViewAdapter(Context context, List<String> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public InterestViewAdapter.RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params in interest_item are not resolved
        // against the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.interest_item, null);
        InterestViewAdapter.RecyclerViewHolders rcv = new InterestViewAdapter.RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(InterestViewAdapter.RecyclerViewHolders holder, final int position) {
        // The "#" is added only for display, so "music" in the list shows as "#music".
        String interestValue = "#"+itemList.get(position);
        holder.interest.setText(interestValue);
    }



    @Override
    public int getItemCount() {
        return this.itemList.size();
    }


    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView interest;
        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // The holder keeps the TextView so binding does not repeat findViewById for each
            // position.
            interest = (TextView) itemView.findViewById(R.id.interestText);
        }

        @Override
        public void onClick(View view) {

        }

    }

}
