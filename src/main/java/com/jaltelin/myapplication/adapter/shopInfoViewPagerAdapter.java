package com.jaltelin.myapplication.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltelin.myapplication.util.ImageFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's pictures in the detail header, one ImageView per image URL. The pages do not loop;
 * shopInfoActivity wraps the auto-advance to page 0 and makes one dot per page.
 */
public class shopInfoViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * A copy of the URLs given to change().
     */
    private List<String> list = new ArrayList<String>();

    public shopInfoViewPagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the pictures shown. A null list clears the pager.
     */
    public void change(List<String> mlist) {
        list.clear();
        if (mlist != null) {
            list.addAll(mlist);
        }
        Log.d("appdev", "appdev shopInfoViewPagerAdapter change size = " + list.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The whole picture stays visible, since it shows the goods being sold.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageFrame.with(mContext).displayImage(list.get(position), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
