/*
 * Supplies the title and the selected and unselected drawable resource ids for one tab.
 */
package com.we.woyaoqiangdan.widget.tablayout.listener;

import android.support.annotation.DrawableRes;

/**
 * CustomTab 的Entity
 */

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();

}
