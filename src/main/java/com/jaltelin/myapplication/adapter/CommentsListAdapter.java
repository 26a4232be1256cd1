/*
 * Shows a thread's comments, one comments_list_item_layout row each, with the poster's name,
 * formatted date and avatar, and the comment's HTML rendered in a WebView. Each row's reply text
 * gets a click listener. It copies that comment's username and floor into the LocalApplication
 * singleton and then posts an eventbus_adatper ActivityEvent on the default EventBus. The reply
 * target therefore travels through shared application state plus an event, not through a return
 * value.
 */
package com.jaltelin.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.activity.shopInfoActivity;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.bean.commentsInfo;
import com.jaltelin.myapplication.config.Constants;
import com.jaltelin.myapplication.util.ActivityEvent;
import com.jaltelin.myapplication.util.ImageFrame;
import com.jaltelin.myapplication.util.LogM;
import com.jaltelin.myapplication.util.ToolUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommentsListAdapter extends BaseAdapter {

    private Context mContext;
    private shopInfoActivity activity;
    private List<commentsInfo> list;
    /**
     * Reassigned on every getView call, so it holds the most recently bound row, not necessarily
     * the one later clicked.
     */
    private commentsInfo info = null;
    private int webviewContentHeight = 0;



    public CommentsListAdapter(Context context, shopInfoActivity mactivity, List<commentsInfo> mlist){
        mContext = context;
        list = mlist;
        activity = mactivity;
    }

    @Override
    public int getCount() {
        LogM.LOGI("appdebug","appdebug adapter 55555  list.size() = " + list.size());
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever comments are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogM.LOGV("appdebug","appdebug GetCommentsList getView  CommentsListAdapter ");
        ViewHolder viewHolder;
        // Rows are inflated once and their children cached in the tag; a recycled row keeps its
        // WebView, which is reloaded with the new comment below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comments_list_item_layout, null);
            viewHolder.textview_user_name = (TextView) convertView.findViewById(R.id.textview_user_name);
            viewHolder.textview_time = (TextView) convertView.findViewById(R.id.textview_time);
            viewHolder.textview_rep = (TextView) convertView.findViewById(R.id.textview_rep);
            viewHolder.textview_display = (TextView) convertView.findViewById(R.id.textview_display);
            viewHolder.imageview_user = (ImageView) convertView.findViewById(R.id.imageview_user);
            viewHolder.vebview_comments = (WebView) convertView.findViewById(R.id.vebview_comments);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        info = (commentsInfo)getItem(position);
        viewHolder.textview_user_name.setText(info.getusername());

        viewHolder.textview_time.setText(ToolUtils.formatDate(info.getpostdate()));
        ImageFrame.with(mContext).displayImage(info.getuserPhoto(),viewHolder.imageview_user);
        // With a null base URL, relative links in the HTML have nothing to resolve against; the
        // content is handed over as UTF-8 text/html.
        viewHolder.vebview_comments.loadDataWithBaseURL(null, info.gethtml(), "text/html", "utf-8", null);

        // The listener needs this final copy because the info field is overwritten by later
        // getView calls; reading the field on click would give the last-bound row instead of this
        // one.
        final commentsInfo infodata = info;
        // Setting a new listener on each bind replaces the one a recycled row carried, so a click
        // always refers to the current comment.
        viewHolder.textview_rep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are written before the event is posted, so they already hold this
                // comment's values when the event goes out.
                LocalApplication.getInstance().titleName = infodata.getusername();
                LocalApplication.getInstance().floor = infodata.getfloor();
                EventBus.getDefault().post(new ActivityEvent(Constants.eventbus_adatper));
            }
        });

        return convertView;

    }

    static class ViewHolder {
        TextView textview_user_name;
        TextView textview_time;
        TextView textview_rep;
        TextView textview_display;
        ImageView imageview_user;
        WebView vebview_comments;
    }

}
