/*
 * Holds no logic beyond DailDialog; the nested Builder exists so that DailDialog.Builder.create()
 * returns a TelephoneDialog with the shared layout and buttons.
 */
package com.we.woyaoqiangdan.utils;

import android.content.Context;

/**
 * 拨打电话对话框
 */
public class TelephoneDialog extends DailDialog {
    public TelephoneDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DailDialog.Builder<TelephoneDialog> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected TelephoneDialog newDialog(Context context, int theme) {
            return new TelephoneDialog(context, theme);
        }
    }
}
