/*
 * Draws a bright stroke that runs around the view's rounded-rectangle edge, with a tail that
 * follows its head. onSizeChanged fixes the inset bounds, the corner size and the 500-pixel tail
 * length. initPaint builds the stroke paint and its sweep-gradient shader. startAnimation drives a
 * repeating linear 0-to-1 ValueAnimator whose every frame stores progress and invalidates. onDraw
 * then rebuilds and measures the border path and draws the stretch of it that ends at progress
 * times the perimeter.
 */
package com.example.cleanappcoldmerge.ui.main.charge.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.cleaner.SpHelper;
import android.support.v4.cleaner.DisplayUtil;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.qingli.ds.clear.R;

public class FastChargeBgLight extends View {
    /**
     * Arc length in pixels of the visible stroke. It stays 0, so the drawn segments are empty,
     * until onSizeChanged sets it to 500.
     */
    float tailLength = 0;
    private RectF bounds;
    private Path borderPath = new Path();
    private Path tailPath = new Path();
    private Path wrapPath = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PathMeasure pathMeasure = new PathMeasure();
    private ValueAnimator animator;
    /**
     * Position of the stroke's head as a fraction of the perimeter, written by the animator and
     * read by onDraw.
     */
    private float progress = 0f;
    private int size;
    private int strokeWidth = 18;
    private int duration = 3000;

    public FastChargeBgLight(Context context) {
        super(context);
    }

    public FastChargeBgLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastChargeBgLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Casting the animated value to float works because the animator is built with ofFloat.
     */
    private final void updateProgress(ValueAnimator animator) {
        progress = (float) animator.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw border path

        try {
            borderPath.reset();
            // The corner radius is a 25th of the shorter side: a 300x200 view gives size 200 and
            // radius 8.
            borderPath.addRoundRect(bounds, size / 25f, size / 25f, Path.Direction.CW);
            // Measuring it as a closed path makes the length include the closing edge, so segments
            // can reach all the way to its end.
            pathMeasure.setPath(borderPath, true);
            float length = pathMeasure.getLength();

            // draw tail path with shader
            tailPath.reset();
            wrapPath.reset();
            float stop2 = progress * length;

            // getSegment cannot start before the path's start, so the tail is clamped at 0 here
            // and its cut-off part is drawn by the branch below.
            float start = stop2 < tailLength ? 0f : (stop2 - tailLength);

            pathMeasure.getSegment(start, stop2, tailPath, true);
            canvas.drawPath(tailPath, paint);

            // the tail wraps around past the start of the path
            if (stop2 < tailLength) {
                // Trace with a 2000 px perimeter: progress 0.1 gives stop2 200, so the first
                // segment is 0..200 and this one 1700..2000, 500 px in all. At progress 0.5 the
                // segment is 500..1000 and this branch is skipped.
                float start2 = length - (tailLength - stop2);
                float stop3 = length;
                pathMeasure.getSegment(start2, stop3, wrapPath, true);
                canvas.drawPath(wrapPath, paint);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Halving and then doubling rounds odd sizes down to even, so a 301 px width counts as
        // 300.
        int width = getMeasuredWidth() / 2;
        int height = getMeasuredHeight() / 2;
        size = width > height ? height * 2 : width * 2;
        bounds = new RectF();
        int borderWidth = strokeWidth / 2;
        // Insetting by half the stroke keeps the stroke's outer edge inside the view. The inset
        // uses strokeWidth as it is at this moment, so a later initPaint does not move it until
        // the size changes again.
        bounds.set(borderWidth, borderWidth, getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth);
        tailLength = 500f;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }

    }

    /**
     * Replaces the paint made at construction. The gradient centre and the rotation pivot are read
     * from the current size, so calling this before layout puts both at or near the origin. Both
     * gradient colours come from the same resource.
     */
    public void initPaint() {
        strokeWidth = DisplayUtil.Ϳ(5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        SweepGradient sweepGradient =
                new SweepGradient(
                        getWidth() / 2,
                        getHeight() / 2,
                        getContext().getResources().getColor(R.color.as),
                        getContext().getResources().getColor(R.color.as));
        Matrix matrix = new Matrix();
        matrix.setRotate(
                130f,
                (float) ((getMeasuredWidth() - 40) / 2),
                (float) ((getMeasuredHeight() - 40) / 2));
        sweepGradient.setLocalMatrix(matrix);
        paint.setShader(sweepGradient);
    }

    /**
     * Does nothing while an animator exists. When the flag is set the loop runs in 1500 ms
     * whatever the duration field holds, though a later setDuration still overrides it.
     */
    public void startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator it) {
                    FastChargeBgLight.this.updateProgress(it);
                }
            });
            int animDuration = duration;
            if (SpHelper.getBoolean("hasOpenSpeedCharge")) {
                animDuration = 1500;
            }
            animator.setDuration(animDuration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    /**
     * Dropping the reference lets the next startAnimation build a new animator with the duration
     * then in force; progress keeps its last value.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
