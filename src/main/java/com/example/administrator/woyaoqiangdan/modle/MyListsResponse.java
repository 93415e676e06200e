/*
 * Holds the list of MyListsBean items from a list response; the field stays null until the setter
 * is called.
 */
package com.example.administrator.woyaoqiangdan.modle;

import com.example.administrator.woyaoqiangdan.Entity.MyListsBean;

import java.util.List;

//我的列表

public class MyListsResponse {

    private List<MyListsBean> myListsBean;

    public void setMyListsBean(List<MyListsBean> myListsBean) {
        this.myListsBean = myListsBean;
    }

    public List<MyListsBean> getMyListsBean() {
        return myListsBean;
    }

}
