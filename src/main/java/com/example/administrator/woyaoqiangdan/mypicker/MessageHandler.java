/*
 * Runs LoopView updates on the handler's thread: timer tasks post message codes here, and each
 * becomes a redraw, a snap or a selection report.
 */
package com.example.administrator.woyaoqiangdan.mypicker;

import android.os.Handler;
import android.os.Message;

final class MessageHandler
        extends Handler
{
    final LoopView loopView;

    MessageHandler(LoopView loopView)
    {
        this.loopView = loopView;
    }

    public final void handleMessage(Message message)
    {
        // 1000 only redraws; 2000 snaps to the nearest item, and 3000 reports the selection.
        if (message.what == 1000) {
            this.loopView.invalidate();
        }
        if (message.what == 2000) {
            LoopView.snapToNearestItem(this.loopView);
        } else if (message.what == 3000) {
            this.loopView.onItemSelected();
        }
        // Every message, handled or not, is also passed on to the base Handler.
        super.handleMessage(message);
    }
}
