package com.jaltelin.myapplication.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储的用户信息. One SharedPreferences file of String values; a key never set reads as "".
 */
public class LocalUserInfo {
    private static final String PREFS_NAME = "local_user_info";

    private static LocalUserInfo instance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private LocalUserInfo(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The instance is bound to the application context; a new application (a new process, or a
     * new test) gets a new instance.
     */
    public static synchronized LocalUserInfo getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (instance == null || instance.mContext != appContext) {
            instance = new LocalUserInfo(appContext);
        }
        return instance;
    }

    public String getUserInfo(String key) {
        return mPreferences.getString(key, "");
    }

    public void setUserInfo(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Removes every stored value.
     */
    public void cleanSharedPerferences() {
        mPreferences.edit().clear().apply();
    }
}
