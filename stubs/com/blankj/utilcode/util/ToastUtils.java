// Stand-in for blankj utilcode's ToastUtils: a short android.widget.Toast.
package com.blankj.utilcode.util;

import android.widget.Toast;

import com.example.cleanappcoldmerge.common.baseapp.BaseApplication;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        showShort(BaseApplication.getAppContext().getText(resId));
    }
}
