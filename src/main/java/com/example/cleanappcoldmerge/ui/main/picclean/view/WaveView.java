/*
 * Draws a filled body of water whose top edge is one full sine period across the width, painted
 * twice with a quarter-period offset, then an optional rectangular border. Each setter stores its
 * value and invalidates, so an animator changing level or shift every frame gets a redraw each
 * time. onDraw rebuilds both wave paths from scratch on every pass, reusing one Path.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波背景: 两层正弦波 (后层, 前层), 水位和水平平移由 WaveAnimator 按属性名驱动
 * (waterLevelRatio 0..1 自下而上, waveShiftRatio 0..1 为一个波长内的平移).
 */
public class WaveView extends View {

    public enum ShapeType {
        SQUARE
    }

    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waveShiftRatio;
    private float waterLevelRatio = 0.5f;
    private boolean showWave;
    private ShapeType shapeType = ShapeType.SQUARE;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWaveColor(int behindColor, int frontColor) {
        behindPaint.setColor(behindColor);
        frontPaint.setColor(frontColor);
        invalidate();
    }

    /**
     * 边框宽度 (px) 和颜色; 宽度为 0 时不画边框.
     */
    public void setBorder(int width, int color) {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    /**
     * Public getter and setter pairs for each animated property, which a name-based animator looks
     * up.
     */
    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (showWave && w > 0 && h > 0) {
            // Level is measured from the top: with h 400 and ratio 0.5 the wave centre sits at y
            // 200, and ratio 1 puts it at y 0.
            float level = h * (1f - waterLevelRatio);
            float amplitude = h * 0.05f;
            // The back wave is drawn first with a quarter-period lead, so the front wave covers it
            // and their crests don't coincide.
            drawWave(canvas, behindPaint, w, h, level, amplitude, waveShiftRatio + 0.25f);
            drawWave(canvas, frontPaint, w, h, level, amplitude, waveShiftRatio);
        }
        // A fresh Paint has stroke width 0, so the border is skipped until setBorder gives a
        // positive width.
        if (borderPaint.getStrokeWidth() > 0) {
            // The stroke is centred on the rectangle, so it is inset by half its width to stay
            // inside the view; width 6 insets by 3.
            float half = borderPaint.getStrokeWidth() / 2f;
            canvas.drawRect(half, half, w - half, h - half, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, Paint paint, int w, int h, float level, float amplitude, float shift) {
        path.reset();
        // Starting at the bottom-left corner makes the closed path fill everything below the wave
        // down to the bottom edge.
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // x / w runs from 0 to 1 across the width, giving exactly one sine period; shift adds
            // a phase, so 0.25 moves the wave a quarter period.
            double angle = 2 * Math.PI * ((double) x / w + shift);
            path.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
