/*
 * Stand-in for the QQ sign-in SDK (a sign-in service, not rebuilt here).
 * createInstance hands back a handle holding the app id; no sign-in is possible through it.
 */
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }
}
