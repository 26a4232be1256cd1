// Stand-in for xUtils 2's HTTP API in stubs/, written from the app's callers.
package com.lidroid.xutils.exception;

/** Passed to RequestCallBack.onFailure for a non-2xx status or an IO error. */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
