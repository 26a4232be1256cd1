/*
 * Keeps one lazily created HttpUtils behind a synchronized getInstance, so concurrent first calls
 * still make only one. send logs the method and URL at verbose level through LogM, then hands the
 * request to that HttpUtils, which reports to the callback.
 */
package com.jaltelin.myapplication.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Every request goes through this one shared HttpUtils.
 */
public class XutilsHttpHelper {
    private static XutilsHttpHelper instance;

    private final HttpUtils httpUtils;

    private XutilsHttpHelper() {
        httpUtils = new HttpUtils();
    }

    public static synchronized XutilsHttpHelper getInstance() {
        if (instance == null) {
            instance = new XutilsHttpHelper();
        }
        return instance;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     RequestCallBack<String> callBack) {
        LogM.LOGV("XutilsHttpHelper", "send " + method + " " + url);
        httpUtils.send(method, url, params, callBack);
    }
}
