/*
 * Builds a dialog pinned to the bottom of the screen with one wheel of strings, and reports the
 * chosen string with its index, or a cancel. Builder collects the list, start index, title and
 * listener; create() inflates the shared frame through PickerViews, adds a LoopView that fills the
 * wheel row, and wires the confirm and cancel buttons. Each button dismisses the dialog before
 * calling the listener. DatePickerDialog reuses PickerViews for the same frame.
 */
package com.we.woyaoqiangdan.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.we.woyaoqiangdan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从一列文字里选一项的底部对话框
 */
public class DataPickerDialog extends Dialog {

    public DataPickerDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface OnDataSelectedListener {
        void onDataSelected(String item, int position);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        /**
         * Starts as an empty list, so create() without setData gives a wheel with nothing to draw.
         */
        private List<String> data = new ArrayList<>();
        private int selection;
        private String title;
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Keeps the caller's list itself. The wheel gets a copy at create(), while confirm reads
         * this list, so changing it after create() can make the reported item differ from the one
         * shown.
         */
        public Builder setData(List<String> data) {
            this.data = data;
            return this;
        }

        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DataPickerDialog create() {
            final DataPickerDialog dialog = new DataPickerDialog(context, R.style.dialogmy);
            View view = PickerViews.inflate(dialog, title);
            final LoopView loopView = new LoopView(context);
            loopView.setArrayList(data);
            // setPosition clamps into the list, so a selection of 9 on a three-item list starts at
            // index 2, and a negative one starts at 0.
            loopView.setPosition(selection);
            ((LinearLayout) view.findViewById(R.id.ll_wheels)).addView(loopView,
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        // The index under the wheel's center line at click time, clamped to the
                        // wheel's list range.
                        int position = LoopView.getSelectItem(loopView);
                        listener.onDataSelected(data.get(position), position);
                    }
                }
            });
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            return dialog;
        }
    }

    /**
     * 两个选择对话框共用的外框：标题栏（取消、标题、确定）加一排滚轮，贴在屏幕底部
     */
    static class PickerViews {
        static View inflate(Dialog dialog, String title) {
            // Inflated with no parent, so the window size is set explicitly below: full width,
            // content height, anchored to the bottom edge.
            View view = View.inflate(dialog.getContext(), R.layout.dialog_picker, null);
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
            dialog.setContentView(view);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return view;
        }
    }
}
