/*
 * Draws white stroked rings around the view's center that widen and fade, driven by a repeating
 * one-second animator. onSizeChanged derives the center, the largest radius and the ring spacing,
 * then builds five rings at multiples of that spacing. startAnimation runs progress 1 to 100 on
 * every cycle; setProgress pushes each ring out by up to one spacing and asks for a redraw, and
 * onDraw translates to the center and draws. Because each ring travels one spacing and then jumps
 * back, the rings appear to flow outward continuously. Before the first layout the ring list is
 * empty, so progress updates change nothing.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.cleaner.DisplayUtil;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class CleanLikeCircleRippleView extends View {
    private String TAG = getClass().getSimpleName();

    float centerX;
    float centerY;

    /**
     * Pixels added to each ring per unit of progress, so that progress 100 moves a ring exactly
     * one step.
     */
    float progressScale;
    float maxRadius;
    float step;
    Paint ringPaint;
    List<Ring> rings = new ArrayList<>();
    float duration = 1000f;
    long maxProgress = 100;

    public class Ring {
        public int radius;
        public int baseRadius;
    }

    ValueAnimator animator;

    private void initPaint() {
        ringPaint = new Paint();
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DisplayUtil.Ϳ(2.0F));
    }

    private void drawRings(Canvas canvas) {
        for (int i = 3; i < rings.size(); i++) {
            Ring ring = rings.get(i);
            // The cast binds to step before the multiply; with step 31, offsetRadius is 93.
            int offsetRadius = (int) step * 3;
            // Alpha falls linearly from 255 at offsetRadius to 0 at maxRadius; with offset 93 and
            // maxRadius 150, a ring at 121.5 gets v = 0.5 and alpha 127.
            float v = 1f - (ring.radius - offsetRadius) / (maxRadius - offsetRadius);
            int alpha = (int) (v * 255);
            // Rings pushed past maxRadius give negative alpha, which is clamped to 0 so they
            // vanish instead of wrapping.
            if (alpha < 0) {
                ringPaint.setAlpha(0);
            } else {
                ringPaint.setAlpha(alpha);
            }
            // Drawn around (0,0) because onDraw has already moved the origin to the center.
            canvas.drawCircle(0, 0, ring.radius, ringPaint);
        }
    }


    public CleanLikeCircleRippleView(Context context) {
        super(context);
        init(null,0);
    }


    private void init(AttributeSet attrs, int defStyle) {
        initPaint();
    }
    private void createRings() {
        rings.clear();
        for (int i=0;i<5;i++){
            Ring ring = new Ring();
            // Base radii are 0, step, 2·step, 3·step and 4·step; radius starts equal to base and
            // setProgress recomputes it from base each time.
            ring.radius = (int) step * i;
            ring.baseRadius = (int) step * i;
            rings.add(ring);
        }
    }

       @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
           canvas.translate(centerX, centerY);
        drawRings(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the float assignment, so a width of 501 gives a center
        // of 250.
        centerX = w / 2;
        centerY = h / 2;

        // Example for w = 500: maxRadius 150, step 150/5 + 1 = 31, progressScale 0.31.
        maxRadius = w / 2f * 0.6f;
        step = maxRadius / 5f + 1f;
        progressScale = step / maxProgress;
        createRings();
    }

    public void setLowQuality(boolean isLowQuality) {
        if (isLowQuality) {
            ringPaint.setAntiAlias(false);
        }
    }

    public void setProgress(int progress) {
        for (Ring ring : rings) {
            ring.radius = (int) (ring.baseRadius +progress * progressScale);
        }
        postInvalidate();
    }

    public void startAnimation() {
        // Cancelling the previous animator keeps two animators from writing ring radii at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(1, (int) maxProgress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                setProgress(progress);
            }
        });
        animator.setDuration((long) duration);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // With RESTART and INFINITE repeats, progress goes 1 to 100 each second and then snaps
        // back to 1, returning rings to their base radii.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts an animator that onDetachedFromWindow cancelled, so the ripple resumes when the
        // view is shown again.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public CleanLikeCircleRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CleanLikeCircleRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
}
