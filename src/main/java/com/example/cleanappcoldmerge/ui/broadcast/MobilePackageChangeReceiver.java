/*
 * Turns package install and removal broadcasts into event-bus posts keyed by string tags, each
 * carrying the package name.
 */
package com.example.cleanappcoldmerge.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.cleaner.RxBus;

/**
 * 应用安装与卸载: 把包名发到事件总线, 软件管理页和杀毒页据此刷新列表.
 */
public class MobilePackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a package: data URI, the scheme-specific part is the bare package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            RxBus.post("action_package_added_tag", packageName);
        } else {
            // Any action other than ADDED lands here and is posted under three separate tags.
            RxBus.post("action_package_removed_tag", packageName);
            RxBus.post("action_package_back_removed_tag", packageName);
            RxBus.post("REMOVE_PACKAGE", packageName);
        }
    }
}
