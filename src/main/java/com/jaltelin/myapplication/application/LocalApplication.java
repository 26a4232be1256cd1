/*
 * Application subclass that publishes itself and its context through static fields once Android
 * calls onCreate, and exposes two shared mutable strings. getParams_2 builds xUtils request
 * parameters carrying JSON Accept, token and uid headers, reading the token and uid through
 * LocalUserInfo with the stored context, so it works only after onCreate has run.
 */
package com.jaltelin.myapplication.application;

import android.app.Application;
import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.jaltelin.myapplication.util.LocalUserInfo;

import javax.net.ssl.SSLContext;

/**
 * 全局变量类
 */
public class LocalApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null if called before the application is created.
     */
    private static LocalApplication instance;
    public String floor;
    public static Context applicationContext;
    public String titleName;
    private static SSLContext mSSLContext = null;

    public static LocalApplication getInstance() {
        return instance;
    }

    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        instance = this;
    }

    /**
     * Reads token and uid fresh on each call, so a new login is picked up without rebuilding
     * anything; the charset is given as UTF-8.
     */
    public RequestParams getParams_2() {
        String key_token = LocalUserInfo.getInstance(applicationContext).getUserInfo(
                "token");
        String key_uid = LocalUserInfo.getInstance(applicationContext).getUserInfo(
                "uid");
        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("Accept", "application/json");
        params.addHeader("token", key_token);
        params.addHeader("uid", key_uid);
        return params;
    }

}
