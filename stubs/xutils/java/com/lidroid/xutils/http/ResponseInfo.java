// Stand-in for xUtils 2's HTTP API in stubs/, written from the app's callers.
package com.lidroid.xutils.http;

/** What RequestCallBack.onSuccess receives; the app reads only {@link #result}. */
public class ResponseInfo<T> {

    /** The response body. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
