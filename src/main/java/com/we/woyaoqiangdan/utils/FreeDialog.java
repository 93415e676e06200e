/*
 * Subclass of DailDialog with no behavior of its own; its Builder creates a FreeDialog and relies
 * on DailDialog.Builder for layout, text and buttons.
 */
package com.we.woyaoqiangdan.utils;

import android.content.Context;

/**
 * 免费抢单确认和重新登录对话框
 */
public class FreeDialog extends DailDialog {
    public FreeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DailDialog.Builder<FreeDialog> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected FreeDialog newDialog(Context context, int theme) {
            return new FreeDialog(context, theme);
        }
    }
}
