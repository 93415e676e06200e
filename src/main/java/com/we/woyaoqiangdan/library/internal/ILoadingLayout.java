/*
 * Declares the setters a loading layout exposes for its pull, release and refreshing labels,
 * last-updated label, text typeface and loading drawable.
 */
package com.we.woyaoqiangdan.library.internal;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 自定义头包含的接口类
 */
public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setTextTypeface(Typeface tf);

	void setLoadingDrawable(Drawable imageDrawable);

	void setLastUpdatedLabel(CharSequence label);
}
