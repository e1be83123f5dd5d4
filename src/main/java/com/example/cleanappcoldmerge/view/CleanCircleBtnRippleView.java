/*
 * Draws one circle behind the view's content that grows and fades each time setProgress is called.
 * The circle is centered on the first child, or on the view when there is none. Its alpha falls
 * linearly from maxAlpha × 255 at initRadius to 0 at maxRadius, and then the radius jumps back to
 * initRadius. onSizeChanged sets the default maxRadius and the step and recreates the ripple;
 * before the first size change the step is 0, so setProgress cannot grow the radius.
 */
package com.example.cleanappcoldmerge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.cleaner.DisplayUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.example.cleanappcoldmerge.R$styleable;
import com.qingli.ds.clear.R;

/**
 * 在按钮后方绘制向外扩散的圆形水波纹
 */
public class CleanCircleBtnRippleView extends FrameLayout {


    /**
     * Radius added per setProgress call, set from DisplayUtil.Ϳ(0.5f) in onSizeChanged.
     */
    float progressStep;
    float maxRadius;
    CircleRipple ripple;
    Paint paint;
    /**
     * 扩散波纹颜色
     */
    int color;
    /**
     * 波纹最大透明度系数
     */
    float maxAlpha;
    float initRadius;

    /**
     * 圆心坐标
     */
    float centerX, centerY;

    public CleanCircleBtnRippleView(Context context) {
        super(context);
        this.getClass().getSimpleName();
        ripple = new CircleRipple();
        maxAlpha = 0.3f;
        initAttributes(null, 0);
    }

    public CleanCircleBtnRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.getClass().getSimpleName();
        ripple = new CircleRipple();
        maxAlpha = 0.3f;
        initAttributes(attrs, 0);
    }

    public CleanCircleBtnRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.getClass().getSimpleName();
        ripple = new CircleRipple();
        maxAlpha = 0.3f;
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * 初始化画笔，颜色来自属性配置
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    /**
     * 绘制圆形的水波纹
     */
    private void drawRipple(Canvas canvas) {
        // 根据扩散大小计算透明度
        int realAlpha = (int) ((1 - (ripple.radius - initRadius) / (maxRadius - initRadius)) * 255 * maxAlpha);
        // With initRadius 100, maxRadius 200, maxAlpha 0.3 and radius 150, alpha is (1 - 50/100) ×
        // 255 × 0.3 = 38.25, cast to 38; past 200 it turns negative and is clamped to 0.
        if (realAlpha < 0) {
            paint.setAlpha(0);
        } else {
            paint.setAlpha(realAlpha);
        }
        canvas.drawCircle(0, 0, ripple.radius, paint);
        // 完全透明后回到初始半径
        if (realAlpha <= 0) {
            ripple.radius = ripple.initRadius;
        }
    }


    /**
     * 初始化属性
     * 优先于onMeasure方法，onSizeChange方法执行
     */
    private void initAttributes(AttributeSet attributeSet, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R$styleable.CleanCircleBtnRippleView);
        // Styleable indices: 0 color, 4 max radius, 1 max alpha, 2 initial radius; both radii
        // default to 0.
        color = typedArray.getColor(0, getResources().getColor(R.color.gk));
        maxRadius = typedArray.getDimension(4, 0);
        maxAlpha = typedArray.getFloat(1, 0.3f);
        initRadius = typedArray.getDimension(2, 0);
        typedArray.recycle();
        // Without this FrameLayout skips onDraw, and no ripple would appear.
        this.setWillNotDraw(false);
        initPaint();
    }

    /**
     * 重置波纹
     */
    private void resetRipple() {
        ripple = new CircleRipple();
        ripple.radius = (int) initRadius;
        ripple.initRadius = (int) initRadius;
    }

    /**
     * 绘制自己的区域就可以了
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so the circle sits behind them. A
        // 120-pixel-wide child at left 40 puts centerX at 100.
        super.onDraw(canvas);
        canvas.save();
        View childView = getChildAt(0);
        if (childView != null) {
            // child在父容器的中心
            int localCenterX = childView.getWidth() / 2;
            int localCenterY = childView.getHeight() / 2;
            int realCenterX = childView.getLeft();
            int realCenterY = childView.getTop();
            //相加
            centerX = localCenterX + realCenterX;
            centerY = localCenterY + realCenterY;
        } else {
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
        }
        canvas.translate(centerX, centerY);
        drawRipple(canvas);
        canvas.restore();
    }

    /**
     * 根据布局尺寸确定圆心和最大扩散半径
     *
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;

        // An attribute value is kept; otherwise width 500 gives 250 × 0.8 = 200.
        if (maxRadius == 0) {
            // 未设置时默认最大扩散半径为宽度一半的80%
            maxRadius = w / 2f * 0.8f;
        }
        progressStep = DisplayUtil.Ϳ(0.5f);

        // 重置波纹的半径
        resetRipple();

    }


    // 设置低清
    public void setLowQuality(boolean flag) {
        if (flag) {
            // Only disables antialiasing; false leaves the current setting as it is.
            this.paint.setAntiAlias(false);
        }
    }

    /**
     * 每次调用将波纹半径增加一个步长并重绘，progress 未使用
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // The sum is cast to int, so any fractional part of progressStep is dropped each call;
        // postInvalidate allows calls from a non-UI thread.
        ripple.radius = (int) (ripple.radius + progressStep);

        postInvalidate();

    }

    /**
     * Holds the current radius of the single ripple and the radius it returns to, both as whole
     * pixels.
     */
    public class CircleRipple {
        public int radius;
        /**
         * 初始半径
         */
        public int initRadius;

        @Override
        public String toString() {
            return "CircleRipple{" +
                    "radius=" + radius +
                    ", initRadius=" + initRadius +
                    '}';
        }
    }

}
