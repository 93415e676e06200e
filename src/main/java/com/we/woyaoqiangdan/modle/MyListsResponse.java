/*
 * Wraps a list of MyListsBean entries behind a plain getter and setter; the list is null until
 * set, and the getter returns the same reference it was given.
 */
package com.we.woyaoqiangdan.modle;

import com.we.woyaoqiangdan.Entity.MyListsBean;

import java.util.List;

public class MyListsResponse {

    private List<MyListsBean> myListsBean;

    public void setMyListsBean(List<MyListsBean> myListsBean)
    {
        this.myListsBean = myListsBean;
    }
    public List<MyListsBean> getMyListsBean()
    {
        return myListsBean;
    }
}
