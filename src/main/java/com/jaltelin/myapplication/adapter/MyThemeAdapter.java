/*
 * Binds a list of myThemeInfo records to rows of my_theme_list_item_layout for a ListView-style
 * widget. The widget asks getCount for the row count and getView for each visible row; getView
 * inflates a row only when none is offered for reuse, keeps its child views in a ViewHolder stored
 * as the row's tag, and on every call rewrites all seven views from the record at that position.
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
import com.jaltelin.myapplication.bean.myThemeInfo;
import com.jaltelin.myapplication.util.ImageFrame;
import com.jaltelin.myapplication.util.ToolUtils;

import java.util.List;

public class MyThemeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so caller edits are seen on the next getCount/getView pass; a
     * null list makes getCount throw NullPointerException.
     */
    private List<myThemeInfo> list;
    /**
     * Scratch slot overwritten by each getView call; it only ever holds the last record bound, not
     * a selection.
     */
    private myThemeInfo info = null;
    private ImageLoader mImageLoader;

    public MyThemeAdapter(Context context, List<myThemeInfo> infos) {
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
        // The position doubles as the id, so an id no longer matches its record once items are
        // inserted or removed ahead of it.
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A null convertView means no row is available to reuse; otherwise the recycled row
        // already carries the ViewHolder built here, which spares repeating the findViewById
        // lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_theme_list_item_layout,
                    null);
            viewHolder.imageview_item = (ImageView) convertView.findViewById(R.id.imageview_item);
            viewHolder.textview_theme_time = (TextView) convertView.findViewById(R.id.textview_theme_time);
            viewHolder.textview_itemm_name = (TextView) convertView.findViewById(R.id.textview_itemm_name);
            viewHolder.textview_theme_content = (TextView) convertView.findViewById(R.id.textview_theme_content);
            viewHolder.textview_type = (TextView) convertView.findViewById(R.id.textview_type);
            viewHolder.textview_hot = (TextView) convertView.findViewById(R.id.textview_hot);
            viewHolder.textview_last_time = (TextView) convertView.findViewById(R.id.textview_last_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every view is reset below, even on recycled rows, so no text or image from the row's
        // previous record stays visible.
        info = (myThemeInfo) getItem(position);
        viewHolder.textview_itemm_name.setText(info.getsubject());
        viewHolder.textview_theme_time.setText(ToolUtils.formatDate(info.gettheme_time()));
        viewHolder.textview_theme_content.setText(info.gettheme_content());
        viewHolder.textview_type.setText(info.gettheme_type());
        viewHolder.textview_hot.setText(info.gethits());
        // A fixed label is prepended to the formatted last-reply time.
        viewHolder.textview_last_time.setText("最后时间："+ToolUtils.formatDate(info.gettheme_lasttime()));
        ImageFrame.with(mContext).displayImage(info.gettheme_imgUrl(), viewHolder.imageview_item);
        return convertView;
    }


    static class ViewHolder {
        ImageView imageview_item;
        TextView textview_theme_time;
        TextView textview_theme_content;
        TextView textview_itemm_name;
        TextView textview_type;
        TextView textview_hot;
        TextView textview_last_time;

    }

}
