/*
 * Dialog subclass of DailDialog built through a Builder. The Builder collects texts, listeners and
 * an optional content view, then create() inflates dlg_feedback and fills it. The negative text
 * and listener go to tv_know, which is hidden when no negative text is set. The message goes to
 * the message view; only when there is no message does the custom content view replace the
 * children of the content container.
 */
package com.we.woyaoqiangdan.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FreeBackDialog extends DailDialog {
    /**
     * Theme constructor; create() uses it with the mydialog style.
     */
    public FreeBackDialog(Context context, int theme) {
        super(context, theme);
    }

    public FreeBackDialog(Context context) {
        super(context);
    }

    /**
     * Setters only store values and return this for chaining, so their order does not matter and a
     * later call overwrites an earlier one; nothing is inflated until create().
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        /**
         * Listener type takes the dialog and a button constant, matching the two-argument call
         * made in create().
         */
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        /**
         * The context is used for resource text lookups in the int overloads and for the layout
         * inflater in create().
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // Expects plain string resources, because the CharSequence from getText is cast to
            // String.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         * If a message is set, the contentView is not
         * added to the Dialog...
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            // Resolves the resource text immediately, under the same String cast rule as
            // setMessage(int).
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            // Resource text is looked up now, so a later setNegativeButton call with a String
            // replaces it completely.
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom Dialog 创建一个自定义的Dialog
         */
        public FreeBackDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final so the anonymous click listener below can capture it and pass it to
            // the negative listener.
            final FreeBackDialog dialog = new FreeBackDialog(context,
                    com.we.woyaoqiangdan.R.style.mydialog);// 创建自定义样式dialog
            dialog.setCanceledOnTouchOutside(false);// 外部点击无效
            View layout = inflater.inflate(com.we.woyaoqiangdan.R.layout.dlg_feedback, null);


            // Attaches the layout at full width and wrapped height; the setContentView call at the
            // end of create() then installs this same view as the dialog's content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置中间的按钮
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(com.we.woyaoqiangdan.R.id.tv_know))
                        .setText(negativeButtonText);
                // With no listener, tv_know still shows its text, but no click handler is attached
                // here; with one, a click reports this dialog and BUTTON_NEGATIVE.
                if (negativeButtonClickListener != null) {
                    ((TextView) layout.findViewById(com.we.woyaoqiangdan.R.id.tv_know))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no negative button text provided,
                // remove the button entirely...
                layout.findViewById(com.we.woyaoqiangdan.R.id.tv_know).setVisibility(View.GONE);

            }

            // set the message
            if (message != null) {
                ((TextView) layout.findViewById(com.we.woyaoqiangdan.R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(com.we.woyaoqiangdan.R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(com.we.woyaoqiangdan.R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // By now the body holds either the message text or, when no message was set, the
            // custom content view; if both are null the inflated layout is left unchanged.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
