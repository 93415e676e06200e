/*
 * Callback that reports the position of a selected picker item.
 */
package com.we.woyaoqiangdan.mypicker;

public interface LoopListener {
    void onItemSelect(int position);
}
