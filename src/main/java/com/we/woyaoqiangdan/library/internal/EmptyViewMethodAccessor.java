/*
 * Declares two setters that attach an empty-state view: one public, one internal.
 */
package com.we.woyaoqiangdan.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyViewInternal(View emptyView);

	void setEmptyView(View emptyView);
}
