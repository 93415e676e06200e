/*
 * Receives a tab position on first selection or on reselection.
 */
package com.we.woyaoqiangdan.widget.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
