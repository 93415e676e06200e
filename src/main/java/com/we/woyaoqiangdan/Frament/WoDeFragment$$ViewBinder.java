/*
 * Binds WoDeFragment's views for ButterKnife. bind returns an InnerUnbinder whose constructor
 * finds the question and rule rows in the source, stores the question row in the target's mRlQuest
 * field, and attaches click listeners that call the target's nactiveActionQuest and
 * nactiveActionRule. DebouncingOnClickListener filters repeated clicks that arrive in quick
 * succession. unbind later detaches both listeners and clears every reference set here.
 */
package com.we.woyaoqiangdan.Frament;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.we.woyaoqiangdan.R;

public class WoDeFragment$$ViewBinder<T extends WoDeFragment>
implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<T>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends WoDeFragment>
    implements Unbinder {
        /**
         * Views are kept so unbind can remove their listeners after the target's fields are
         * cleared.
         */
        private View questView;
        private View ruleView;
        protected T target;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredView throws if the id is not found in source; the description string
            // only feeds that error message.
            View view = finder.findRequiredView(source, R.id.rel_quest, "field 'mRlQuest' and method 'nactiveActionQuest'");
            target.mRlQuest = (RelativeLayout)finder.castView(view, R.id.rel_quest, "field 'mRlQuest'");
            this.questView = view;
            view.setOnClickListener(new DebouncingOnClickListener(){

                @Override
                public void doClick(View view) {
                    target.nactiveActionQuest();
                }
            });
            // The rule row has no target field, so only its listener is wired and remembered.
            view = finder.findRequiredView(source, R.id.rel_rule, "method 'nactiveActionRule'");
            this.ruleView = view;
            view.setOnClickListener(new DebouncingOnClickListener(){

                @Override
                public void doClick(View view) {
                    target.nactiveActionRule();
                }
            });
        }

        @Override
        public void unbind() {
            // target is nulled last, so a second unbind throws instead of touching the views
            // again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target.mRlQuest = null;
            this.questView.setOnClickListener(null);
            this.questView = null;
            this.ruleView.setOnClickListener(null);
            this.ruleView = null;
            this.target = null;
        }
    }

}
