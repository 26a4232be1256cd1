package com.jaltelin.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jaltelin.myapplication.util.LocalUserInfo;

/**
 * Base of every screen. onCreate sets the layout from buildView and then calls init, so the views
 * can be looked up as soon as super.onCreate returns.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set by isLogin to the stored uid.
     */
    public String uid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildView());
        init();
    }

    /**
     * 布局id
     *
     * @return
     */
    public abstract int buildView();

    /**
     * 初始化数据
     */
    public abstract void init();

    /**
     * Subclasses call this through super.onClick before their own handling; it does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same check as BaseFragment.isLogin: an empty stored uid starts LoginActivity and answers
     * false at once.
     */
    public boolean isLogin() {
        boolean flage = false;
        Log.d("devlog", "devlog isLogin enter");
        uid = LocalUserInfo.getInstance(this).getUserInfo("uid");
        if (uid.trim().equals("")) {
            Log.d("devlog", "devlog isLogin enter start loginact return false");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            flage = false;
        } else {
            Log.d("devlog", "devlog isLogin enter return true");
            flage = true;
        }
        return flage;
    }

    /**
     * 保存登录用户信息. Each value is stored under its own name, the names the readers use.
     */
    public void WriteData(String userPhoto, String username, String uid, String groupid,
                          String groups, String token) {
        LocalUserInfo userInfo = LocalUserInfo.getInstance(this);
        userInfo.setUserInfo("userPhoto", userPhoto);
        userInfo.setUserInfo("username", username);
        userInfo.setUserInfo("uid", uid);
        userInfo.setUserInfo("groupid", groupid);
        userInfo.setUserInfo("groups", groups);
        userInfo.setUserInfo("token", token);
    }
}
