// Stand-in for xUtils 2's HTTP API in stubs/, written from the app's callers.
package com.lidroid.xutils.http.client;

/** Holder of the HttpMethod enum, the only part of this class the app uses. */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
