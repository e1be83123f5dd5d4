/*
 * Paints a card background: draw insets the card from the bounds by maxElevation at the sides and
 * 1.5 times that at the top and bottom, paints an optional gradient shadow around it, then hands
 * the card to the static painter. The shadow padding and the minimum sizes come from the same
 * insets, and each setter calls invalidateSelf so a change shows on the next draw.
 */
package com.example.cleanappcoldmerge.view.yzcardview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 卡片背景: 下方一层由 startShadowColor 渐变到 endShadowColor 的阴影, 上面是圆角卡片.
 * 卡片的圆角由 {@link #painter} 画出 (各 CardViewImpl 在 initStatic 中设置).
 */
class RoundRectDrawable extends Drawable {

    /**
     * Fills the card shape; draw passes it the inset card rectangle, the corner radius and the
     * card paint.
     */
    interface RoundRectPainter {
        void draw(Canvas canvas, RectF bounds, float cornerRadius, Paint paint);
    }

    /**
     * Shared by all instances and called unconditionally by draw, so it must be set before the
     * first draw.
     */
    static RoundRectPainter painter;

    /** 阴影在下方比四周多出的比例. */
    private static final float SHADOW_MULTIPLIER = 1.5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final RectF cardBounds = new RectF();
    private final RectF shadowBounds = new RectF();
    private float radius;
    private float elevation;
    /**
     * Never below elevation, kept so by the constructor and both setters; the insets use it, so
     * the card stays put while elevation changes beneath it.
     */
    private float maxElevation;
    private int shadowStartColor;
    private final int shadowEndColor;
    private boolean addPaddingForCorners = true;

    RoundRectDrawable(Resources resources, int backgroundColor, float radius, float elevation,
                      float maxElevation, int startShadowColor, int endShadowColor) {
        paint.setColor(backgroundColor);
        this.radius = radius;
        this.elevation = elevation;
        this.maxElevation = Math.max(elevation, maxElevation);
        this.shadowStartColor = startShadowColor;
        this.shadowEndColor = endShadowColor;
    }

    void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    float getRadius() {
        return radius;
    }

    void setBackgroundColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    void setElevation(float elevation) {
        this.elevation = elevation;
        this.maxElevation = Math.max(maxElevation, elevation);
        invalidateSelf();
    }

    float getElevation() {
        return elevation;
    }

    void setMaxElevation(float maxElevation) {
        this.maxElevation = Math.max(maxElevation, elevation);
        invalidateSelf();
    }

    float getMaxElevation() {
        return maxElevation;
    }

    void setShadowStartColor(int color) {
        shadowStartColor = color;
        invalidateSelf();
    }

    void setAddPaddingForCorners(boolean addPadding) {
        addPaddingForCorners = addPadding;
        invalidateSelf();
    }

    /** 卡片四周为阴影留出的距离. */
    void getShadowPadding(Rect into) {
        // The corner term is the gap between a 45° corner point and its bounding box. Example:
        // maxElevation 4, radius 10, padding on gives 2.93, so vertical is ceil(6 + 2.93) = 9 and
        // horizontal is ceil(4 + 2.93) = 7.
        int vertical = (int) Math.ceil(maxElevation * SHADOW_MULTIPLIER
                + (addPaddingForCorners ? (1 - Math.cos(Math.PI / 4)) * radius : 0));
        int horizontal = (int) Math.ceil(maxElevation
                + (addPaddingForCorners ? (1 - Math.cos(Math.PI / 4)) * radius : 0));
        into.set(horizontal, vertical, horizontal, vertical);
    }

    float getMinWidth() {
        return 2 * (radius + maxElevation);
    }

    float getMinHeight() {
        return 2 * (radius + maxElevation * SHADOW_MULTIPLIER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        cardBounds.set(b.left + maxElevation, b.top + maxElevation * SHADOW_MULTIPLIER,
                b.right - maxElevation, b.bottom - maxElevation * SHADOW_MULTIPLIER);
        // Skipped when elevation is not positive or both colours are 0.
        if (elevation > 0 && (shadowStartColor != 0 || shadowEndColor != 0)) {
            // For a card spanning 10 to 90 vertically with elevation 4, the shadow spans 8 to 96.
            shadowBounds.set(cardBounds.left - elevation, cardBounds.top - elevation / 2,
                    cardBounds.right + elevation, cardBounds.bottom + elevation * SHADOW_MULTIPLIER);
            // Rebuilt on each draw because it runs from the card bottom to the shadow bottom;
            // CLAMP keeps everything above the card bottom at the start colour.
            shadowPaint.setShader(new LinearGradient(0, cardBounds.bottom, 0, shadowBounds.bottom,
                    shadowStartColor, shadowEndColor, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(shadowBounds, radius + elevation, radius + elevation, shadowPaint);
        }
        // Painted after the shadow so the card covers it.
        painter.draw(canvas, cardBounds, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
