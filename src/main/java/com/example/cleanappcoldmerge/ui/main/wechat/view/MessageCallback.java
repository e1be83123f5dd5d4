/*
 * Implemented to receive each Message that CallbackHandler handles.
 */
package com.example.cleanappcoldmerge.ui.main.wechat.view;

import android.os.Message;

public interface MessageCallback {
    void onMessageReceived(Message message);
}
