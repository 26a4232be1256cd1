package com.jaltelin.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.bean.listbeanInfo;

import java.util.List;

/**
 * Right pane of SelectModelActivity: the boards of the chosen group, one row per board showing its
 * getcateName(). The adapter keeps the caller's list reference.
 */
public class SelectModelAdapter extends BaseAdapter {

    private Context mContext;
    private List<listbeanInfo> list;

    public SelectModelAdapter(Context context, List<listbeanInfo> mlist) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_model_item_layout, null);
            viewHolder.textview_model_name = (TextView) convertView.findViewById(R.id.textview_model_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        listbeanInfo info = (listbeanInfo) getItem(position);
        viewHolder.textview_model_name.setText(info.getcateName());
        return convertView;
    }

    static class ViewHolder {
        TextView textview_model_name;
    }

}
