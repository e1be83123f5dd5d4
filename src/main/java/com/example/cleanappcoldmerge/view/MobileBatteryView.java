/*
 * Draws a battery icon: a stroked rounded outline centered in the view, an inner fill whose width
 * scales with a charge level clamped to 0–100, a small cap on the right, and the percentage as
 * text near the bottom. Sizes are read from styled attributes in the constructor, with dp
 * defaults. Paints are built once and reused by onDraw. The color and level setters change state
 * and then call invalidate to redraw.
 */
package com.example.cleanappcoldmerge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.cleaner.DpUtil;
import android.util.AttributeSet;
import android.view.View;

import com.example.cleanappcoldmerge.R;

public class MobileBatteryView extends View {
    private int height;
    private Paint outlinePaint;
    private int padding;
    private int power = 100;
    private Paint headPaint;
    private Paint batteryPaint;
    private int width;
    /**
     * Cap size in raw pixels. onMeasure adds headWidth to the width so the cap fits.
     */
    private int headWidth = 4;
    private int headHeight = 10;
    private int outlineColor = 0xFF333333;
    /**
     * Same gray as the outline but with alpha 0x33, so the fill is translucent.
     */
    private int batteryColor = 0x33333333;
    private Paint textPaint;

    public MobileBatteryView(Context context) {
        this(context, null);
    }

    public MobileBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MobileBatteryView);
        // Attribute values are used directly as pixels. Only the defaults are converted from dp.
        height = array.getInteger(0, DpUtil.dp2px(getContext(), 12.0F));
        width = array.getInteger(2, DpUtil.dp2px(getContext(), 27.0F));
        padding = array.getInteger(1, DpUtil.dp2px(getContext(), 2.0F));
        array.recycle();
        initPaints(context);
    }

    private void initPaints(Context context) {
        //外边框画笔
        outlinePaint = new Paint();
        outlinePaint.setColor(outlineColor);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(3);
        outlinePaint.setStyle(Paint.Style.STROKE);

        //电量画笔
        batteryPaint = new Paint();
        batteryPaint.setColor(batteryColor);
        batteryPaint.setAntiAlias(true);
        batteryPaint.setStyle(Paint.Style.FILL);

        //电池头画笔
        headPaint = new Paint();
        headPaint.setColor(outlineColor);
        headPaint.setAntiAlias(true);
        headPaint.setStyle(Paint.Style.FILL);

        //字体画笔
        textPaint = new Paint();
        textPaint.setColor(0xFF333333);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
    }

    public int getPower() {
        return power;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Turns the level into a fraction, e.g. power 45 becomes 0.45.
        float mPower = power / 100F;
        //绘制电池外框
        int viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();
        int lef = (viewWidth - width) / 2;
        int top = (viewHeight - this.height) / 2;
        int rig = lef + width;
        int bot = top + this.height;
        RectF outlineRectF = new RectF(lef, top, rig, bot);
        canvas.drawRoundRect(outlineRectF, 6, 6, outlinePaint);

        //绘制电池电量
        if (mPower != 0) {
            // The fill spans the inner width left after padding on both sides. With width 81 and
            // padding 6, the inner width is 69, so at 45% the right edge is lef+6+31, with 31.05
            // truncated to 31.
            RectF mBatteryRectF = new RectF(lef + padding, top + padding, (int) (lef + padding + mPower * (width - padding * 2)), bot - padding);
            canvas.drawRoundRect(mBatteryRectF, 2, 2, batteryPaint);
        }

        //绘制电池头
        Rect rect = new Rect(rig, (height - headHeight) / 2 + top, headWidth + rig, top + (height - headHeight) / 2 + headHeight);
        // The cap starts at the outline's right edge and is centered vertically on it.
        canvas.drawRect(rect, headPaint);

        //绘制百分比
        String percent = power + "%";
        // The baseline sits one and a half paddings above the bottom edge, using integer division,
        // e.g. padding 5 gives 7.
        int y = +bot - padding * 3 / 2;
        textPaint.setTextSize(DpUtil.sp2px(8f));
        float textHeigth = Math.abs(textPaint.ascent() + textPaint.descent());
        //文本长度
        float textWidth = textPaint.measureText(percent);
        float x = (viewWidth - textWidth) / 2;
        canvas.drawText(percent, x, y, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints and always reports a fixed size. With width 81 and cap
        // 4, the measured width is 91, which centers the outline at lef 5.
        setMeasuredDimension(this.width + 6 + headWidth, this.height + 6);
    }

    public void setBatteryHeadPaintColor(int headPaintColor) {
        headPaint.setColor(headPaintColor);
        invalidate();
    }

    public void setBatteryOutlinesPaintColor(int batteryOutlinesPaintColor) {
        outlinePaint.setColor(batteryOutlinesPaintColor);
        invalidate();
    }

    public void setBatteryPaintColor(int batteryPaintColor) {
        batteryPaint.setColor(batteryPaintColor);
        invalidate();
    }

    /**
     * 设置当前电池电量
     *
     * @param power 0~100
     */
    public void setPower(int power) {
        // Out-of-range input is clamped before redrawing, e.g. 150 becomes 100 and -5 becomes 0.
        this.power = power;
        if (this.power < 0) {
            this.power = 0;
        }
        if (this.power > 100) {
            this.power = 100;
        }
        invalidate();
    }
}
