/*
 * Drives a fling on a LoopView: each timer run moves its scroll offset by the current velocity,
 * slows the velocity and posts a redraw, until the speed is low enough to stop the timer and ask
 * for a snap to the nearest item. Fields of the shared LoopView are changed directly from the
 * timer's thread, while drawing goes through its handler.
 */
package com.example.administrator.woyaoqiangdan.mypicker;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask
        extends TimerTask
{
    final LoopView loopView;
    final float initialVelocity;
    final Timer timer;
    float velocity;

    LoopTimerTask(LoopView loopView, float initialVelocity, Timer timer)
    {
        this.loopView = loopView;
        this.initialVelocity = initialVelocity;
        this.timer = timer;
        this.velocity = 2.147484E09F;
    }

    public final void run()
    {
        // sentinel value: velocity not yet initialised
        if (this.velocity == 2.147484E09F) {
            // Clamps the first velocity to at most 2000 either way, e.g. -3500 becomes -2000.
            if (Math.abs(this.initialVelocity) > 2000.0F)
            {
                if (this.initialVelocity > 0.0F) {
                    this.velocity = 2000.0F;
                } else {
                    this.velocity = -2000.0F;
                }
            }
            else {
                this.velocity = this.initialVelocity;
            }
        }
        if ((Math.abs(this.velocity) >= 0.0F) && (Math.abs(this.velocity) <= 20.0F))
        {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(2000);
        }
        else
        {
            // Velocity 2000 moves 20 pixels per run; the int cast drops fractions, so 150 gives 1.
            int offset = (int)(this.velocity * 10.0F / 1000.0F);
            this.loopView.totalScrollY -= offset;
            if (!this.loopView.isLoop)
            {
                // Without looping, reaching either end pins the offset to that end; speed ±40 then
                // decays to ±20 below, so the next run stops and snaps.
                if (this.loopView.totalScrollY <= (int)(-this.loopView.initPosition * (this.loopView.lineSpacingMultiplier * this.loopView.textHeight)))
                {
                    this.velocity = 40.0F;
                    this.loopView.totalScrollY = ((int)(-this.loopView.initPosition * (this.loopView.lineSpacingMultiplier * this.loopView.textHeight)));
                }
                else if (this.loopView.totalScrollY >= (int)((this.loopView.arrayList.size() - 1 - this.loopView.initPosition) * (this.loopView.lineSpacingMultiplier * this.loopView.textHeight)))
                {
                    this.loopView.totalScrollY = ((int)((this.loopView.arrayList.size() - 1 - this.loopView.initPosition) * (this.loopView.lineSpacingMultiplier * this.loopView.textHeight)));
                    this.velocity = -40.0F;
                }
            }
            if (this.velocity < 0.0F) {
                this.velocity += 20.0F;
            } else {
                this.velocity -= 20.0F;
            }
            this.loopView.handler.sendEmptyMessage(1000);
        }
    }
}
