package com.we.woyaoqiangdan.mypicker;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final LoopView loopView;

    MessageHandler(LoopView loopwheel) {
        this.loopView = loopwheel;
    }

    /**
     * 1000 requests a redraw, 2000 and 3000 call into LoopView, and other codes do nothing here.
     */
    public final void handleMessage(Message paramMessage) {
        if (paramMessage.what == 1000) {
            this.loopView.invalidate();
        }
        if (paramMessage.what == 2000) {
            LoopView.b(loopView);
        } else if (paramMessage.what == 3000) {
            loopView.c();
        }
        super.handleMessage(paramMessage);
    }
}
