/*
 * View side of a home-list contract that receives the loaded list data as one string.
 */
package com.we.woyaoqiangdan.mvp.home;

public interface HomeListView {
    void loadHomeList(String data);
}
