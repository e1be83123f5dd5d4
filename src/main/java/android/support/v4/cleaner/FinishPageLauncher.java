/*
 * Opens FinishActivity from other pages with optional extras, or, when called from FinishActivity
 * itself, returns to MobileHomeActivity if its own intent carries key_from_push; every overload
 * ends in the three-argument Ԩ.
 */
package android.support.v4.cleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;

/**
 * 结果页 (FinishActivity) 的进出.
 * 各功能完成后打开结果页; 调用页备好的结果数据 (from, totalSize, key_from_push …) 可一并交给结果页.
 */
public class FinishPageLauncher {

    /** 打开结果页并关闭调用页. */
    public static void Ϳ(Activity activity) {
        // No extras, and the caller is closed.
        Ϳ(activity, null);
    }

    /** 带上调用页备好的结果数据打开结果页, 并关闭调用页. */
    public static void Ϳ(Activity activity, Bundle extras) {
        Ԩ(activity, extras, true);
    }

    /** 见 {@link #Ԩ(Activity, Bundle, boolean)}. */
    public static void Ԩ(Activity activity, boolean closeCaller) {
        Ԩ(activity, null, closeCaller);
    }

    /**
     * 其它页面调用: 打开结果页, closeCaller 为 true 时随后关闭调用页.
     * 结果页自己关闭时调用: 结果数据要求结束后回首页 (key_from_push) 时打开首页, 否则不做什么,
     * 结果页关闭后露出下面的页面.
     */
    public static void Ԩ(Activity activity, Bundle extras, boolean closeCaller) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        if (activity instanceof FinishActivity) {
            Intent own = activity.getIntent();
            // Returning here skips finish, so FinishActivity without the flag is not closed by
            // this call even when closeCaller is true; extras are ignored in this branch.
            if (own == null || !own.getBooleanExtra("key_from_push", false)) {
                return;
            }
            intent.setClass(activity, MobileHomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP removes the pages above an existing home page and delivers
            // the intent to it instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.setClass(activity, FinishActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
        }
        activity.startActivity(intent);
        if (closeCaller) {
            activity.finish();
        }
    }
}
