/*
 * Read-only message text, set only reflectively since there is no setter.
 */
package com.we.woyaoqiangdan.Entity;

/**
 * 验证码校验的返回
 */
public class LoginBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
