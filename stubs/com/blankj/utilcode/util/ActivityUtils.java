// Stand-in for blankj utilcode's ActivityUtils: starts an activity from the top page with the given transition.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.cleanappcoldmerge.common.baseapp.ActivityStack;
import com.example.cleanappcoldmerge.common.baseapp.BaseApplication;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Intent intent, int enterAnim, int exitAnim) {
        Activity top = ActivityStack.getInstance().currentActivity();
        if (top != null && !top.isFinishing()) {
            top.startActivity(intent);
            top.overridePendingTransition(enterAnim, exitAnim);
        } else {
            Context context = BaseApplication.getAppContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
