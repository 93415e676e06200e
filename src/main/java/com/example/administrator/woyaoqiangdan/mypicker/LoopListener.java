/*
 * Callback that receives the position of an item once selected.
 */
package com.example.administrator.woyaoqiangdan.mypicker;

public interface LoopListener {
    void onItemSelect(int position);
}
