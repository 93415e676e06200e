/*
 * Another DailDialog subclass: its Builder overrides newDialog to return a SufficientDialog, and
 * DailDialog.Builder.create() then fills in the title, message and buttons.
 */
package com.we.woyaoqiangdan.utils;

import android.content.Context;

/**
 * 跟单失败确认对话框
 */
public class SufficientDialog extends DailDialog {
    public SufficientDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DailDialog.Builder<SufficientDialog> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected SufficientDialog newDialog(Context context, int theme) {
            return new SufficientDialog(context, theme);
        }
    }
}
