/*
 * Drives a pager of text pages, each filling pager_item with a heading and a supporting line taken
 * by position from two parallel arrays of string resource ids. getCount follows the heading array,
 * so the supporting array must be at least as long. instantiateItem inflates and attaches a page,
 * isViewFromObject matches it by identity, and destroyItem removes it.
 */
package com.galnero.love.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.galnero.love.R;

public class ViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private int[] mainText;
    private int[] supportiveText;
    public ViewPagerAdapter(Context context,int[] heading,int[] supportiveHeading) {
        this.mContext = context;
        this.mainText = heading;
        this.supportiveText = supportiveHeading;
    }

    @Override
    public int getCount() {
        // With three heading ids the pager shows three pages, indexed 0 to 2 in both arrays.
        return mainText.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.pager_item, container, false);
        TextView mainHeadingText = (TextView)itemView.findViewById(R.id.textView);
        TextView supportingHeadingText = (TextView)itemView.findViewById(R.id.textView2);
        // An int passed to setText is resolved as a string resource id, so these arrays hold
        // R.string ids rather than numbers to display.
        mainHeadingText.setText(mainText[position]);
        supportingHeadingText.setText(supportiveText[position]);
        // The page must be added here because it was inflated without attaching; the returned view
        // is what destroyItem later removes.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
