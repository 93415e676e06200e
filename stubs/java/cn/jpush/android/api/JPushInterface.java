/*
 * Stand-in for the JPush push-notification SDK, which no registry reachable here serves.
 * It only records the calls MyApplication makes; no push channel is opened.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static Context context;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
