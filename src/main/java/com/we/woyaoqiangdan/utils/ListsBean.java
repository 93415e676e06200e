package com.we.woyaoqiangdan.utils;

import com.we.woyaoqiangdan.Entity.MyListsBean;

/**
 * 首页抢单列表的一条单子，字段与 MyListsBean 相同。
 */
public class ListsBean extends MyListsBean {
}
