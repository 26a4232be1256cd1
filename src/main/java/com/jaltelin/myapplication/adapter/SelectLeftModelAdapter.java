package com.jaltelin.myapplication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.bean.listbeanInfo;

import java.util.List;

/**
 * Left pane of SelectModelActivity: one row per board group, titled by getlefttitle(). The chosen
 * group (the first one until setSelectItem is called) has a white background and theme-coloured
 * text; the others are light grey. The adapter keeps the caller's list reference.
 */
public class SelectLeftModelAdapter extends BaseAdapter {

    private Context mContext;
    private List<listbeanInfo> list;
    private int selectItem = 0;

    public SelectLeftModelAdapter(Context context, List<listbeanInfo> mlist) {
        mContext = context;
        list = mlist;
    }

    /**
     * Highlights the group at position and redraws the rows.
     */
    public void setSelectItem(int position) {
        selectItem = position;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_model_left_item_layout, null);
            viewHolder.textview_left_title = (TextView) convertView.findViewById(R.id.textview_left_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        listbeanInfo info = (listbeanInfo) getItem(position);
        viewHolder.textview_left_title.setText(info.getlefttitle());

        // Both states are set on every bind, so a recycled row never keeps the other look.
        if (position == selectItem) {
            convertView.setBackgroundColor(Color.WHITE);
            viewHolder.textview_left_title.setTextColor(Color.parseColor("#F4672C"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            viewHolder.textview_left_title.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView textview_left_title;
    }

}
