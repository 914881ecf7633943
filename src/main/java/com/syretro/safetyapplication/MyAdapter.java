/*
 * Builds ViewPager pages on demand, with each position getting a new center-cropped ImageView from
 * the resource at that index. That same view object serves as the page key, which isViewFromObject
 * compares by identity and destroyItem removes from the container.
 */
package com.syretro.safetyapplication;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages of the home screen's image slider, one image resource a page.
 */
public class MyAdapter extends PagerAdapter {

    private final ArrayList<Integer> images;
    private final Context context;

    public MyAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(images.get(position));
        // The pager does not attach the page itself, so it must be added to the container here.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
