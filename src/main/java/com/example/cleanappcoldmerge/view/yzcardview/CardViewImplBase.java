/*
 * Keeps all card state in a RoundRectDrawable that initialize builds and installs as the
 * delegate's background. Every later call fetches that drawable back from the delegate and changes
 * or reads it. Where a change alters the shadow padding, updatePadding pushes the new minimum size
 * and padding to the delegate. initStatic installs a static painter that draws the rounded
 * rectangle from four quarter-circle wedges and three rectangles.
 */
package com.example.cleanappcoldmerge.view.yzcardview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

class CardViewImplBase implements CardViewImpl {
    private RoundRectDrawable roundRect;
    /**
     * Scratch rectangle for one corner wedge, reset and reused by the painter on each draw.
     */
    private RectF cornerRect = new RectF();

    private RoundRectDrawable createRoundRect(Context context, int backgroundColor, float radius,
                                              float elevation, float maxElevation, int startShadowColor, int endShadowColor) {
        roundRect = new RoundRectDrawable(context.getResources(),
                backgroundColor, radius, elevation, maxElevation, startShadowColor, endShadowColor);
        return roundRect;
    }

    private RoundRectDrawable getRoundRect(CardViewDelegate delegate) {
        // Reads the drawable from the delegate rather than the roundRect field, so each card works
        // on its own background; the cast requires that background to be the RoundRectDrawable
        // installed by initialize.
        return (RoundRectDrawable) delegate.getBackground();
    }

    @Override
    public void initStatic() {
        RoundRectDrawable.painter = new RoundRectDrawable.RoundRectPainter() {
            @Override
            public void draw(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                // Example with bounds (0, 0, 100, 60) and radius 10: xOffset is 79 and yOffset is
                // 39, the distances between corner centres that sit 10.5 in from each edge.
                final float twoRadius = 2 * cornerRadius;
                final float xOffset = bounds.width() - twoRadius - 1f;
                final float yOffset = bounds.height() - twoRadius - 1f;
                if (cornerRadius >= 1f) {
                    // increment corner radius to account for half pixels.
                    float roundedCornerRadius = cornerRadius + .5f;
                    cornerRect.set(-roundedCornerRadius, -roundedCornerRadius,
                            roundedCornerRadius, roundedCornerRadius);
                    // Saved so the translations and rotations are undone before the straight
                    // pieces, which use the untransformed bounds.
                    int saved = canvas.save();
                    canvas.translate(bounds.left + roundedCornerRadius,
                            bounds.top + roundedCornerRadius);
                    canvas.drawArc(cornerRect, Float.valueOf(180), Float.valueOf(90), true, paint);
                    // Each wedge is the 180°–270° quarter of cornerRect; moving the origin by an
                    // offset and turning 90° carries it to the next corner clockwise, so in the
                    // example the wedges are centred at (10.5, 10.5), (89.5, 10.5), (89.5, 49.5)
                    // and (10.5, 49.5).
                    canvas.translate(xOffset, 0);
                    canvas.rotate(90);
                    canvas.drawArc(cornerRect, Float.valueOf(180), Float.valueOf(90), true, paint);
                    canvas.translate(yOffset, 0);
                    canvas.rotate(90);
                    canvas.drawArc(cornerRect, Float.valueOf(180), Float.valueOf(90), true, paint);
                    canvas.translate(xOffset, 0);
                    canvas.rotate(90);
                    canvas.drawArc(cornerRect, Float.valueOf(180), Float.valueOf(90), true, paint);
                    canvas.restoreToCount(saved);

                    //draw top and bottom pieces
                    canvas.drawRect(bounds.left + roundedCornerRadius - 1f, bounds.top,
                            bounds.right - roundedCornerRadius + 1f,
                            bounds.top + roundedCornerRadius,
                            paint);

                    // The strips reach one pixel past the wedge edges and the centre rectangle
                    // overlaps them, so no seam shows; in the example the bottom strip covers y
                    // 50.5–60 and the centre covers y 9–51.
                    canvas.drawRect(bounds.left + roundedCornerRadius - 1f,
                            bounds.bottom - roundedCornerRadius + 1f,
                            bounds.right - roundedCornerRadius + 1f, bounds.bottom,
                            paint);
                }
                // center
                canvas.drawRect(bounds.left, bounds.top + Math.max(0, cornerRadius - 1f),
                        bounds.right, bounds.bottom - cornerRadius + 1f,
                        paint);
            }
        };
    }

