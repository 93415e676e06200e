/*
 * Single-method callback that takes a content view, an int position and an int id for a selection.
 */
package com.we.woyaoqiangdan.DropDownMenu;

import android.view.View;

public  interface OnMenuSelectedListener {
    void onSelected(View contentView, int position, int id);
}
