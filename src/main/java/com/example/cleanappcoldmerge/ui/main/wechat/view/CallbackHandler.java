/*
 * Forwards every Message this Handler receives to the MessageCallback set through setCallback,
 * after the default handling; while no callback is set, messages are simply dropped.
 */
package com.example.cleanappcoldmerge.ui.main.wechat.view;

import android.os.Handler;
import android.os.Message;

public class CallbackHandler extends Handler {
    private MessageCallback callback;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (callback != null) {
            callback.onMessageReceived(msg);
        }
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }
}
