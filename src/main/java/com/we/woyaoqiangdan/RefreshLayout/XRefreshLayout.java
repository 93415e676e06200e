/*
 * Adds no behaviour to SwipeRefreshLayout; the two constructors let it be created in code or
 * inflated from XML with attributes.
 */
package com.we.woyaoqiangdan.RefreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局
 */
public class XRefreshLayout extends SwipeRefreshLayout {
    public XRefreshLayout(Context context) {
        super(context);
    }

    public XRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
