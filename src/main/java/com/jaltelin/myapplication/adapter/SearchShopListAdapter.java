/*
 * Binds searchInfo results to rows of search_list_item_layout, following the same
 * recycle-and-rebind cycle as the other list adapters. getView creates a row and its ViewHolder
 * only when no recycled row is offered, then fills six views from the record at the requested
 * position on every call. The caller's list is read directly by getCount and getItem.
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
import com.jaltelin.myapplication.bean.searchInfo;
import com.jaltelin.myapplication.util.ImageFrame;
import com.jaltelin.myapplication.util.ToolUtils;

import java.util.List;

public class SearchShopListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Caller's list, stored as is; getCount throws NullPointerException if it is null.
     */
    private List<searchInfo> list;
    private searchInfo info = null;
    private ImageLoader mImageLoader;

    public SearchShopListAdapter(Context context, List<searchInfo> infos) {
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
        // Position is returned as the id, so ids shift when the list changes.
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Inflation and view lookups happen once per row; recycled rows recover their ViewHolder
        // from the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_list_item_layout, null);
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
        // View ids do not match their content: textview_du shows degree, textview_crash the price,
        // textview_type the author and textview_count the formatted post date.
        info = (searchInfo) getItem(position);
        viewHolder.textview_du.setText(info.getdegree());
        viewHolder.textview_crash.setText(info.getprice());
        viewHolder.textview_itemm_name.setText(info.getsubject());
        viewHolder.textview_type.setText(info.getauthor());
        viewHolder.textview_count.setText(ToolUtils.formatDate(info.getpostdate()));
        // The image is rebound on every call, so a recycled row's previous image is replaced by
        // the request for this record's URL.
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
