/*
 * Mutable holder for the IWXAPI and Tencent SDK handles, filled through setters; the component
 * shares one instance.
 */
package com.we.woyaoqiangdan.dagger;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

/**
 * 保存微信和 QQ 的 API 句柄
 */
public class UserWrapper {
    private IWXAPI iwxapi;
    private Tencent tencent;

    public void setIwxapi(IWXAPI iwxapi) {
        this.iwxapi = iwxapi;
    }

    public void setTencent(Tencent tencent) {
        this.tencent = tencent;
    }
}
