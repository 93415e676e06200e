/*
 * Stand-in for the Alipay payment SDK (a billing service, not rebuilt here).
 * payV2 answers unpaid (resultStatus 6001) unless a test has called setPaidForTest(true). When paid,
 * it calls the notify_url named in the order string, as the payment service would, so the server
 * can credit the order.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** Only a test's own call may make payments go through. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /**
     * The activity and showPayLoading are ignored here; the real SDK opens its own payment screen.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
            return result;
        }
        Map<String, String> order = new HashMap<>();
        try {
            for (String pair : orderInfo.split("&")) {
                String[] kv = pair.split("=", 2);
                order.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(("out_trade_no=" + order.get("out_trade_no") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            out.close();
            boolean notified = connection.getResponseCode() == 200;
            result.put("resultStatus", notified ? "9000" : "8000");
        } catch (Exception e) {
            result.put("resultStatus", "6002");
            result.put("memo", String.valueOf(e.getMessage()));
        }
        return result;
    }
}
