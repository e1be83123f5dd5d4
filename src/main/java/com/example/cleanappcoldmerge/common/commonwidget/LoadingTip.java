/*
 * Vertical, centered layout built in code from a progress spinner and a text label, and
 * setLoadingTip shows it for the loading status and hides it for finish.
 */
package com.example.cleanappcoldmerge.common.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qingli.ds.clear.R;

/**
 * 加载提示: 加载中显示转圈和 "加载中", 加载完成后隐藏.
 */
public class LoadingTip extends LinearLayout {

    public enum LoadStatus {
        loading, finish
    }

    public LoadingTip(Context context) {
        this(context, null);
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.loading_tip);
        addView(text);
    }

    public void setLoadingTip(LoadStatus status) {
        // GONE rather than INVISIBLE, so the hidden tip takes no space in its parent layout.
        setVisibility(status == LoadStatus.loading ? VISIBLE : GONE);
    }
}
