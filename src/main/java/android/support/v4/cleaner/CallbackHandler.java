/*
 * Handler that, after default message handling, passes each delivered Message to the
 * MessageCallback set through setCallback; while none is set, messages get only the default
 * handling.
 */
package android.support.v4.cleaner;

import android.os.Handler;
import android.os.Message;

import com.example.cleanappcoldmerge.ui.main.wechat.view.MessageCallback;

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
