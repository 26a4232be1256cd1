/*
 * Binds shopInfo records to rows of market_list_item_layout using the same ViewHolder recycling as
 * the other adapters. Only the name, forum admin, post count and image are written on each bind;
 * the holder also looks up textview_crash and textview_du, but nothing here sets them, so they
 * keep whatever the layout defines.
 */
package com.jaltelin.myapplication.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.bean.shopInfo;
import com.jaltelin.myapplication.util.ImageFrame;

import java.util.List;

public class maketListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Caller's list, held by reference; a null list makes getCount throw.
     */
    private List<shopInfo> list;
    private shopInfo info = null;
    private ImageLoader mImageLoader;

    public maketListAdapter(Context context, List<shopInfo> infos) {
        this.mContext = context;
        this.list = infos;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position stands in as the id, so it does not stay attached to a record when items
        // move.
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // New rows are inflated and their views cached in a ViewHolder tag; recycled rows just
        // read that tag back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.market_list_item_layout, null);
            viewHolder.imageview_item = (ImageView) convertView.findViewById(R.id.imageview_item);
            viewHolder.textview_crash = (TextView) convertView.findViewById(R.id.textview_crash);
            viewHolder.textview_itemm_name = (TextView) convertView.findViewById(R.id.textview_itemm_name);
            viewHolder.textview_du = (TextView) convertView.findViewById(R.id.textview_du);
            viewHolder.textview_type = (TextView) convertView.findViewById(R.id.textview_type);
            viewHolder.textview_count = (TextView) convertView.findViewById(R.id.textview_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        info = (shopInfo) getItem(position);
        // Runs on every bind, including recycled rows, so scrolling writes one debug line per row
        // shown.
        Log.d("devtag", "devtag shop adapter = " + info.getname());
        viewHolder.textview_itemm_name.setText(info.getname());
        viewHolder.textview_type.setText(info.getforumadmin());
        // String concatenation turns a null post count into the label followed by the text null.
        viewHolder.textview_count.setText("帖子数 " + info.getbbsnums());

        ImageFrame.with(mContext).displayImage(info.getimgUrl(), viewHolder.imageview_item);
        return convertView;
    }

    static class ViewHolder {
        ImageView imageview_item;
        TextView textview_crash;
        TextView textview_itemm_name;
        TextView textview_du;
        TextView textview_type;
        TextView textview_count;
    }

}
