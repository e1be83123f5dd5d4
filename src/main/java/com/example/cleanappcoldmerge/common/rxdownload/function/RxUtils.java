/*
 * Static helpers for the download code: quietly disposing an RxJava subscription, testing for
 * empty strings, and logging under the RxDownload tag.
 */
package com.example.cleanappcoldmerge.common.rxdownload.function;

import io.reactivex.disposables.Disposable;
import android.text.TextUtils;
import android.util.Log;

public class RxUtils {
    /**
     * Gates logInfo only; logError ignores it.
     */
    private static boolean debug = false;//默认不开启

    /**
     * 切断链接
     */
    public static void disposeQuietly(Disposable disposable) {
        // Skipping null or already disposed subscriptions lets callers call this repeatedly
        // without harm.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmptyString(String str) {
        return TextUtils.isEmpty(str);
    }


    /**
     * 信息
     */
    public static void logInfo(String info) {
        // Null or empty text is dropped, and so is every message while debug is false.
        if (!isEmptyString(info) && debug) {
            Log.i("RxDownload", info);
        }
    }

    /**
     * 错误
     */
    public static void logError(Throwable throwable) {
        Log.w("RxDownload", throwable);
    }

}
