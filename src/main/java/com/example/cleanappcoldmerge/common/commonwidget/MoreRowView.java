/*
 * Horizontal row built in code: a title text view filled from the rowTitle layout attribute, and a
 * content text view whose text, like the title's color, is set through setters.
 */
package com.example.cleanappcoldmerge.common.commonwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qingli.ds.clear.R;

/**
 * 设置页的一行: 左边标题 (布局属性 rowTitle), 右边说明文字.
 */
public class MoreRowView extends LinearLayout {

    private final TextView titleView;
    private final TextView contentView;

    public MoreRowView(Context context) {
        this(context, null);
    }

    public MoreRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        // Sizes passed to setTextSize(float) are in sp.
        titleView.setTextSize(15);
        contentView = new TextView(context);
        contentView.setTextSize(13);
        contentView.setGravity(Gravity.END);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the content all the space left after the title, so its
        // END gravity puts the text at the row's right edge.
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MoreRowView);
        titleView.setText(a.getString(R.styleable.MoreRowView_rowTitle));
        a.recycle();
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
