/*
 * Runs one HTTP call on its own thread and hands the result to a Handler. run builds the target
 * URL or request body from method and bodyKind, sets timeouts and headers, writes the body and
 * reads the status and reply text. It then sends a Message whose what is the status and whose obj
 * is the text. An IOException on that path replaces them with HTTP_ERROR_CODE and the exception
 * message, and as a Thread each instance can be started only once.
 */
package com.we.woyaoqiangdan.http;

import android.os.Handler;
import android.util.Log;

import com.we.woyaoqiangdan.utils.GoByFrameWorkContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 在子线程里发一个 HTTP 请求，结果以 Message 交给 handler：what 是状态码，obj 是返回的文本。
 * 连不上服务器时 what 为 GoByFrameWorkContext.HTTP_ERROR_CODE。
 */
public class HttpRequest extends Thread {
    private static final String TAG = "HttpRequest";
    /**
     * Milliseconds, applied separately to connecting and to reading, so a slow server can take
     * longer than 15 s in total.
     */
    private static final int TIMEOUT = 15000;

    private final String method;
    private final String url;
    private final Map<String, String> params;
    private final Handler handler;
    private final boolean log;
    private final String authorization;
    private final Map<String, String> headers;
    private final String bodyKind;
    private final String json;

    /**
     * @param log           是否在日志里打印请求和返回
     * @param authorization Authorization 头，为空时不发
     * @param headers       其他请求头，可为 null
     * @param bodyKind      "json" 发送 json，"form" 发送表单编码的 params；GET 不用
     */
    protected HttpRequest(String method, String url, Map<String, String> params, Handler handler, boolean log,
                          String authorization, Map<String, String> headers, String bodyKind, String json) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.handler = handler;
        this.log = log;
        this.authorization = authorization;
        this.headers = headers;
        this.bodyKind = bodyKind;
        this.json = json;
    }

    @Override
    public void run() {
        int code;
        String text;
        try {
            String target = url;
            byte[] body = null;
            String contentType = null;
            if ("GET".equals(method)) {
                String query = encode(params);
                // For example, url 'a?x=1' with params {p=0} becomes 'a?x=1&p=0'; with null or
                // empty params the URL stays unchanged.
                if (!query.isEmpty()) {
                    target += (url.contains("?") ? "&" : "?") + query;
                }
            } else if ("json".equals(bodyKind)) {
                body = json.getBytes("UTF-8");
                contentType = "application/json;charset=UTF-8";
            } else {
                body = encode(params).getBytes("UTF-8");
                contentType = "application/x-www-form-urlencoded;charset=UTF-8";
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setHostnameVerifier(new MyHostnameVerifier());
            }
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // A null or empty authorization sends no Authorization header.
            if (authorization != null && !authorization.isEmpty()) {
                connection.setRequestProperty("Authorization", authorization);
            }
            if (headers != null) {
                // Applied after Authorization, and setRequestProperty replaces an existing value,
                // so an 'Authorization' entry here overrides it.
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                // Set after the custom headers, so it wins over any Content-Type passed in
                // headers.
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            code = connection.getResponseCode();
            // For statuses of 400 and above the text comes from the error stream, which may be
            // null; a 404 with no body therefore gives what 404 and obj ''.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            text = in == null ? "" : InputStreamTools.covert2String(in);
            connection.disconnect();
        } catch (IOException e) {
            code = GoByFrameWorkContext.HTTP_ERROR_CODE;
            // getMessage can be null, and String.valueOf then gives the text 'null' instead of
            // failing.
            text = String.valueOf(e.getMessage());
        }
        if (log) {
            // Logs the URL as passed, without the appended query.
            Log.i(TAG, method + " " + url + " -> " + code + " " + text);
        }
        // The Message is handled on the Handler's own thread, so handlers created on the main
        // thread may update views.
        handler.sendMessage(handler.obtainMessage(code, text));
    }

    /**
     * Joins URL-encoded key=value pairs with '&' in the map's iteration order. A null value
     * becomes empty and a null map gives an empty string; for example {a='x y'} gives 'a=x+y'.
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }
}
