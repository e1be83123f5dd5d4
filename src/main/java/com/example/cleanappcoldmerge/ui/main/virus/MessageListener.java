/*
 * Callback through which ForwardingHandler hands each received message to its owner.
 */
package com.example.cleanappcoldmerge.ui.main.virus;

import android.os.Message;

public interface MessageListener {
    void onMessage(Message message);
}
