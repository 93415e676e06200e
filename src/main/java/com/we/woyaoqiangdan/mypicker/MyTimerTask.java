/*
 * Timer task that scrolls LoopView to a target item at a fixed rate. On the first run it converts
 * the index gap into a pixel distance and picks a speed of plus or minus 1000. Each run moves
 * totalScrollY by 10 pixels, or by what remains if that is smaller, and posts 1000 to redraw. Once
 * less than one pixel remains, it cancels its timer and posts 2000 to snap.
 */
package com.we.woyaoqiangdan.mypicker;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
    final LoopView loopView;
    final int targetIndex;
    final Timer timer;
    float remaining;
    float speed;

    MyTimerTask(LoopView loopView, int targetIndex, Timer timer) {
        this.loopView = loopView;
        this.targetIndex = targetIndex;
        this.timer = timer;
        // The MAX_VALUE sentinel defers the distance calculation to the first run, when the
        // current selection is read.
        this.remaining = Integer.MAX_VALUE;
        this.speed = 0.0F;
    }

    public final void run() {
        if (this.remaining == Integer.MAX_VALUE) {
            // Index difference times the row height; for example, a difference of 2 with a row
            // height of 40 gives 80.
            this.remaining = (this.targetIndex - LoopView.getSelectItem(this.loopView)) * this.loopView.lineSpacingMultiplier * this.loopView.textHeight;

            if (this.targetIndex > LoopView.getSelectItem(this.loopView)) {
                this.speed = -1000.0F;
            } else {
                this.speed = 1000.0F;
            }
        }

        if (Math.abs(this.remaining) < 1.0F) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int offset = (int) (10.0F * this.speed / 1000.0F);
        // Shortens the last step so it never overshoots; for example, with 7 remaining and offset
        // -10, the offset becomes -7 and remaining becomes 0.
        if (Math.abs(this.remaining) < Math.abs(offset)) {
            offset = (int) -this.remaining;
        }
        this.loopView.totalScrollY -= offset;
        this.remaining += offset;
        this.loopView.handler.sendEmptyMessage(1000);
    }
}
