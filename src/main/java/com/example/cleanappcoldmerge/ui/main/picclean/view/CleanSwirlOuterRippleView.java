/*
 * Draws one filled circle, white at roughly 25% opacity (alpha 0x40), centred in the view with a
 * radius of 70% of its half-width. onSizeChanged stores the centre and radius and onDraw reads
 * them, so the circle changes only when the view is resized.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 波纹效果
 */
public class CleanSwirlOuterRippleView extends View {
    private final String TAG = getClass().getSimpleName();

    /**
     * ripplePaint is the only paint onDraw uses.
     */
    Paint ripplePaint;
    Paint backPaint;
    float radius;
    float centerX;
    float centerY;
    int color = Color.parseColor("#40FFFFFF");

    private void initPaints() {
        ripplePaint = new Paint();
        ripplePaint.setColor(color);
        ripplePaint.setAntiAlias(true);

        backPaint = new Paint();
        backPaint.setAntiAlias(false);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // initPaint
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Translating to the centre lets the circle be drawn at the origin.
        canvas.translate(centerX, centerY);
        // draw波纹
        canvas.drawCircle(0, 0, radius, ripplePaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // w / 2 is integer division, so widths of 400 and 401 both give centerX 200 and radius
        // 140.
        radius = centerX * 0.70f;
    }

    /**
     * 是否设置成低质园
     * @param isLowQuality 为true时关闭波纹画笔的抗锯齿
     */
    public void setLowQuality(boolean isLowQuality) {
        if (isLowQuality) {
            // Anti-aliasing is on from initPaints and is turned off here; passing false leaves the
            // paint as it is.
            ripplePaint.setAntiAlias(false);
        }
    }
    public CleanSwirlOuterRippleView(Context context) {
        super(context);
        init(null, 0);
    }

    public CleanSwirlOuterRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CleanSwirlOuterRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }
}
