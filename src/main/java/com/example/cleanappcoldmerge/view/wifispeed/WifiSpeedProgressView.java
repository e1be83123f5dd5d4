/*
 * Renders a gradient progress arc in three steps. onMeasure caches the view centre, builds a
 * SweepGradient around it only when that centre moves, and fits the arc rectangle inside an inset
 * border. setProgress rebuilds the shared path from that rectangle, and onDraw rotates the
 * gradient and strokes the path. setProgress therefore needs a measure pass first to get real
 * bounds, and the path keeps its old shape after a resize until setProgress is called again.
 */
package com.example.cleanappcoldmerge.view.wifispeed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.example.cleanappcoldmerge.common.commonwidget.banner.DensityUtil;
import com.qingli.ds.clear.R;

/**
 * Draws a stroked, round-capped arc with a two-colour sweep gradient. The arc is redrawn with the
 * sweep given to setProgress.
 */
public class WifiSpeedProgressView extends View {
    /**
     * Gap in pixels between each view edge and the arc rectangle, converted from 8dp.
     */
    private final float inset;
    private final float strokeWidth;
    private final RectF arcBounds;
    private final Paint paint;
    private final Path arcPath;
    private final int[] gradientColors;
    private final Matrix matrix;

    private SweepGradient gradient;
    private float centerX;
    private float centerY;

    public WifiSpeedProgressView(Context context) {
        this(context, null);
    }

    public WifiSpeedProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiSpeedProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inset = DensityUtil.dp2px(context, 8.0F);
        strokeWidth = DensityUtil.dp2px(context, 10.0F);
        arcBounds = new RectF();
        arcPath = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG) {
            {
                setDither(true);
                setStyle(Style.STROKE);
                setAntiAlias(true);
            }
        };
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        gradientColors = new int[] {
                getResources().getColor(R.color.i),
                getResources().getColor(R.color.q)
        };

        matrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shader's colours start at 0°, the 3 o'clock direction; rotating 100° clockwise about
        // the centre moves that start to 100°, which is 40° before the arc's 140° start angle.
        matrix.setRotate(100, centerX, centerY);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        canvas.drawPath(arcPath, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Compared before the centre fields are overwritten; integer halves mean a 301-pixel width
        // gives a centre of 150.
        boolean centreChanged = gradient == null || centerX != getMeasuredWidth() / 2
                || centerY != getMeasuredHeight() / 2;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // The gradient is rebuilt whenever the measured centre changes and reused otherwise.
        if(centreChanged) {
            gradient = new SweepGradient(centerX, centerY, gradientColors, null);
        }
        // Example: a 200×200 view with a 16-pixel inset gives bounds (16, 16, 184, 184).
        arcBounds.set(inset, inset, getMeasuredWidth() - inset, getMeasuredHeight() - inset);
    }

    public void setProgress(float percent) {
        // percent is used as a sweep angle in degrees from 140°. Each call replaces the old arc in
        // the path.
        arcPath.reset();
        // Angles run clockwise from 3 o'clock, so a sweep of 260 goes from 140° over the top to
        // 40°, leaving a gap centred on the bottom.
        arcPath.addArc(arcBounds, 140, percent);
        postInvalidate();
    }


}
