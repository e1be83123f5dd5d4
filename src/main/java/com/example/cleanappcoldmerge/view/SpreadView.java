/*
 * Draws one expanding stroked ring centred in the view's padded area while the whole view fades
 * from opaque to transparent, repeating each cycle. Two animator sets feed a shared progress value
 * and a shouldDraw flag. The spread set (1200 ms) runs first. Once setSpreadEnabled has been
 * called, its next repeat swaps to the slower pulse set (2400 ms), a different paint colour and a
 * ring based on the full scale instead of half. onAttachedToWindow starts the spread set and the
 * redraw loop; onDraw keeps invalidating while running is true, and stopSpread ends both and
 * discards the sets.
 */
package com.example.cleanappcoldmerge.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.example.cleanappcoldmerge.common.commonwidget.banner.DensityUtil;

public class SpreadView extends View {

    /**
     * Read only when the spread set repeats, so the switch to the pulse set happens at the first
     * repeat after this is set.
     */
    private boolean spreadEnabled;

    /**
     * While true, every onDraw requests another frame; startSpread sets it and stopSpread clears
     * it.
     */
    private boolean running = false;

    private AnimatorSet spreadAnimator;

    private AnimatorSet pulseAnimator;

    /**
     * Current extra radius in pixels, written by whichever set is running and reset to 0 at each
     * repeat.
     */
    private float progress;

    private Paint paint;

    private float baseRadius;

    /**
     * Set by each animator update and cleared after drawing, so a ring is drawn only in frames
     * that follow a fresh value.
     */
    private boolean shouldDraw;

    private int diameter; // holds the circle diameter

    /**
     * Once true, the ring radius uses the full scale from onDraw rather than half of it; it is set
     * together with the pulse switch.
     */
    private boolean highlighted;

    public SpreadView(Context context) {
        super(context);
        init();
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * EXACTLY returns the given size, AT_MOST caps it at 300 px and UNSPECIFIED yields 300 px: an
     * AT_MOST spec of 250 gives 250, one of 500 gives 300.
     */
    private int measureSpecToSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else if (mode == MeasureSpec.AT_MOST) {
            return Math.min(300, size);
        }
        return 300;
    }

    /**
     * The diameter parameter receives onDraw's scale, already half the padded diameter. With a
     * diameter field of 570 px, no padding and progress 40, scale is 285, so the radius is 142 +
     * 40 = 182 normally and 285 + 40 = 325 when highlighted.
     */
    private void drawRing(Canvas canvas, int x, int y, int diameter) {
        if (this.shouldDraw) {
            if (this.highlighted) {
                canvas.drawCircle(x, y, diameter + progress, paint);
            } else {
                canvas.drawCircle(x, y, diameter / 2 + progress, paint);
            }
            this.shouldDraw = false;
        }
    }

    private void createSpreadAnimator() {
        // init calls this before diameter is assigned, so diameter / 4 is 0 here and the spread
        // grows from 0 to baseRadius.
        ValueAnimator scaleAlphaAnimator = ValueAnimator.ofFloat(0, baseRadius + diameter / 4);
        scaleAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                shouldDraw = true;
            }
        });
        scaleAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            // Each repeat restarts the ring from the centre; if spreading is enabled, the swap is
            // posted so it runs after this callback rather than cancelling the set inside its own
            // event.
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                progress = 0f;
                if (spreadEnabled) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (spreadAnimator != null) {
                                spreadAnimator.cancel();
                            }
                            if (pulseAnimator != null) {
                                pulseAnimator.start();
                            }
                        }
                    });
                    // The colour and highlighted take effect at once, before the posted swap runs,
                    // and nothing here resets them.
                    paint.setColor(Color.parseColor("#80ffffff"));
                    highlighted = true;
                }
            }
        });
        scaleAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAlphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleAlphaAnimator.setInterpolator(new LinearInterpolator());

        // Fades the whole view, not just the ring, in step with the radius, and restarts at full
        // opacity on each repeat.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fadeAnimator.setRepeatMode(ValueAnimator.RESTART);
        fadeAnimator.setInterpolator(new LinearInterpolator());

        spreadAnimator = new AnimatorSet();
        spreadAnimator.playTogether(scaleAlphaAnimator, fadeAnimator);
        // AnimatorSet.setDuration applies to every child, so radius and alpha both run 1200 ms per
        // cycle.
        spreadAnimator.setDuration(1200);
    }

    private void createPulseAnimator() {
        // Also grows from 0 to baseRadius, but over the set's 2400 ms, so it expands at half the
        // spread speed.
        ValueAnimator scaleAlphaAnimator = ValueAnimator.ofFloat(0, baseRadius);
        scaleAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                shouldDraw = true;
            }
        });
        scaleAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                progress = 0f;
            }
        });
        scaleAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAlphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleAlphaAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fadeAnimator.setRepeatMode(ValueAnimator.RESTART);
        fadeAnimator.setInterpolator(new LinearInterpolator());

        pulseAnimator = new AnimatorSet();
        pulseAnimator.playTogether(scaleAlphaAnimator, fadeAnimator);
        pulseAnimator.setDuration(1200 * 2);
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#bfffffff"));//实体部分颜色为
        // The ring is an anti-aliased 1 dp outline; baseRadius and diameter are dp values
        // converted to pixels.
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1.0F));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        baseRadius =  DensityUtil.dp2px(getContext(), 120.0F);
        createSpreadAnimator();
        createPulseAnimator();
        diameter = DensityUtil.dp2px(getContext(), 190.0F); // 初始化最外层圆圈的外直径
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 开启整个动画
        startSpread();
        // Null after stopSpread, so a later attach restarts only the redraw loop, not the
        // animation.
        if (spreadAnimator !=null){
            spreadAnimator.start();
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {
        // x and y are the centre inside the padding; scale subtracts padding from the fixed
        // diameter, not from the view size, and halves the smaller result.
        int x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int scale = Math.min(diameter - getPaddingLeft() - getPaddingRight(), diameter - getPaddingTop() - getPaddingBottom()) / 2;
        drawRing(canvas, x, y, scale);
        if (this.running) {
            // 调用invalidate方法后导致onDraw方法会在短时间内持续执行(相同帧率的情况下)
            invalidate();
        }
    }

    /**
     * Does not call super; setMeasuredDimension satisfies the measure contract. Each axis is
     * resolved alone, so the view need not be square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSpecToSize(widthMeasureSpec);
        int height = measureSpecToSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setSpreadEnabled() {
        spreadEnabled = true;
    }

    public void startSpread() {
        if (!this.running) {
            this.running = true;
            invalidate();
        }
    }

    /**
     * Afterwards both sets are null and only init creates them, so this instance does not animate
     * again; onDraw stops invalidating on its next pass.
     */
    public void stopSpread() {
        if (this.running) {
            this.running = false;
        }
        if (spreadAnimator != null) {
            spreadAnimator.cancel();
            spreadAnimator = null;
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }

    }

}
