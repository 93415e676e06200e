/*
 * Fixes the method to POST and passes the rest through unchanged; HttpRequest writes JSON when
 * bodyKind is 'json' and form-encoded params otherwise.
 */
package com.we.woyaoqiangdan.http;

import android.os.Handler;

import java.util.Map;

/**
 * POST 请求，bodyKind "json" 发送 json，"form" 发送表单
 */
public class HttpPostRequest extends HttpRequest {
    public HttpPostRequest(String url, Map<String, String> params, Handler handler, boolean log,
                          String authorization, Map<String, String> headers, String bodyKind, String json) {
        super("POST", url, params, handler, log, authorization, headers, bodyKind, json);
    }
}
