package com.we.woyaoqiangdan.mypicker;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
    final LoopView loopView;
    final int targetIndex;
    final Timer timer;
    float remaining;
    float speed;

    MyTimerTask(LoopView loopview, int paramInt, Timer paramTimer) {
        this.loopView = loopview;
        this.targetIndex = paramInt;
        this.timer = paramTimer;
        // Sentinel: the first run computes the distance from the current selection.
        this.remaining = 2.14748365E9F;
        this.speed = 0.0F;
    }

    public final void run() {
        if (this.remaining == 2.14748365E9F) {
            // Index difference times l times h; for example, a difference of 2 with l*h of 40
            // gives 80.
            this.remaining = ((this.targetIndex - LoopView.getSelectItem(this.loopView)) * this.loopView.l * this.loopView.h);

            if (this.targetIndex > LoopView.getSelectItem(this.loopView)) {
                // Fixed speed, 10 units per tick, with the sign opposite to the remaining
                // distance.
                this.speed = -1000.0F;
            } else {
                this.speed = 1000.0F;
            }
        }

        // Stop once within one unit of the target.
        if (Math.abs(this.remaining) < 1.0F) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int n = (int) (10.0F * this.speed / 1000.0F);
        // Shorten the last step so the scroll lands exactly on the target.
        if (Math.abs(this.remaining) < Math.abs(n)) {
            n = (int) -this.remaining;
        }
        this.loopView.totalScrollY -= n;
        this.remaining = (this.remaining + n);
        this.loopView.handler.sendEmptyMessage(1000);
    }
}
