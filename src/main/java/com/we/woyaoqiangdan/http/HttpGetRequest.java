/*
 * Fixes the method to GET with no body kind or JSON, so HttpRequest sends params only as the URL's
 * query string.
 */
package com.we.woyaoqiangdan.http;

import android.os.Handler;

import java.util.Map;

/**
 * GET 请求，params 作为查询参数
 */
public class HttpGetRequest extends HttpRequest {
    public HttpGetRequest(String url, Map<String, String> params, Handler handler, boolean log,
                          String authorization, Map<String, String> headers) {
        super("GET", url, params, handler, log, authorization, headers, null, null);
    }
}
