/*
 * Passes only the two common constructors through to the library's AutofitTextView, so layouts can
 * refer to this package's class while the library shrinks the text.
 */
package com.we.woyaoqiangdan.widget.autofittextview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文字自动缩小以适应宽度的 TextView（由 me.grantland:autofittextview 实现）
 */
public class AutofitTextView extends me.grantland.widget.AutofitTextView {
    public AutofitTextView(Context context) {
        super(context);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
