/*
 * ViewPager subclass with no added behaviour; the two constructors allow creation in code or
 * inflation from XML.
 */
package com.we.woyaoqiangdan.ViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页和我的单子用的 ViewPager
 */
public class CanBeanScollViewPager extends ViewPager {

    public CanBeanScollViewPager(Context context) {
        super(context);
    }

    public CanBeanScollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
