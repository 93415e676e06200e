/*
 * Wires a ShareDialog's views to its fields. bind hands the target, finder and source to
 * InnerUnbinder, whose constructor looks up the four share rows and the cancel view, and sends
 * cancel clicks to dismissDialog. unbind clears those fields and the cancel listener. It may run
 * only once, because a second call finds target null and throws.
 */
package com.we.woyaoqiangdan.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.we.woyaoqiangdan.R;

// Generated code from Butter Knife. Do not modify!
public class ShareDialog$$ViewBinder<T extends ShareDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ShareDialog> implements Unbinder {
    protected T target;

    private View view2131624290;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mLlQQ = finder.findRequiredViewAsType(source, R.id.ll_qq, "field 'mLlQQ'", LinearLayout.class);
      target.mLlFriends = finder.findRequiredViewAsType(source, R.id.ll_friends, "field 'mLlFriends'", LinearLayout.class);
      target.mLlCircle = finder.findRequiredViewAsType(source, R.id.ll_circle, "field 'mLlCircle'", LinearLayout.class);
      target.mLlCopy = finder.findRequiredViewAsType(source, R.id.ll_copy, "field 'mLlCopy'", LinearLayout.class);
      // The cancel view is kept in a field so unbind can detach its listener later.
      view2131624290 = finder.findRequiredView(source, R.id.tv_cancel, "method 'dismissDialog'");
      // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap still calls
      // dismissDialog once.
      view2131624290.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.dismissDialog();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLlQQ = null;
      target.mLlFriends = null;
      target.mLlCircle = null;
      target.mLlCopy = null;

      // The listener is removed before the reference is dropped, so the view no longer holds the
      // dialog.
      view2131624290.setOnClickListener(null);
      view2131624290 = null;

      this.target = null;
    }
  }
}
