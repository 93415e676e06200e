/*
 * Base dialog plus a generic builder for dialogs with a title, a message and up to two buttons.
 * Each subclass's Builder only overrides newDialog. create() makes the dialog in the mydialog
 * style, blocks closing by an outside tap, inflates the common layout, fills the texts, binds or
 * hides each button and sets the content view. The caller then shows the dialog.
 */
package com.we.woyaoqiangdan.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.we.woyaoqiangdan.R;

/**
 * 自定义对话框的基类；Builder 是标题、内容和两个按钮的对话框共用的构建器。
 */
public class DailDialog extends Dialog {
    public DailDialog(Context context, int theme) {
        super(context, theme);
    }

    public DailDialog(Context context) {
        super(context);
    }

    /**
     * The type parameter D lets create() return the subclass type. The setters return Builder<D>,
     * so chained calls keep it.
     */
    public abstract static class Builder<D extends DailDialog> {
        private final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<D> setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder<D> setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder<D> setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder<D> setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Hook for subclasses: CustomDialog.Builder, for one, returns new CustomDialog(context,
         * theme).
         */
        protected abstract D newDialog(Context context, int theme);

        /**
         * 创建对话框，由调用者 show()
         */
        public D create() {
            D dialog = newDialog(context, R.style.mydialog);
            // Only outside taps are blocked; the back key can still cancel the dialog.
            dialog.setCanceledOnTouchOutside(false);
            View layout = LayoutInflater.from(context).inflate(R.layout.dlg_common, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            bindButton(dialog, (TextView) layout.findViewById(R.id.negativeButton),
                    negativeButtonText, negativeButtonClickListener, BUTTON_NEGATIVE);
            bindButton(dialog, (TextView) layout.findViewById(R.id.positiveButton),
                    positiveButtonText, positiveButtonClickListener, BUTTON_POSITIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Null text hides the button. Text with a null listener shows a button that does nothing,
         * and no button dismisses the dialog unless its listener does.
         */
        private void bindButton(final D dialog, TextView button, String text,
                                final OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            if (listener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // which is DialogInterface's BUTTON_POSITIVE or BUTTON_NEGATIVE, so one
                        // listener can serve both buttons.
                        listener.onClick(dialog, which);
                    }
                });
            }
        }
    }
}
