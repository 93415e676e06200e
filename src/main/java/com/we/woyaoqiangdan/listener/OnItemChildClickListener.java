/*
 * Callback for a click on a nested child item, given parent and child positions.
 */
package com.we.woyaoqiangdan.listener;

import android.view.View;

public interface OnItemChildClickListener {
    void OnItemChildClik(View view, int parentPosition, int childPosition);
}
