/*
 * Asks the platform to free cache storage by calling PackageManager's hidden freeStorageAndNotify
 * through reflection with the largest possible byte target. Any failure, including a missing
 * method or a refused call, is only logged.
 */
package android.support.v4.cleaner;

import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * 清理各应用记在系统里的缓存: 请系统释放存储 (PackageManager.freeStorageAndNotify, 隐藏接口,
 * 需要 CLEAR_APP_CACHE 权限). 系统不允许时什么也不做.
 */
public class AppCacheCleaner {

    public static void Ϳ() {
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            // Methods are matched by name because the form varies: it takes either two arguments
            // (size, observer) or three with a leading extra argument passed as null. The first
            // match ends the search.
            for (Method method : pm.getClass().getMethods()) {
                if ("freeStorageAndNotify".equals(method.getName())) {
                    Class<?>[] params = method.getParameterTypes();
                    if (params.length == 2) {
                        method.invoke(pm, Long.MAX_VALUE, null);
                    } else if (params.length == 3) {
                        method.invoke(pm, null, Long.MAX_VALUE, null);
                    }
                    return;
                }
            }
        } catch (Throwable t) {
            LogUtil.error("AppCacheCleaner", "freeStorageAndNotify: " + t);
        }
    }
}
