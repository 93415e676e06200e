/*
 * Callback for a list item click, passing the clicked view and its position.
 */
package com.we.woyaoqiangdan.listener;

import android.view.View;

public interface OnItemClickListener {
    void OnItemClick(View view, int position);
}
