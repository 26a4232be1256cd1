/*
 * Binds HomelistviewInfo entries to home_list_item_layout rows for a list widget. getView inflates
 * a row only when no recycled one is supplied and caches its children in a ViewHolder set as the
 * row tag. It then fills the image (through ImageFrame), price, subject, column and formatted post
 * date from the item at that position.
 */
package com.jaltelin.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.bean.HomelistviewInfo;
import com.jaltelin.myapplication.util.ImageFrame;
import com.jaltelin.myapplication.util.ToolUtils;

import java.util.List;

public class HomeListViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference; the adapter sees whatever the caller puts in it once the adapter is
     * notified.
     */
    private List<HomelistviewInfo> list;
    private HomelistviewInfo info = null;


    public HomeListViewAdapter(Context context, List<HomelistviewInfo> mlist){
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
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Reuses a recycled row when one is passed; otherwise it inflates the layout and caches
        // its children once, saving findViewById calls on later binds.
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

        // The cast from getItem assumes HomelistviewInfo entries; an out-of-range position makes
        // List.get throw.
        info = (HomelistviewInfo)getItem(position);

        // The image and texts are set on every bind because a recycled row still shows the
        // previous item's content.
        ImageFrame.with(mContext).displayImage(info.getimgUrl(),viewHolder.imageview_item);
        viewHolder.textview_crash.setText(info.getprice());
        viewHolder.textview_itemm_name.setText(info.getsubject());
        viewHolder.textview_type.setText(info.getcolumn());
        viewHolder.textview_time.setText(ToolUtils.formatDate(info.getpostdate()));

        return convertView;
    }

    static class ViewHolder {
        ImageView imageview_item;
        TextView textview_crash;
        TextView textview_itemm_name;
        TextView textview_du;
        TextView textview_type;
        TextView textview_time;
    }

}
