/*
 * Passes tag and message straight to Android's Log, at verbose or info level.
 */
package com.jaltelin.myapplication.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogM {

    public static void LOGV(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void LOGI(String tag, String msg) {
        Log.i(tag, msg);
    }
}