    @Override
    public void setRadius(CardViewDelegate cardView, float radius) {
        getRoundRect(cardView).setRadius(radius);
        // the radius affects the padding
        updatePadding(cardView);
    }

    @Override
    public void setBackgroundColor(CardViewDelegate cardView, int color) {
        // The colour, start shadow colour and elevation setters only change the drawable and leave
        // padding and minimum size as they were.
        getRoundRect(cardView).setBackgroundColor(color);
    }

    @Override
    public float getRadius(CardViewDelegate cardView) {
        return getRoundRect(cardView).getRadius();
    }

    @Override
    public float getMaxElevation(CardViewDelegate cardView) {
        return getRoundRect(cardView).getMaxElevation();
    }

    @Override
    public void initialize(CardViewDelegate cardView, Context context, int backgroundColor,
                           float radius, float elevation, float maxElevation, int startShadowColor, int endShadowColor) {
        // Order matters: the corner flag is set before the drawable is installed, and installing
        // it through the delegate is what lets getRoundRect find it, which updatePadding relies
        // on.
        RoundRectDrawable background = createRoundRect(context, backgroundColor, radius,
                elevation, maxElevation, startShadowColor, endShadowColor);
        background.setAddPaddingForCorners(cardView.getPreventCornerOverlap());
        cardView.setBackgroundDrawable(background);
        updatePadding(cardView);
    }

    @Override
    public void onCompatPaddingChanged(CardViewDelegate cardView) {

    }

    @Override
    public void onPreventCornerOverlapChanged(CardViewDelegate cardView) {
        // Radius, maximum elevation and this flag all feed the shadow padding, so each of their
        // setters re-runs updatePadding after changing the drawable.
        getRoundRect(cardView).setAddPaddingForCorners(cardView.getPreventCornerOverlap());
        updatePadding(cardView);
    }

    @Override
    public void setMaxElevation(CardViewDelegate cardView, float maxElevation) {
        getRoundRect(cardView).setMaxElevation(maxElevation);
        updatePadding(cardView);
    }

    @Override
    public float getMinWidth(CardViewDelegate cardView) {
        return getRoundRect(cardView).getMinWidth();
    }

    @Override
    public float getMinHeight(CardViewDelegate cardView) {
        return getRoundRect(cardView).getMinHeight();
    }

    @Override
    public void setStartShadowColor(CardViewDelegate cardView, int startShadowColor) {
        getRoundRect(cardView).setShadowStartColor(startShadowColor);
    }

    @Override
    public void setElevation(CardViewDelegate cardView, float elevation) {
        getRoundRect(cardView).setElevation(elevation);
    }

    @Override
    public float getElevation(CardViewDelegate cardView) {
        return getRoundRect(cardView).getElevation();
    }

    public void updatePadding(CardViewDelegate delegate) {
        Rect shadowPadding = new Rect();
        getRoundRect(delegate).getShadowPadding(shadowPadding);
        // Rounded up so a fractional minimum is never cut short; for example, 40.2 becomes 41.
        delegate.setMinimumSize((int) Math.ceil(getMinWidth(delegate)),
                (int) Math.ceil(getMinHeight(delegate)));
        // YzCardView's delegate adds its content padding on top of these shadow insets.
        delegate.setShadowPadding(shadowPadding.left, shadowPadding.top,
                shadowPadding.right, shadowPadding.bottom);
    }
}
