/*
 * Base for cleaning animation screens. It adds itself to ActivityStack on creation, removes itself
 * on destroy, and swallows the Back and Menu keys. It also gives subclasses two helpers.
 * showSizeText formats one byte count through FileSizeFormatter and splits the result into a value
 * view and a unit view. recordCleanTime hands a timestamp check to BackgroundExecutor.ԩ.
 */
package com.example.cleanappcoldmerge.ui.clear;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.BackgroundExecutor;
import android.support.v4.cleaner.FileSizeFormatter;
import android.view.KeyEvent;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.baseapp.ActivityStack;

/**
 * 清理动画基类
 */

public abstract class CleanBaseAnimationActivity extends Activity {
    public boolean animationDone;
    public boolean exitRequested;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyevent) {
        // Returning true consumes Back and Menu, so neither can leave the screen during the
        // animation; any other key goes to the default handling.
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                return true;

            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keycode, keyevent);
    }

    public void showSizeText(TextView tv, TextView tv_unit, long size) {
        // The size is formatted once, so both views are filled from the same string.
        String sizeStr = FileSizeFormatter.ԫ(size);
        // Either view may be null, and it is then skipped.
        if (tv != null) {
            tv.setText(FileSizeFormatter.ԭ(sizeStr));
        }
        if (tv_unit != null) {
            tv_unit.setText(FileSizeFormatter.Ԭ(sizeStr));
        }
    }

    //记录清理完成时间
    public void recordCleanTime() {
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                // Acts only when more than 180000 ms, three minutes, have passed since the time
                // stored under "mobile_last_send_too_much_memory".
                if (System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("mobile_last_send_too_much_memory") > 180000L) {
                    PreferenceHelper.getStore();
                    LogUtils.d("Zwx CleanAnd...Animation saved the Clean time");
                }
            }
        });

    }
}
