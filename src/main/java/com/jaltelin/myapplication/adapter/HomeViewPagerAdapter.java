package com.jaltelin.myapplication.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltelin.myapplication.bean.bannerInfo;
import com.jaltelin.myapplication.util.ImageFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Home banner pages, one full-size ImageView per bannerInfo entry. The pages do not loop: there
 * are exactly getCount() of them, and HomeFragment wraps the auto-advance back to page 0 itself
 * and sizes its dots from getCount().
 */
public class HomeViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * A copy of the list given to change(), so later changes to the caller's list do not alter
     * the page count behind the pager's back.
     */
    private List<bannerInfo.DataBean> list = new ArrayList<bannerInfo.DataBean>();

    public HomeViewPagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the banners shown. A null list clears the pager.
     */
    public void change(List<bannerInfo.DataBean> mlist) {
        list.clear();
        if (mlist != null) {
            list.addAll(mlist);
        }
        Log.d("homelog", "homelog HomeViewPagerAdapter change size = " + list.size());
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
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageFrame.with(mContext).displayImage(list.get(position).getImgUrl(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
