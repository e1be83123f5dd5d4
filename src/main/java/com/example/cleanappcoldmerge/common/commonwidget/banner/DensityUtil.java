/*
 * Two aliases that pass the same context and dp value to one DisplayUtil call and return its int
 * result.
 */
package com.example.cleanappcoldmerge.common.commonwidget.banner;

import android.content.Context;
import android.support.v4.cleaner.DisplayUtil;

/**
 * dp 换算, 由 DisplayUtil 完成.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.ԩ(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.ԩ(context, dp);
    }
}
