/*
 * FrameLayout that paints a pill-shaped translucent fill across its whole bounds behind its
 * children, tinted from a chosen color.
 */
package com.example.cleanappcoldmerge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 给子视图 (首页加速按钮) 画一圈彩色阴影的容器; 阴影颜色随内存状态变化.
 */
public class MyShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public MyShadowLayout(Context context) {
        this(context, null);
    }

    public MyShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the shadow is never painted.
        setWillNotDraw(false);
        shadowPaint.setStyle(Paint.Style.FILL);
        setShadowColor(0xff1e6fd9);
    }

    public void setShadowColor(int color) {
        // 阴影为按钮颜色的三分之一透明度
        shadowPaint.setColor((color & 0x00ffffff) | 0x55000000);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // A corner radius of half the height rounds the short ends into semicircles.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
        super.onDraw(canvas);
    }
}
