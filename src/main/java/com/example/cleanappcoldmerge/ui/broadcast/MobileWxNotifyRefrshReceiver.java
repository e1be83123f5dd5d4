/*
 * Receives broadcasts without acting on them; refreshAction holds the action string
 * "wx_refresh_action" as a static field.
 */
package com.example.cleanappcoldmerge.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MobileWxNotifyRefrshReceiver extends BroadcastReceiver {
    public static String refreshAction = "wx_refresh_action";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
