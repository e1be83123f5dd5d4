/*
 * Draws concentric rings that grow outward from a center and fade as they widen. onSizeChanged
 * sets the center, the maximum radius and the ring spacing, then builds five evenly spaced rings.
 * startAnimation runs a looping value from 1 to 100 that setProgress turns into extra radius for
 * every ring, and onDraw moves the canvas to the center and paints the rings. Each ring grows by
 * exactly one spacing per cycle, so it ends where its outer neighbour starts and the restart looks
 * continuous.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形波纹扩散动画view
 */
public class CleanCircleRippleView extends FrameLayout {
    List<RippleCircle> circles = new ArrayList<>();
    ValueAnimator animator;

    float ringSpacing;// 波纹之间间隔
    float progressFactor;// 由于progress在100内，以progress=1增长，最终需要转换到ringSpacing

    Paint paint;
    int color; //波纹颜色
    float maxRadius;//最大半径
    float centerX, centerY;//中心点
    float duration = 1000;//动画时长
    boolean followChild;//是否以子布局为中心点显示波纹
    /**
     * Number of progress steps in one cycle; progressFactor is ringSpacing divided by it, so
     * reaching the last step adds exactly one spacing.
     */
    long steps = 100;
    /**
     * Scales ring opacity; at 0.3 a ring at the center is drawn with alpha 76 of 255.
     */
    float alphaFactor = 0.3f;
    /**
     * Fraction subtracted from radius/maxRadius before the alpha is computed, only when the result
     * stays non-negative; a larger value keeps rings brighter further out.
     */
    float radiusOffset = 0f;

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);

    }
    /**
     * 画圆圈（基于canvas）
     * @param canvas
     */
    private void drawCircles(Canvas canvas) {
        // Starts at index 3, so of the five rings only the outer two are painted, while all five
        // still grow in setProgress.
        for (int i = 3; i < circles.size(); i++) {
            RippleCircle circle = circles.get(i);
            float radiusRatio = (float) circle.radius / maxRadius;
            if (radiusRatio - radiusOffset >= 0) {
                radiusRatio -= radiusOffset;
            }
            // With maxRadius 200 and offset 0, a ring of radius 164 gets (1 - 0.82) * 255 * 0.3 =
            // 13; beyond maxRadius the value turns negative and is clamped to 0.
            int alpha = (int) ((1 - radiusRatio) * 255 * alphaFactor);//半径越大越透明
            if (alpha < 0) {
                paint.setAlpha(0);
            } else {
                paint.setAlpha(alpha);
            }
            // Drawn at the origin because onDraw has already moved the canvas to the center.
            canvas.drawCircle(0, 0, circle.radius, paint);
        }
    }


    /**
     * radius is recomputed from initRadius on every progress update, so radii never drift across
     * cycles.
     */
    public class RippleCircle {
        //动画过程中会变化的半径
        public int radius;
        //初始半径
        public int initRadius;

        @Override
        public String toString() {
            return "CircleRipple{" +
                    "radius=" + radius +
                    ", initRadius=" + initRadius +
                    '}';
        }
    }

    public CleanCircleRippleView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CleanCircleRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CleanCircleRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Reads the styleable by index: 0 is the ring color, 1 the alpha factor, 2 the
        // follow-child flag, 3 the maximum radius and 4 the radius offset.
        TypedArray array = getContext().obtainStyledAttributes(attrs, com.example.cleanappcoldmerge.R.styleable.CleanCircleRippleView);

        color = array.getColor(0, getResources().getColor(R.color.gk));
        maxRadius = array.getDimension(3, 0);//默认0时按宽度计算
        followChild = array.getBoolean(2, false);
        alphaFactor = array.getFloat(1, 0.3f);
        radiusOffset = array.getFloat(4, 0f);

        array.recycle();
        // A FrameLayout skips onDraw by default; clearing this flag lets the rings be painted.
        setWillNotDraw(false);
        initPaint();
    }

    /**
     * 初始化5个波纹
     */
    private void initCircles() {
        circles.clear();
        for (int i = 0; i <= 4; i++) {
            RippleCircle circle = new RippleCircle();
            // The float spacing is truncated before the multiplication: with a spacing of 41, the
            // rings start at 0, 41, 82, 123 and 164.
            circle.radius = (int) ringSpacing * i;
            circle.initRadius = (int) ringSpacing * i;
            circles.add(circle);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //每次绘制保存画布状态
        canvas.save();
        //以子布局中心点作为波纹中心
        if (followChild) {
            View child = getChildAt(0);
            if (child != null) {
                int childWidth = child.getWidth();
                int childHeight = child.getHeight();

                int childTop = child.getTop();
                int childLeft = child.getLeft();

                // Integer halves, so a child 101 pixels wide at left 0 gives centerX 50.
                centerX = childLeft + childWidth / 2;
                centerY = childTop + childHeight / 2;
            } else {
                centerX = getWidth() / 2;
                centerY = getHeight() / 2;
            }
        }

        // Without followChild, the center set in onSizeChanged is used.
        canvas.translate(centerX, centerY);//平移画布到中心点
        //将画笔基于canvas画画，由于canvas画笔平移了所以绘制原来点会出现在中心
        drawCircles(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //获取中心点X,Y
        centerX = w / 2;
        centerY = h / 2;

        if (maxRadius == 0) {
            // maxRadius is filled in only while it is 0, so after the first layout it keeps that
            // value across later size changes. Example: width 500 gives 500 / 2 * 0.8 = 200.
            maxRadius = w / 2f * 0.8f;
        }

        // With maxRadius 200, the spacing is 200 / 5 + 1 = 41 and progressFactor is 0.41.
        ringSpacing = maxRadius / 5 + 1;//波纹间距
        progressFactor = ringSpacing / steps;
        // Rings are rebuilt on every size change, which also resets their radii.
        initCircles();
    }

    //设置画笔抗锯齿模式
    public void setLowQuality(boolean lowQuality) {
        // Passing false leaves the current anti-alias setting unchanged.
        if (lowQuality) {
            paint.setAntiAlias(false);
        }
    }

    //更新圆圈半径
    public void setProgress(int progress) {
        for (RippleCircle circle : circles) {
            // The animator passes 1 to 100, and progress 100 adds one full spacing; before the
            // first size change progressFactor is 0, so the rings do not move.
            circle.radius = (int) (circle.initRadius + progress * progressFactor);
        }
        // postInvalidate also works when called off the UI thread.
        postInvalidate();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator = null;
        }
    }

    public void resetRipple() {
        // Radii keep their last progress values; only the animator is dropped before the redraw.
        stopAnimation();
        postInvalidate();
    }

    public void startAnimation() {
        // Each cycle runs linearly from 1 to steps over duration (1000 ms) and restarts forever;
        // because the first value is 1, not 0, each cycle begins one step past initRadius.
        animator = ValueAnimator.ofInt(1, (int) steps);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((int) animation.getAnimatedValue());
            }
        });
        //循环属性
        animator.setDuration((long) duration);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
