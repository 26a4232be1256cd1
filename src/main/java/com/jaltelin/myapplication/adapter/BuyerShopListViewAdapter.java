/*
 * Feeds buyer-shop ListBean entries into home_list_item_layout rows for a list widget. getView
 * reuses rows through a ViewHolder kept in the row tag. It writes the price, subject, info, last
 * poster and formatted post date, and passes the image URL to ImageFrame for loading into the
 * row's image view.
 */
package com.jaltelin.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.bean.buyershopInfo.DataBean.ListBean;
import com.jaltelin.myapplication.util.ImageFrame;
import com.jaltelin.myapplication.util.ToolUtils;

import java.util.List;

public class BuyerShopListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ListBean> list;
    /**
     * Scratch field overwritten on every getView call with the row being bound.
     */
    private ListBean info = null;
    private ImageLoader mImageLoader;

    public BuyerShopListViewAdapter(Context context, List<ListBean> mlist){
        mContext = context;
        list = mlist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflating with a null parent ignores the root layout's layout_* attributes; the found
        // children are cached in the ViewHolder tag, so recycled rows skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_list_item_layout, null);
            viewHolder.imageview_item = (ImageView) convertView.findViewById(R.id.imageview_item);
            viewHolder.textview_crash = (TextView) convertView.findViewById(R.id.textview_crash);
            viewHolder.textview_itemm_name = (TextView) convertView.findViewById(R.id.textview_itemm_name);
            viewHolder.textview_du = (TextView) convertView.findViewById(R.id.textview_du);
            viewHolder.textview_type = (TextView) convertView.findViewById(R.id.textview_type);
            viewHolder.textview_time = (TextView) convertView.findViewById(R.id.textview_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The cast back from Object assumes the list holds only ListBean entries; an out-of-range
        // position makes List.get throw.
        info = (ListBean)getItem(position);
        viewHolder.textview_crash.setText(info.getPrice());
        viewHolder.textview_itemm_name.setText(info.getSubject());

        viewHolder.textview_du.setText(info.getInfo());

        // Every bind sets all shown fields again, because a recycled row still holds the previous
        // item's text and image.
        ImageFrame.with(mContext).displayImage(info.getImgUrl(),viewHolder.imageview_item);
        viewHolder.textview_time.setText(ToolUtils.formatDate(info.getPostdate()));
        viewHolder.textview_type.setText(info.getLastposter());
        return convertView;
    }

    /**
     * Caches the row's child views so each later bind avoids repeated findViewById calls.
     */
    static class ViewHolder {
        ImageView imageview_item;
        TextView textview_crash;
        TextView textview_itemm_name;
        TextView textview_du;
        TextView textview_type;
        TextView textview_time;
    }

}
