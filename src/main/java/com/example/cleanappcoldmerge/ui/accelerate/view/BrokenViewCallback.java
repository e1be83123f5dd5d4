package com.example.cleanappcoldmerge.ui.accelerate.view;

import android.view.View;

/**
 * BrokenView 的碎裂进度回调
 */
public interface BrokenViewCallback {

    /** 碎片落完 */
    void onFinished(View view);

    /** 碎裂中途结束 */
    void onCancelled(View view);

    /** 原视图已隐藏, 只剩碎片 */
    void onHidden(View view);
}
