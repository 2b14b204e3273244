/*
 * Shows a swipeable gallery with one page per image URL in the list, each loaded by Picasso into
 * the pager_images layout behind a loading placeholder. The pager asks getCount for the number of
 * pages and calls instantiateItem to inflate and attach a page. It then uses isViewFromObject to
 * match the returned view to its page and destroyItem to detach it. Tapping any image closes the
 * UserDetailActivity passed to the constructor.
 */
package com.galnero.love.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.galnero.love.R;
import com.galnero.love.UserDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> imageSrc;
    UserDetailActivity userDetailActivity;
    public ImageViewPagerAdapter(Context context, List<String> imageSrc, UserDetailActivity userDetailActivity) {
        this.mContext = context;
        this.imageSrc = imageSrc;
        this.userDetailActivity = userDetailActivity;
    }

    @Override
    public int getCount() {
        return imageSrc.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the inflated view itself, so an identity check
        // is enough; the cast expects the pager_images root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false so the page is added to the container exactly once, explicitly
        // below.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.pager_images, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.images);
        Picasso.with(mContext).load(imageSrc.get(position)).placeholder(R.drawable.loading_view).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the picture closes the detail screen instead of moving the pager.
                userDetailActivity.finish();
            }
        });
        // The pager expects instantiateItem to attach the page itself; returning that same view is
        // what isViewFromObject and destroyItem later compare and remove.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
