/*
 * Decides whether an ad may be shown, and the answer is always false.
 */
package android.support.v4.cleaner;

import android.content.Context;

/**
 * 广告开关的替身: 本版本不展示广告.
 */
public class AppContextHolder {

    public static boolean canShowAd(Context context) {
        return false;
    }
}
