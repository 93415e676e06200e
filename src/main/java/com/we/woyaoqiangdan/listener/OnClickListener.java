/*
 * App-level click callback, separate from Android's View.OnClickListener, that receives the
 * clicked view.
 */
package com.we.woyaoqiangdan.listener;

import android.view.View;

public interface OnClickListener {
    void OnClick(View view);
}
