/*
 * Timer task that animates a fling on LoopView. On the first run it limits the starting velocity
 * to plus or minus 2000. Each run then moves totalScrollY by velocity/100 pixels, cuts the speed
 * by 20, and posts message 1000 so the handler redraws. Once the speed is 20 or less, it cancels
 * its timer and posts 2000 so the view snaps to the nearest item. When looping is off, it pins the
 * scroll at the first or last item and sets a small reverse velocity that ends the fling on the
 * next run.
 */
package com.we.woyaoqiangdan.mypicker;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
    final LoopView loopView;
    final float initialVelocity;
    final Timer timer;
    float velocity;

    LoopTimerTask(LoopView loopView, float initialVelocity, Timer timer) {
        this.loopView = loopView;
        this.initialVelocity = initialVelocity;
        this.timer = timer;
        // Integer.MAX_VALUE is a sentinel meaning "not yet initialised", so the clamp below runs
        // only on the first tick.
        this.velocity = Integer.MAX_VALUE;
    }

    public final void run() {
        if (this.velocity == Integer.MAX_VALUE) {
            if (Math.abs(this.initialVelocity) > 2000.0F) {
                if (this.initialVelocity > 0.0F) {
                    this.velocity = 2000.0F;
                } else {
                    this.velocity = -2000.0F;
                }
            } else {
                this.velocity = this.initialVelocity;
            }
        }

        // Ends the fling: cancelling the timer stops further ticks, and 2000 hands control to
        // snapping.
        if ((Math.abs(this.velocity) >= 0.0F) && (Math.abs(this.velocity) <= 20.0F)) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(2000);
            return;
        }

        // Pixel step per tick; for example, velocity 2000 gives 10*2000/1000 = 20, and velocity
        // -500 gives -5.
        int offset = (int) (10.0F * this.velocity / 1000.0F);
        this.loopView.totalScrollY -= offset;
        if (!this.loopView.isLoop) {
            // Bounds are row offsets from initPosition times the row height (lineSpacingMultiplier
            // * textHeight); for example, initPosition 3 and height 40 put the top bound at -120.
            if (this.loopView.totalScrollY <= (int) (-this.loopView.initPosition * (this.loopView.lineSpacingMultiplier * this.loopView.textHeight))) {
                // 40 decays to 20 below, which meets the stop test on the next run, so hitting an
                // edge ends the fling after one more redraw.
                this.velocity = 40.0F;
                this.loopView.totalScrollY = (int) (-this.loopView.initPosition * (this.loopView.lineSpacingMultiplier * this.loopView.textHeight));
            } else if (this.loopView.totalScrollY >= (int) ((this.loopView.arrayList.size() - 1 - this.loopView.initPosition) * (this.loopView.lineSpacingMultiplier * this.loopView.textHeight))) {
                this.loopView.totalScrollY = (int) ((this.loopView.arrayList.size() - 1 - this.loopView.initPosition) * (this.loopView.lineSpacingMultiplier * this.loopView.textHeight));
                this.velocity = -40.0F;
            }
        }
        // Decays the speed toward zero by 20 per tick, so a clamped 2000 stops after 99 ticks.
        if (this.velocity < 0.0F) {
            this.velocity += 20.0F;
        } else {
            this.velocity -= 20.0F;
        }
        this.loopView.handler.sendEmptyMessage(1000);
    }
}
