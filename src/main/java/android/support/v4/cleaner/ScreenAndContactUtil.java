/*
 * Reads the screen width and height in pixels from the display metrics of the resources. Also
 * validates phone, email and ԫ inputs against precompiled patterns after trimming them.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.regex.Pattern;

/**
 * 屏幕尺寸和联系方式校验.
 */
public class ScreenAndContactUtil {

    /**
     * Eleven digits, the first being 1 and the second 3 to 9: "13800000000" matches and
     * "12800000000" does not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

    /**
     * 屏幕宽度 (px).
     */
    public static int Ϳ(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度 (px).
     */
    public static int Ԩ(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 是否为手机号码 (11 位, 1 开头).
     */
    public static boolean ԩ(String text) {
        // Null or empty text returns false before any matching. Surrounding spaces are trimmed, so
        // " 13800000000 " passes.
        return !TextUtils.isEmpty(text) && PHONE.matcher(text.trim()).matches();
    }

    /**
     * 是否为邮箱地址.
     */
    public static boolean Ԫ(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text.trim()).matches();
    }

    /**
     * 是否为 QQ 号 (5 到 11 位数字, 不以 0 开头).
     */
    public static boolean ԫ(String text) {
        return !TextUtils.isEmpty(text) && QQ.matcher(text.trim()).matches();
    }
}
