/*
 * Settings screen whose rows open the change-password and about screens, show a cleared message,
 * or log the user out. getout POSTs the application's base parameters to the logout URL. On code
 * "0" it clears the locally stored user info, starts MainActivity, shows a toast and posts a
 * go-to-home ActivityEvent on the default EventBus. The progress overlay starts hidden, is shown
 * in onStart and is hidden again on either success or failure.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.util.ActivityEvent;
import com.jaltelin.myapplication.util.LocalUserInfo;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MineSettingActivity extends BaseActivity {
    private RelativeLayout rl_change_psw;
    private RelativeLayout rl_about_us;
    private RelativeLayout rl_clear;
    private RelativeLayout rl_eexist;
    private RelativeLayout rl_progress_layout;
    private TitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        initTitlBar();
        initView();
    }

    private void initView() {
        rl_eexist = (RelativeLayout) findViewById(R.id.rl_eexist);
        rl_change_psw = (RelativeLayout) findViewById(R.id.rl_change_psw);
        rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);
        // Starts hidden so that it only appears while the logout request is running.
        rl_progress_layout.setVisibility(View.GONE);
        rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
        // The rows use this activity as their listener, and onClick below dispatches by view id.
        rl_about_us.setOnClickListener(this);
        rl_clear.setOnClickListener(this);
        rl_eexist.setOnClickListener(this);
        rl_change_psw.setOnClickListener(this);
    }

    @Override
    public int buildView() {
        return R.layout.activity_mine_settings_layout;
    }
    private void initTitlBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.parseColor("#F4672C"));
        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle("个人设置");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void init() {
    }

    @Override
    public void onClick(View v) {
        // The base class's handling runs first, then the row-specific action.
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_change_psw:
                Intent intent = new Intent();
                intent.setClass(this,ForgetPswActivity.class);
                startActivity(intent);
            break;
            case R.id.rl_about_us:
                Intent intent_settings = new Intent();
                intent_settings.setClass(this,AboutWeActivity.class);
                startActivity(intent_settings);
            break;
            case R.id.rl_clear:
                showToast("清理完成");
            break;
            case R.id.rl_eexist:
                // Logging out needs a server round trip. Local data is only cleared once the
                // server answers with code "0".
                getout();
            break;
        }
    }
    public void getout() {
        Log.d("devlog", "devlog getout ");
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.Login_out_DATA;
        Log.d("devlog","devlog getout url = " + url);
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // The overlay is shown before the request goes out, and both result callbacks hide
                // it again.
                rl_progress_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resonpseinfo) {
                // Hidden on any response, whether or not the logout succeeded.
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = resonpseinfo.result;
                Log.d("devlog","devlog getout shop jsonstring = " + jsonstring);
                try {
                    JSONObject result = new JSONObject(jsonstring);
                    String code = result.optString("code");
                    String info = result.optString("info");
                    Log.d("devlog","devlog getHomeListData shop 1111 ");
                    // Any other code, or a body that is not JSON, leaves the user on this screen
                    // still logged in, with no message shown.
                    if(code.equals("0")) {
                        // Stored user info is cleared before MainActivity starts and before the
                        // go-to-home event is posted, so both happen after the local session data
                        // is gone.
                        LocalUserInfo.getInstance(LocalApplication.getInstance()).cleanSharedPerferences();
                        Intent intent = new Intent();
                        intent.setClass(MineSettingActivity.this, MainActivity.class);
                        startActivity(intent);
                        showToast("退出成功！");
                        // Any subscriber registered on the default EventBus for ActivityEvent
                        // receives this home-navigation event.
                        EventBus.getDefault().post(new ActivityEvent(Constants.eventbus_go_to_home));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure only the overlay is hidden. Nothing is retried and the stored
                // user info is kept.
                Log.d("devlog","devlog getout shop onFailure = " + s.toString());
                rl_progress_layout.setVisibility(View.GONE);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
