/*
 * Shows a share dialog with four option rows and a cancel view. onCreate inflates the layout,
 * binds the views, then points all four rows at this dialog's onClick. That method passes the
 * clicked view to the listener given at construction, so the caller tells the rows apart by view.
 * Cancel only dismisses the dialog.
 */
package com.we.woyaoqiangdan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.we.woyaoqiangdan.R;

public class ShareDialog extends Dialog implements View.OnClickListener{

    @BindView(R.id.ll_qq)
    LinearLayout mLlQQ;
    @BindView(R.id.ll_friends)
    LinearLayout mLlFriends;
    @BindView(R.id.ll_circle)
    LinearLayout mLlCircle;
    @BindView(R.id.ll_copy)
    LinearLayout mLlCopy;

    private com.we.woyaoqiangdan.listener.OnClickListener listener;

    public ShareDialog(Context context, int theme, com.we.woyaoqiangdan.listener.OnClickListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        //设置监听
        mLlQQ.setOnClickListener(this);
        mLlFriends.setOnClickListener(this);
        mLlCircle.setOnClickListener(this);
        mLlCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.OnClick(v);
    }

    @OnClick(R.id.tv_cancel)
    public void dismissDialog() {
        dismiss();
    }
}
