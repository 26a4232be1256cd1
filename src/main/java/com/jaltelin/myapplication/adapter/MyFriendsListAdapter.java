/*
 * Shows a friends list, one my_friends_list_item_layout row per friendsInfo entry. getView reuses
 * rows through a ViewHolder kept in the view tag and sets the user name and formatted join date.
 * It also hands the icon URL to ImageFrame to load into the avatar view.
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
import com.jaltelin.myapplication.bean.friendsInfo;
import com.jaltelin.myapplication.util.ImageFrame;
import com.jaltelin.myapplication.util.ToolUtils;

import java.util.List;

public class MyFriendsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<friendsInfo> list;
    private friendsInfo info = null;
    private ImageLoader mImageLoader;

    public MyFriendsListAdapter(Context context, List<friendsInfo> mlist){
        mContext = context;
        // Stored by reference, so later changes to the caller's list reach getCount and getItem.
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
        // The id is the position itself, so it changes when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Only a missing convertView leads to inflation and the child lookups; a recycled row
        // brings its ViewHolder back through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_friends_list_item_layout, null);
            viewHolder.textview_friends_name = (TextView) convertView.findViewById(R.id.textview_friends_name);
            viewHolder.textview_year = (TextView) convertView.findViewById(R.id.textview_year);
            viewHolder.textview_time = (TextView) convertView.findViewById(R.id.textview_time);
            viewHolder.imageview_friends = (ImageView) convertView.findViewById(R.id.imageview_friends);
            viewHolder.imageview_friends_msg = (ImageView) convertView.findViewById(R.id.imageview_friends_msg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // info is a field overwritten on every call and holds only the row currently being bound.
        info = (friendsInfo)getItem(position);
        viewHolder.textview_friends_name.setText(info.getusername());
        // The name, date and icon are rewritten on each bind because a recycled row still carries
        // the last item's values.
        viewHolder.textview_year.setText(ToolUtils.formatDate(info.getjoindate()));

        ImageFrame.with(mContext).displayImage(info.geticon(),viewHolder.imageview_friends);

        return convertView;
    }

    static class ViewHolder {
        ImageView imageview_friends;
        TextView textview_friends_name;
        TextView textview_year;
        ImageView imageview_friends_msg;
        TextView textview_time;
    }

}
