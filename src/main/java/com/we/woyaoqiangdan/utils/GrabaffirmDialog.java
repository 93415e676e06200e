/*
 * Adds only a type to DailDialog: create() on its Builder yields a GrabaffirmDialog built with the
 * shared common layout, dialog style and two-button wiring.
 */
package com.we.woyaoqiangdan.utils;

import android.content.Context;

/**
 * 抢单确认对话框
 */
public class GrabaffirmDialog extends DailDialog {
    public GrabaffirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DailDialog.Builder<GrabaffirmDialog> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected GrabaffirmDialog newDialog(Context context, int theme) {
            return new GrabaffirmDialog(context, theme);
        }
    }
}
