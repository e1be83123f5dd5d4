/*
 * Draws fading white rings around the view's centre, sized from its width. onSizeChanged sets the
 * geometry and rebuilds five circles spaced one step apart; setProgress pushes every circle
 * outward from its base radius and redraws, and onDraw strokes only the two outermost.
 */
package com.example.cleanappcoldmerge.ui.main.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.cleaner.DisplayUtil;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CleanLikeCircleRippleView extends View {
    float centerX;
    float centerY;
    private String TAG = getClass().getSimpleName();
    List<RippleCircle> circles = new ArrayList();
    float maxRadius;
    float ringStep;
    Paint paint;
    float progressStep;
    long duration = 100;

    public class RippleCircle {
        public int baseRadius;
        public int radius;
    }

    public CleanLikeCircleRippleView(Context context) {
        super(context);
        initView(null, 0);
    }

    public CleanLikeCircleRippleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(attributeSet, 0);
    }

    public CleanLikeCircleRippleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(attributeSet, i);
    }

    private void initView(AttributeSet attributeSet, int i) {
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(DisplayUtil.Ϳ(2.0f));
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(this.centerX, this.centerY);
        drawRipples(canvas);
    }

    /**
     * Only indices 3 and 4 are drawn. Alpha is 255 at three steps and falls linearly to 0 at
     * maxRadius, clamped at 0 beyond it; at width 500 (step 31), radius 93 gets 255 and radius 124
     * about 116.
     */
    private void drawRipples(Canvas canvas) {
        for (int i = 3; i < this.circles.size(); i++) {
            RippleCircle rippleCircle = this.circles.get(i);
            int i2 = ((int) this.ringStep) * 3;
            int i3 = (int) ((1.0f - (((float) (rippleCircle.radius - i2)) / (this.maxRadius - ((float) i2)))) * 255.0f);
            if (i3 < 0) {
                this.paint.setAlpha(0);
            } else {
                this.paint.setAlpha(i3);
            }
            canvas.drawCircle(0.0f, 0.0f, (float) rippleCircle.radius, this.paint);
        }
    }

    /**
     * Example: width 500 gives maxRadius 150, ringStep 31 and progressStep 0.31. Circles are built
     * only here, so setProgress moves nothing before the first layout.
     */
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.centerX = (float) (i / 2);
        this.centerY = (float) (i2 / 2);
        this.maxRadius = (((float) i) / 2.0f) * 0.6f;
        this.ringStep = (this.maxRadius / 5.0f) + 1.0f;
        this.progressStep = this.ringStep / ((float) this.duration);
        resetCircles();
    }

    private void resetCircles() {
        this.circles.clear();
        for (int i = 0; i <= 4; i++) {
            RippleCircle rippleCircle = new RippleCircle();
            rippleCircle.radius = ((int) this.ringStep) * i;
            rippleCircle.baseRadius = ((int) this.ringStep) * i;
            this.circles.add(rippleCircle);
        }
    }

    /**
     * Can only turn anti-aliasing off; passing false changes nothing.
     */
    public void setLowQuality(boolean z) {
        if (z) {
            this.paint.setAntiAlias(false);
        }
    }

    /**
     * Progress 100 moves each circle one full ringStep past its base, e.g. 93 to 124 at width 500;
     * progress is not clamped, and postInvalidate allows calls from any thread.
     */
    public void setProgress(int i) {
        for (RippleCircle rippleCircle : this.circles) {
            rippleCircle.radius = (int) (((float) rippleCircle.baseRadius) + (this.progressStep * ((float) i)));
        }
        postInvalidate();
    }
}
