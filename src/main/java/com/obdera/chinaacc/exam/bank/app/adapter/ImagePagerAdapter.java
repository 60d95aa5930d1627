/*
 * Pages through caller-supplied, prebuilt ImageViews in a ViewPager, with the page count taken
 * from the entity list. The two lists are matched by index, so each position needs both an image
 * view and an entity.
 */
package com.obdera.chinaacc.exam.bank.app.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.chinaacc.exam.bank.app.entity.ImageEntity;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<ImageEntity> entities;

    private Context mContext;

    private List<ImageView> imageViews;

    // 初始化
    public ImagePagerAdapter(Context context, List<ImageEntity> entities,
                             List<ImageView> imageViews) {
        this.mContext = context;
        this.entities = entities;
        this.imageViews = imageViews;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The count comes from entities, not imageViews, so imageViews must hold at least as many
        // views as there are entities.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // With no image views, null is returned as the page object.
        if (imageViews.size() == 0) {
            return null;
        }

        // The same view instance always serves this position; it is added to the pager here and
        // removed again in destroyItem.
        ImageView imageView = imageViews.get(position);
        ((ViewPager) container).addView(imageView);

        final ImageEntity entity = entities.get(position);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        return imageView;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no state of its own.
        return null;
    }
}
