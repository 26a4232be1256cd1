// Stand-in for xUtils 2's HTTP API in stubs/, written from the app's callers.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Headers, query-string parameters and body parameters of one request, each kept in the order
 * added. A body parameter holds either a String or a File; any File makes a POST multipart.
 */
public class RequestParams {

    /** One name/value pair; value is a String or, for body parameters, possibly a File. */
    public static final class Param {
        public final String name;
        public final Object value;

        Param(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    private final String charset;
    private final List<Param> headers = new ArrayList<>();
    private final List<Param> queryParams = new ArrayList<>();
    private final List<Param> bodyParams = new ArrayList<>();

    public RequestParams() {
        this("UTF-8");
    }

    /** charset is used to URL-encode parameter names and values. */
    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addHeader(String name, String value) {
        headers.add(new Param(name, value));
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new Param(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Param(name, value));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Param(name, file));
    }

    public String getCharset() {
        return charset;
    }

    public List<Param> getHeaders() {
        return headers;
    }

    public List<Param> getQueryStringParams() {
        return queryParams;
    }

    public List<Param> getBodyParams() {
        return bodyParams;
    }
}
