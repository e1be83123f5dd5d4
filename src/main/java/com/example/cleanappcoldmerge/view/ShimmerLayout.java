/*
 * Draws a ripple over a RelativeLayout's children: a circle that grows from the centre to just
 * past the layout's larger half-side while its alpha falls, repeating every 900 ms. startShimmer
 * measures the geometry and starts a cached AnimatorSet whose listeners update the shared radius
 * and paint and trigger redraws; dispatchDraw paints the circle while drawing is set. If the
 * layout has no width yet, the start is deferred to a one-shot pre-draw listener. stopShimmer
 * tears the animation down so the next start rebuilds it from fresh geometry.
 */
package com.example.cleanappcoldmerge.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class ShimmerLayout extends RelativeLayout {

    private Paint paint;
    /**
     * Guards startShimmer against starting a second animation while one runs; only stopShimmer
     * clears it.
     */
    private boolean animating;

    public void setRippleColor(int color) {
        // setColor also replaces the paint's alpha until the alpha animator's next update writes
        // it again.
        this.paint.setColor(color);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Painted after the children, so the circle sits on top of them.
        if (drawing) {
            canvas.save();
            canvas.drawCircle(centerX,
                    centerY, radius, paint);
            canvas.restore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Geometry is taken from the current size, which is why the start waits for a non-zero width.
     */
    public void startShimmer() {
        if (!animating) {
            if (getWidth() != 0) {
                updateGeometry();
                getShimmerAnimation().start();
                animating = true;
            } else {
                // Not laid out yet: retry right before the first draw
                if (preDrawListener != null) {
                    // Drops any earlier pending listener, so repeated calls before layout leave
                    // only one retry.
                    this.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removes itself first so the retry runs once; returning true lets the
                        // current frame draw.
                        ShimmerLayout.this.getViewTreeObserver().removeOnPreDrawListener(this);
                        startShimmer();
                        return true;
                    }
                };
                this.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        }
    }

    public void stopShimmer() {
        if (preDrawListener != null) {
            this.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }

        if (shimmerAnimation != null) {
            // Ends the set, removes its listeners, then cancels it, so no update or repeat
            // callback fires afterwards.
            shimmerAnimation.end();
            shimmerAnimation.removeAllListeners();
            shimmerAnimation.cancel();
        }

        // Clearing the cache makes the next start build a new set with the current maxRadius.
        shimmerAnimation = null;
        drawing = false;
        // Redraws after 50 ms with drawing off, which removes the last circle.
        postInvalidateDelayed(invalidateDelay);
        animating = false;
    }

    /**
     * Stops the shimmer and drops the pending pre-draw listener, for when the layout goes away.
     */
    public void releaseShimmer() {
        stopShimmer();
        preDrawListener = null;
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private AnimatorSet shimmerAnimation;

    private int measuredHeight;
    private int measuredWidth;
    private int radius = 0;
    private int maxRadius;
    private int centerX;
    private int centerY;
    private boolean drawing = false;
    private int invalidateDelay = 50;

    private AnimatorSet getShimmerAnimation() {
        // Returns the existing set, so its radius range stays fixed until stopShimmer clears it.
        if (shimmerAnimation != null) {
            return shimmerAnimation;
        }
        // The range is captured now from the values updateGeometry just set: 0 to maxRadius.
        ValueAnimator scale = ValueAnimator.ofInt(radius, maxRadius);
        scale.setDuration(900);
        scale.setRepeatMode(ValueAnimator.RESTART);
        scale.setRepeatCount(ValueAnimator.INFINITE);
        scale.setInterpolator(new LinearInterpolator());
        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ShimmerLayout.this.radius = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });

        scale.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each cycle restarts the circle from the centre.
                ShimmerLayout.this.radius = 0;
                drawing = true;
            }
        });

        // Paint alpha runs from 128 to 30 out of 255 in step with the radius, so the circle fades
        // as it grows.
        ValueAnimator alpha = ValueAnimator.ofInt(128, 30);
        alpha.setDuration(900);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ShimmerLayout.this.paint.setAlpha((Integer) animation.getAnimatedValue());
            }
        });

        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                ShimmerLayout.this.paint.setAlpha(128);
            }
        });


        shimmerAnimation = new AnimatorSet();
        shimmerAnimation.playTogether(scale, alpha);
        shimmerAnimation.setDuration(900);
        return shimmerAnimation;
    }

    private void updateGeometry(){
        // Example: a 400 by 200 layout gives centre (200, 100) and maxRadius 400 / 2 + 20 = 220.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        maxRadius = Math.max(measuredWidth, measuredHeight)/ 2 + 20;
        radius = 0;
        drawing = true;
        int interval = (maxRadius - radius)/20;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        paint.setAlpha(128);
    }

    /**
     * Every constructor calls initPaint, so paint exists before setRippleColor or any draw.
     */
    public ShimmerLayout(Context context) {
        super(context);
        initPaint();
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShimmerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }
}
