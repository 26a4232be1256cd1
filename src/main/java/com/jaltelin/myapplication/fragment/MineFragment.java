/*
 * Shows the signed-in user's photo and name and turns taps on the profile rows into screen
 * changes. On every resume the photo and name are read again from LocalUserInfo under the keys
 * "userPhoto" and "username", so changes made on other screens appear when the user comes back.
 * Every clickable view is given this fragment as its listener, and onClick picks a target by view
 * id. Most rows start an activity. The message and system-setting rows instead restart
 * MainActivity and post an ActivityEvent on the default EventBus.
 */
package com.jaltelin.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.activity.MainActivity;
import com.jaltelin.myapplication.activity.MineSettingActivity;
import com.jaltelin.myapplication.activity.MyFriendsActivity;
import com.jaltelin.myapplication.activity.MyRepActivity;
import com.jaltelin.myapplication.activity.MySettingActivity;
import com.jaltelin.myapplication.activity.MyThemeActivity;
import com.jaltelin.myapplication.config.Constants;
import com.jaltelin.myapplication.util.ActivityEvent;
import com.jaltelin.myapplication.util.ImageFrame;
import com.jaltelin.myapplication.util.LocalUserInfo;

import de.greenrobot.event.EventBus;

/**
 * Also acts as the click listener for every row, so one switch in onClick routes all taps.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{


    /**
     * The views are looked up once in initView and are null until onCreateView has run, so
     * onResume and onClick depend on that call having come first.
     */
    private TextView mine_name;
    private TextView textview_settings;
    private ImageView mine_imageview;
    private RelativeLayout releative_mine_item_my_theme;

    /**
     * Each row below is registered in initView and needs a matching case in onClick, or its taps
     * fall through to the default branch and do nothing.
     */
    private RelativeLayout releative_mine_item_setting;
    private RelativeLayout releative_mine_item_system_setting;
    private RelativeLayout releative_mine_item_my_setting;
    private RelativeLayout releative_mine_item_rep;
    private RelativeLayout releative_mine_item_mymsg;
    private RelativeLayout rl_mine_my_friends;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the base class and must contain every id that initView looks up; a
        // missing id makes findViewById return null, and the following setOnClickListener call
        // then throws.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;

    }

    /**
     * Binds the header views and the seven rows, then registers this fragment as the click
     * listener on each of them.
     */
    private void initView(View view) {

        mine_imageview = (ImageView)view.findViewById(R.id.mine_imageview);
        textview_settings = (TextView)view.findViewById(R.id.textview_settings);
        mine_name = (TextView) view.findViewById(R.id.mine_name);
        rl_mine_my_friends = (RelativeLayout) view.findViewById(R.id.rl_mine_my_friends);
        releative_mine_item_my_theme = (RelativeLayout)view.findViewById(R.id.releative_mine_item_my_theme);
        releative_mine_item_mymsg = (RelativeLayout)view.findViewById(R.id.releative_mine_item_mymsg);
        releative_mine_item_setting = (RelativeLayout)view.findViewById(R.id.releative_mine_item_setting);
        releative_mine_item_system_setting = (RelativeLayout)view.findViewById(R.id.releative_mine_item_system_setting);
        releative_mine_item_my_setting = (RelativeLayout)view.findViewById(R.id.releative_mine_item_my_setting);
        releative_mine_item_rep = (RelativeLayout)view.findViewById(R.id.releative_mine_item_rep);

        rl_mine_my_friends.setOnClickListener(this);
        releative_mine_item_my_theme.setOnClickListener(this);
        releative_mine_item_setting.setOnClickListener(this);
        releative_mine_item_system_setting.setOnClickListener(this);
        releative_mine_item_my_setting.setOnClickListener(this);
        releative_mine_item_rep.setOnClickListener(this);
        releative_mine_item_mymsg.setOnClickListener(this);

        // The photo and the settings text are clickable too; onClick sends them to the same
        // screens as the settings rows.
        mine_imageview.setOnClickListener(this);
        textview_settings.setOnClickListener(this);

    }

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false for attachToRoot leaves the container in charge of adding the view, as a
        // fragment requires.
        View view = inflater.inflate(R.layout.fragment_mine_layout, container, false);
        return view;
    }

    @Override
    public void init() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs again on every resume, so a photo changed elsewhere shows up without rebuilding the
        // view.
        ImageFrame.with(getActivity()).displayImage(LocalUserInfo.getInstance(getActivity()).getUserInfo("userPhoto"), mine_imageview);

        mine_name.setText(LocalUserInfo.getInstance(getActivity()).getUserInfo("username"));
    }

    @Override
    public void onClick(View v) {
        // Some targets repeat: the photo and the settings row both open MySettingActivity, and the
        // settings text and the my-setting row both open MineSettingActivity.
        switch (v.getId()) {

            case R.id.mine_imageview:  //头像
                Intent intent_go_settings = new Intent();
                intent_go_settings.setClass(getContext(),MySettingActivity.class);
                getContext().startActivity(intent_go_settings);

                break;
            case R.id.textview_settings:
                Intent intent_mine_settings = new Intent();
                intent_mine_settings.setClass(getContext(),MineSettingActivity.class);
                getContext().startActivity(intent_mine_settings);
                break;
            case R.id.releative_mine_item_my_theme:

                Intent intent_theme = new Intent();
                intent_theme.setClass(getContext(),MyThemeActivity.class);
                getContext().startActivity(intent_theme);

                break;
            case R.id.releative_mine_item_rep:
                Log.d("devlog", "devlog getMyRepData releative_mine_item_rep ");
                Intent intent_my_rep = new Intent();
                intent_my_rep.setClass(getContext(),MyRepActivity.class);
                getContext().startActivity(intent_my_rep);
                break;

            case R.id.rl_mine_my_friends:
                Intent intent= new Intent();
                intent.setClass(getContext(),MyFriendsActivity.class);
                getContext().startActivity(intent);
                break;

            case R.id.releative_mine_item_mymsg: //我的消息  切换到msgFragment 中。
                Intent intent_msg = new Intent();
                // Uses getActivity and the fragment's own startActivity, while the other branches
                // go through getContext.
                intent_msg.setClass(getActivity(),MainActivity.class);
                startActivity(intent_msg);
                // The event is posted right after startActivity returns, so only subscribers
                // already registered on the default bus receive it.
                EventBus.getDefault().post(new ActivityEvent(Constants.eventbus_go_to_msg));

                break;
            case R.id.releative_mine_item_system_setting: //系统设置
                Intent intent_auth = new Intent();
                intent_auth.setClass(getActivity(), MainActivity.class);
                startActivity(intent_auth);
                // Same pattern as the message row, but with the auth event constant.
                EventBus.getDefault().post(new ActivityEvent(Constants.eventbus_go_to_auth));

                break;
            case R.id.releative_mine_item_setting:
                Intent intent_settings = new Intent();
                intent_settings.setClass(getContext(),MySettingActivity.class);
                getContext().startActivity(intent_settings);
                break;
            case R.id.releative_mine_item_my_setting:
                Intent intent_my_settings = new Intent();
                intent_my_settings.setClass(getContext(),MineSettingActivity.class);
                getContext().startActivity(intent_my_settings);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Adds nothing to the base behaviour, and the view fields keep their references after the
        // view is destroyed.
        super.onDestroyView();
    }





}
