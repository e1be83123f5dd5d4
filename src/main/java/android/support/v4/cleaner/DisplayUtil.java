package android.support.v4.cleaner;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp/sp 与像素换算, 屏幕宽高.
 * 不带 Context 的方法按系统显示参数换算.
 */
public class DisplayUtil {

    /** dp 转像素 (四舍五入). */
    public static int Ϳ(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** dp 转像素, 保留小数 (用于每帧移动的速度等). */
    public static float Ԩ(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** dp 转像素 (四舍五入). */
    public static int ԩ(Context context, float dp) {
        return (int) (Ԩ(context, dp) + 0.5f);
    }

    /** 屏幕高度 (像素). */
    public static int Ԫ(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 屏幕宽度 (像素). */
    public static int ԫ(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** sp 转像素. */
    public static float ԭ(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
