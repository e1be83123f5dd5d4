package android.support.v4.cleaner;

import android.content.Context;

/**
 * dp/sp 换算, 由 u765 完成.
 */
public class DpUtil {

    public static int dpToPx(float dp) {
        return u765.Ϳ(dp);
    }

    public static int dp2px(Context context, float dp) {
        return u765.ԩ(context, dp);
    }

    public static float sp2px(float sp) {
        return u765.ԭ(sp);
    }
}
