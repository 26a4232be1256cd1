/*
 * Lists a user's replies as my_rep_list_item_layout rows built from shopInfo entries. getView
 * reuses rows through a ViewHolder stored in the row tag. It shows the subject, content and
 * forumadmin, plus a time label and the formatted post date in the count view. It then passes the
 * image URL to ImageFrame for the row's image view.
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
import com.jaltelin.myapplication.util.ToolUtils;

import java.util.List;

public class MyRepListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so the adapter reads the caller's list directly.
     */
    private List<shopInfo> list;
    private shopInfo info = null;
    private ImageLoader mImageLoader;

    public MyRepListAdapter(Context context, List<shopInfo> mlist){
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
        // The position is returned as the id, so ids move when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Without a recycled row, the layout is inflated with a null parent and its seven child
        // views are looked up once and cached in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_rep_list_item_layout, null);
            viewHolder.imageview_item = (ImageView) convertView.findViewById(R.id.imageview_item);
            viewHolder.textview_crash = (TextView) convertView.findViewById(R.id.textview_crash);
            viewHolder.textview_itemm_name = (TextView) convertView.findViewById(R.id.textview_itemm_name);
            viewHolder.textview_du = (TextView) convertView.findViewById(R.id.textview_du);
            viewHolder.textview_type = (TextView) convertView.findViewById(R.id.textview_type);
            viewHolder.textview_count = (TextView) convertView.findViewById(R.id.textview_count);
            viewHolder.textview_itemm_content = (TextView) convertView.findViewById(R.id.textview_itemm_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getItem returns Object, so this cast assumes the list holds only shopInfo entries.
        info = (shopInfo)getItem(position);
        Log.d("appdebug","appdebug shop adapter = " + info.getname());

        viewHolder.textview_itemm_name.setText(info.getsubject());
        viewHolder.textview_itemm_content.setText(info.getcontent());

        viewHolder.textview_type.setText(info.getforumadmin());
        // The count view is reused here for a time label followed by the formatted post date.
        viewHolder.textview_count.setText("时间" + ToolUtils.formatDate(info.getpostdate()));


        // Loaded on every bind so that a recycled row's old image is replaced by this item's
        // image.
        ImageFrame.with(mContext).displayImage(info.getimgUrl(),viewHolder.imageview_item);

        return convertView;
    }

    static class ViewHolder {
        ImageView imageview_item;
        TextView textview_crash;
        TextView textview_itemm_name;
        TextView textview_du;
        TextView textview_type;
        TextView textview_count;
        TextView textview_itemm_content;
    }

}
