package com.example.administrator.woyaoqiangdan.mypicker;

/**
 * Receives the position of the selected item.
 */
public abstract interface LoopListener {
    public abstract void onItemSelect(int position);
}
