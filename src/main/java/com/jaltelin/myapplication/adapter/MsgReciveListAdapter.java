package com.jaltelin.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.bean.msgReciveSendInfo.DataBean.ListBean;
import com.jaltelin.myapplication.util.ToolUtils;

import java.util.List;

/**
 * Lists messages in msg_list_item_layout, for the received and the sent tab alike: the other
 * party's name, the time, the title and the content. The adapter keeps the caller's list
 * reference.
 */
public class MsgReciveListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ListBean> list;

    public MsgReciveListAdapter(Context context, List<ListBean> mlist) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_list_item_layout, null);
            viewHolder.textview_msg_name = (TextView) convertView.findViewById(R.id.textview_msg_name);
            viewHolder.textview_msg_time = (TextView) convertView.findViewById(R.id.textview_msg_time);
            viewHolder.textview_msg_title = (TextView) convertView.findViewById(R.id.textview_msg_title);
            viewHolder.textview_msg_content = (TextView) convertView.findViewById(R.id.textview_msg_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ListBean info = (ListBean) getItem(position);
        viewHolder.textview_msg_name.setText(info.getUsername());
        // postdate goes through ToolUtils.formatDate, as in the other list adapters.
        viewHolder.textview_msg_time.setText(ToolUtils.formatDate(info.getPostdate()));
        viewHolder.textview_msg_title.setText(info.getTitle());
        viewHolder.textview_msg_content.setText(info.getContent());
        return convertView;
    }

    static class ViewHolder {
        TextView textview_msg_name;
        TextView textview_msg_time;
        TextView textview_msg_title;
        TextView textview_msg_content;
    }

}
