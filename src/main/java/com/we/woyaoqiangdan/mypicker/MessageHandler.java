/*
 * Handler the picker timer tasks post to: 1000 redraws LoopView, 2000 snaps it to the nearest
 * item, and 3000 calls its onItemSelected; other codes go only to the base handler.
 */
package com.we.woyaoqiangdan.mypicker;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final LoopView loopView;

    MessageHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1000) {
            this.loopView.invalidate();
        }
        if (message.what == 2000) {
            LoopView.snapToNearestItem(loopView);
        } else if (message.what == 3000) {
            loopView.onItemSelected();
        }
        super.handleMessage(message);
    }
}
