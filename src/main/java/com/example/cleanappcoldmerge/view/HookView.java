/*
 * Draws a white check mark stroke by stroke, driven by a one-second linear animator whose value
 * runs from 0 to 2. Each update stores the value in progress and requests a redraw. onDraw stays
 * blank until progress passes 1, then draws a short down-right stroke and a long up-right stroke,
 * sized from onSizeChanged's view size and the fixed radius. When a one- or two-argument
 * constructor was used, startAnimation creates the paint and animator on first use.
 */
package com.example.cleanappcoldmerge.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class HookView extends View {

    private Path hookPath = new Path();
    private Paint paint;
    private int radius;
    /**
     * Values up to 1 leave the view blank, so the mark appears only in the second 500 ms.
     */
    private float progress;
    private int viewWidth;
    private int viewHeight;
    private ValueAnimator progressAnimator;


    private void initAnimator() {
        progressAnimator = ValueAnimator.ofFloat(0, 2);
        progressAnimator.setDuration(1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();

                postInvalidate();
            }
        });
        progressAnimator.setInterpolator(new LinearInterpolator());
    }

    private void initPaint() {
        radius = 200;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(19);

    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (progress > 1) {
            float hookProgress = progress - 1;
            // With radius 200 the mark starts 106 px left of and 10 px below the center, using
            // integer halves of the view size.
            float startX = (float) (viewWidth / 2 - radius * 0.53);
            float startY = (float) (viewHeight / 2 + radius * 0.05);

            hookPath.reset();
            hookPath.moveTo(startX, startY);

            float targetX = (float) (radius * 0.35);
            float targetY = targetX;

            // The first 0.33 of hookProgress grows the short stroke; at 0.165 it is half drawn,
            // reaching 35 px right of and 35 px below the start.
            if (hookProgress < 0.33f) {
                float cTX = targetX * (hookProgress / 0.33f);
                float cTy = targetY * (hookProgress / 0.33f);
                hookPath.lineTo(startX + cTX, startY + cTy);
                canvas.drawPath(hookPath, paint);
            } else {
                hookPath.lineTo(startX + targetX, startY + targetY);
                // 0.66999996f is 1 - 0.33f in float, so this stroke grows to full length over the
                // rest of hookProgress; with radius 200 it ends 140 px right of and 140 px above
                // the corner, 104 px right of and 60 px above the center.
                hookPath.lineTo(startX + targetX + 2 * targetY * ((hookProgress - 0.33f) / 0.66999996f), startY + targetY - 2 * targetY * ((hookProgress - 0.33f) / 0.66999996f));
                canvas.drawPath(hookPath, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        RectF arcRectF = new RectF();
        arcRectF.left = viewWidth / 2 - radius;
        arcRectF.top = viewHeight / 2 - radius;
        arcRectF.right = viewWidth / 2 + radius;
        arcRectF.bottom = viewHeight / 2 + radius;
    }

    public HookView(Context context) {
        super(context);
    }

    public HookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        initAnimator();
    }

    public void startAnimation() {
        if (progressAnimator != null) {
            progressAnimator.start();
        } else {
            initPaint();
            initAnimator();
            progressAnimator.start();
        }
    }
}
