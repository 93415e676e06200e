/*
 * Setters for a loading indicator's look: the drawable, the typeface, and the text for last
 * update, pull, release and refreshing states.
 */
package com.example.administrator.woyaoqiangdan.library.internal;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setTextTypeface(Typeface tf);

}
