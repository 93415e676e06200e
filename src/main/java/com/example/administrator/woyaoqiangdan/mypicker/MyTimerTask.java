/*
 * Scrolls a LoopView to a target item at a fixed 10 pixels per timer run, then stops the timer and
 * asks for a snap. The gap is measured once, on the first run, from the current selection.
 */
package com.example.administrator.woyaoqiangdan.mypicker;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask
        extends TimerTask
{
  final LoopView loopView;
  final int targetItem;
  final Timer timer;
  float distance;
  float speed;
  MyTimerTask(LoopView loopView, int targetItem, Timer timer)
  {
    this.loopView = loopView;
    this.targetItem = targetItem;
    this.timer = timer;
    this.distance = 2.147484E09F;
    this.speed = 0.0F;
  }
  public final void run()
  {
    // sentinel value: distance not yet initialised
    if (this.distance == 2.147484E09F)
    {
      // E.g. target 3, selection 1, spacing 2 and text height 20 give 80 pixels and speed -1000,
      // so eight runs each add 10 to the offset.
      this.distance =
              (this.targetItem - LoopView.getSelectItem(this.loopView)) * this.loopView.lineSpacingMultiplier * this.loopView.textHeight;
      if (this.targetItem > LoopView.getSelectItem(this.loopView)) {
        this.speed = -1000.0F;
      } else {
        this.speed = 1000.0F;
      }
    }
    if (Math.abs(this.distance) < 1.0F)
    {
      this.timer.cancel();
      this.loopView.handler.sendEmptyMessage(2000);
    }
    else
    {
      int offset = (int)(this.speed * 10.0F / 1000.0F);
      if (Math.abs(this.distance) < Math.abs(offset)) {
        offset = (int)-this.distance;
      }
      this.loopView.totalScrollY -= offset;
      this.distance += offset;
      this.loopView.handler.sendEmptyMessage(1000);
    }
  }
}
