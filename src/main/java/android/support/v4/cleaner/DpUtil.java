/*
 * Named wrappers that hand dp and sp conversion to DisplayUtil. dpToPx and sp2px use the system
 * display metrics, while dp2px uses the given context's metrics and rounds.
 */
package android.support.v4.cleaner;

import android.content.Context;

/**
 * dp/sp 换算, 由 DisplayUtil 完成.
 */
public class DpUtil {

    public static int dpToPx(float dp) {
        return DisplayUtil.Ϳ(dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.ԩ(context, dp);
    }

    public static float sp2px(float sp) {
        return DisplayUtil.ԭ(sp);
    }
}
