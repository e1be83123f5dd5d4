/*
 * Passes each message handled on its looper to the listener given to setListener; with no listener
 * set, a message only gets the base handling.
 */
package com.example.cleanappcoldmerge.ui.main.virus;

import android.os.Handler;
import android.os.Message;

public class ForwardingHandler extends Handler {
    private MessageListener listener;

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }
}
