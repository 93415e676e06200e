package com.example.administrator.woyaoqiangdan.library.internal;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the pulling, release and refreshing labels, plus the last-updated text, drawable and
 * typeface.
 */
public abstract interface ILoadingLayout{

    public abstract void setLastUpdatedLabel(CharSequence label);

    public abstract void setLoadingDrawable(Drawable drawable);

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);

    public abstract void setTextTypeface(Typeface tf);

}
