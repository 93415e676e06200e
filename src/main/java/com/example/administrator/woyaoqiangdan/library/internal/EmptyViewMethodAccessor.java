/*
 * Two ways to set a view's empty view, one marked internal.
 */
package com.example.administrator.woyaoqiangdan.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyViewInternal(View emptyView);

    public void setEmptyView(View emptyView);

}
