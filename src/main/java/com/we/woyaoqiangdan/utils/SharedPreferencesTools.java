/*
 * Wraps the private SharedPreferences file named "data" with typed string and int getters and
 * setters, single and batch string saves, and clearing. getInstance caches the first instance it
 * builds, so the Context from that first call backs every later call. Only apply() in
 * saveStringValueForShared writes asynchronously; every other write waits on commit().
 */
package com.we.woyaoqiangdan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 轻量级数据持久化 配置SharedPreference
 *
 */
public class SharedPreferencesTools {
    /***
     * SharedPreferences的名字
     */
    public static final String SHARED_CONTENT_NAME = "data";
    public static final String CLIENTID = "CLIENT_ID";
    public static final String HTTP_BASE_URL = "HTTP_BASE_URL";
    /***
     * 保存用户登录信息的字段
     */
    public static final String SAVED_USER_LOGIN_MODEL = "USER_LOGIN_MODEL";
    private static SharedPreferencesTools sharedPreferencesToolsInstance = null;
    private SharedPreferences unshuShared = null;
    /**
     * The constructor is public, so instances made outside getInstance are separate from the
     * cached one, though they open the same file.
     */
    public SharedPreferencesTools(Context context){
        if (unshuShared == null)
            this.unshuShared = context.getSharedPreferences(SHARED_CONTENT_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesTools getInstance(Context context) {
        // The check is unsynchronized, so it relies on callers invoking it from a single thread.
        if (sharedPreferencesToolsInstance == null) {
            sharedPreferencesToolsInstance = new SharedPreferencesTools(context);
        }
        return sharedPreferencesToolsInstance;

    }

    /***
     * 简单保存数据到SharedPreferences
     *
     * @param key
     * @param value
     */
    public void saveStringValueForShared(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a later read in
        // this process already sees the value.
        SharedPreferences.Editor editor = unshuShared.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return unshuShared.getString(key, defValue);
    }

    public void setString(String key, String value) {
        unshuShared.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return unshuShared.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        unshuShared.edit().putInt(key, value).commit();
    }

    /**
     * Returns an empty string for a missing key rather than null.
     */
    public String getValue(String key) {
        return unshuShared.getString(key, "");
    }

    /***
     * 保存一组key value 到SharedPreferences
     *
     * @param values
     */
    public void saveStringValuesForShared(Map<String, String> values) {
        // Collects every entry in one editor so the whole map is stored by a single commit; an
        // empty map commits nothing.
        SharedPreferences.Editor editor = unshuShared.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /***
     * 清空SharedPreferences
     */
    public void clear() {
        SharedPreferences.Editor editor = unshuShared.edit();
        editor.clear();
        editor.commit();

    }
}
