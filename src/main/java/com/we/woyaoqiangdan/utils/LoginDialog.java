/*
 * Typed DailDialog whose Builder hands create() a LoginDialog instance; everything shown and every
 * button binding comes from the shared DailDialog.Builder.
 */
package com.we.woyaoqiangdan.utils;

import android.content.Context;

/**
 * 登录和认证提示对话框
 */
public class LoginDialog extends DailDialog {
    public LoginDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DailDialog.Builder<LoginDialog> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected LoginDialog newDialog(Context context, int theme) {
            return new LoginDialog(context, theme);
        }
    }
}
