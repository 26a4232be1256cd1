/*
 * Drives a RecyclerView grid of chosen pictures, held as a list of path or URL strings, plus a
 * trailing add tile. getItemCount adds one slot after the pictures, except when the list is empty
 * (no tiles) or holds 6 (no add tile). onBindViewHolder draws the add icon at position ==
 * result.size() and loads pictures with Glide elsewhere. The holder's click handlers post EventBus
 * events for the add tile and for an emptied list, open ImagePagerActivity for a picture, and
 * remove entries from the list shared with the caller.
 */
package com.jaltelin.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.activity.ImagePagerActivity;
import com.jaltelin.myapplication.config.Constants;
import com.jaltelin.myapplication.util.ActivityEvent;
import com.jaltelin.myapplication.util.LogM;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GridViewSelectPicAdapter extends RecyclerView.Adapter<GridViewSelectPicAdapter.ViewHolder> {

    /**
     * The same list object the caller passed in, so deletions made here change the caller's list
     * too.
     */
    private List<String> result;
    private LayoutInflater mLayoutInflater;
    // 是否隐藏删除图标
    private boolean hideDeleteIcon = false;
    private Context context;

    private static final String TAG = "Adapter";

    public GridViewSelectPicAdapter(Context context, List<String> list, boolean hideDeleteIcon) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        result = list;
        this.hideDeleteIcon = hideDeleteIcon;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated with a null parent, so the root's layout_* attributes from the image layout are
        // not applied.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.image, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        LogM.LOGI("appdebug","appdebug pic adapter position = " + position);
        LogM.LOGI("appdebug","appdebug pic adapter result.size() = " + result.size());
        // position == result.size() is the slot past the last picture, i.e. the add tile: with 3
        // pictures, positions 0 to 2 are pictures and 3 is the add tile.
        if(position == result.size()){
            LogM.LOGI("appdebug","appdebug pic adapter position enter if");
            // A load still running for the picture this holder showed before would replace the icon.
            Glide.clear(holder.image);
            holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.add_picture_icon));
            holder.image_delete.setVisibility(View.GONE);

            if(position == 6 || position == 0){
                LogM.LOGI("appdebug","appdebug pic adapter position == 9 ");
                holder.image.setVisibility(View.GONE);
            }


        }else {
            // The delete icon is set visible again here because this holder may have served as the
            // add tile before; a read-only grid (hideDeleteIcon) keeps it hidden.
            holder.image_delete.setVisibility(hideDeleteIcon ? View.GONE : View.VISIBLE);
            LogM.LOGI("appdebug","appdebug pic adapter position enter else");
            Glide.with(context)
                    .load(result.get(position))
                    .centerCrop()
                    .into(holder.image);
        }

    }

    @Override
    public int getItemCount() {
        // Worked values: 0 pictures give 0 tiles, 3 give 4 (one add tile), and 6 give 6, so no add
        // tile is offered once 6 are chosen.
        if(result.size() == 6){
            return 6;
        }else if(result.size() == 0){
            return 0;
        }
        return result.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView image_delete;


        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            image_delete = (ImageView) itemView.findViewById(R.id.image_delete);

            // Sets the delete icon's state at creation; onBindViewHolder sets it again for each
            // position it binds.
            if (hideDeleteIcon) {
                image_delete.setVisibility(View.GONE);
            }else {
                LogM.LOGI("appdebug","appdebug order adapter getPosition() = " + getPosition());
                LogM.LOGI("appdebug","appdebug order adapter result.size() = " + result.size());
                image_delete.setVisibility(View.VISIBLE);

                if(getPosition() == result.size()){
                    image_delete.setVisibility(View.GONE);
                }
            }

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    LogM.LOGI("appdebug","appdebug pic adapter click result.size() = " + result.size());
                    LogM.LOGI("appdebug","appdebug pic adapter click getPostion = " + getPosition());

                    // Uses the same rule as onBindViewHolder: the position one past the last
                    // picture is the add tile, which asks for more pictures through the
                    // eventbus_updata_pic event instead of opening the viewer.
                    if(getPosition() == result.size()){
                        LogM.LOGI("appdebug","appdebug order adapter EventBus send ");
                        EventBus.getDefault().post(new ActivityEvent(Constants.eventbus_updata_pic));
                    }else {
                        // The viewer gets an array of all pictures plus the tapped index, so it
                        // can page through the whole set.
                        String[] image_array = result.toArray(new String[result.size()]);
                        imageBrower(getPosition(), image_array);
                    }
                }
            });

            image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogM.LOGI("appdebug","appdebug image delete click result size 11 =  " + result.size());
                    LogM.LOGI("appdebug","appdebug order adapter onClick getPosition() = " + getPosition());
                    // Removes from the shared list at the holder's current position, then redraws
                    // every tile so indexes and the add tile shift; deleting one of 6 leaves 5 and
                    // brings the add tile back at position 5.
                    result.remove(ViewHolder.this.getPosition());
                    GridViewSelectPicAdapter.this.notifyDataSetChanged();
                    // eventbus_delete_pic is posted only when the last picture goes; with no
                    // pictures getItemCount returns 0, so the add tile disappears too.
                    if(result.size() == 0){
                        EventBus.getDefault().post(new ActivityEvent(Constants.eventbus_delete_pic));
                    }
                    LogM.LOGI("appdebug","appdebug image delete click result size=  " + result.size());
                }
            });

        }

        /**
         * 打开图片查看器
         *
         * @param position
         * @param urls2
         */
        private void imageBrower(int position, String[] urls2) {
            // Starts the pager with the array under image_urls and the starting index under
            // image_index.
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls2);
            intent.putExtra("image_index", position);
            context.startActivity(intent);
        }

    }
}
