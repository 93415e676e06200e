/*
 * A DailDialog type whose Builder only supplies the concrete class to newDialog; title, message,
 * buttons, style and layout all come from DailDialog.Builder.create().
 */
package com.we.woyaoqiangdan.utils;

import android.content.Context;

/**
 * 注销确认对话框
 */
public class CustomDialog extends DailDialog {
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DailDialog.Builder<CustomDialog> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected CustomDialog newDialog(Context context, int theme) {
            return new CustomDialog(context, theme);
        }
    }
}
