/*
 * Binds a list of alItemInfo entries to shop_list_item_layout rows for a list widget. getView
 * reuses rows through a ViewHolder stored in each row's tag. It fills the name and forumadmin
 * texts and shows or hides a post count depending on the redirect flag. It then hands the image
 * URL to Universal Image Loader with the shared options built at the end of the class. The list is
 * held by reference, so the caller's changes appear once the adapter is told to refresh.
 */
package com.jaltelin.myapplication.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.bean.alItemInfo;

import java.util.List;

public class AlitemListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; getCount and getItem read it live.
     */
    private List<alItemInfo> list;
    /**
     * Scratch field overwritten by every getView call with the row being bound.
     */
    private alItemInfo info = null;
    private ImageLoader mImageLoader;

    public AlitemListAdapter(Context context, List<alItemInfo> mlist){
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
        // The id is just the position, so it shifts when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once and cached in a ViewHolder kept as the view's tag; recycled
        // rows skip the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_list_item_layout, null);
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

        info = (alItemInfo)getItem(position);
        Log.d("appdebug","appdebug shop adapter = " + info.getname());

        viewHolder.textview_itemm_name.setText(info.getname());

        viewHolder.textview_type.setText(info.getforumadmin());

        // redirect "0" shows the count with its post-count label and "1" hides it; any other value
        // leaves the count view as the recycled row last set it.
        if(info.getredirect().equals("0")){
            viewHolder.textview_count.setText("帖子数 " + info.getbbsnums());
            viewHolder.textview_count.setVisibility(View.VISIBLE);
        }else if(info.getredirect().equals("1")){
            viewHolder.textview_count.setVisibility(View.GONE);
        }
        // getInstance is static, so the call goes to the loader's shared instance; the options
        // field below supplies the stub, empty-URI and failure images.
        mImageLoader.getInstance().displayImage(info.getimgUrl(),viewHolder.imageview_item, options);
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

    /**
     * Field initializers run before the constructor body, so these options exist before any
     * getView call; RGB_565 uses two bytes per pixel instead of four, and images are cached both
     * in memory and on disc.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.ic_stub)          //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.ic_stub)  //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.ic_stub)       //设置图片加载或解码过程中发生错误显示的图片
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

}
