/*
 * Animates bubbles that spawn on a ring around the view centre and drift inward until they pass an
 * inner radius, while the whole field turns with progress. onSizeChanged derives spawn ranges,
 * ring radii, draw radii and step sizes from the width and then fills the list; those arrays must
 * exist before any bubble is made. Each onDraw draws, advances and prunes the bubbles, then tops
 * the list back up to bubbleNum while providable is true. setProgress sets the rotation angle and
 * requests a redraw.
 */
package com.example.cleanappcoldmerge.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.cleanappcoldmerge.common.commonwidget.banner.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CleanSwirlAnimationView extends View {


    Paint paint;
    float rate = 1.0f;
    float minX = 0.0f;
    float rangeX = 0.0f;
    float minY = 0.0f;
    float rangeY = 0.0f;
    int centerX;
    int centerY;
    float minDistance;
    int bubbleNum;
    float rotation;
    float angularFactor;
    float[] speeds;
    float[] radii;
    int[] bubbleSizes;
    List<Bubble> bubbles = new ArrayList<>();
    Random random = new Random(System.currentTimeMillis());
    private boolean providable = true;

    public CleanSwirlAnimationView(Context context) {
        super(context);
        init(null, 0);
    }

    public CleanSwirlAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CleanSwirlAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Picks a ring radius no smaller than |centerX| so the square root stays real, stores it as
     * the bubble's distance, and returns the matching y on that circle with a random sign.
     */
    private float computeY(Bubble cleanBubble) {
        float d = Math.max(randomRadius(), Math.abs(cleanBubble.centerX));
        double abs = Math.sqrt(Math.pow(d, 2.0d) - Math.pow(Math.abs(cleanBubble.centerX), 2.0d));
        cleanBubble.distance = d;
        if (this.random.nextInt(2) == 0) {
            return (float) abs;
        }
        return (float) (-abs);
    }



    private void initPaint() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    private void updateSpeed(int i) {
        // Example: rate 1 and progress 100 give 10000 / 60000 ≈ 0.167, and setProgress then sets
        // rotation to 100 * 0.167 * 0.3 = 5 degrees, so rotation grows with the cube of progress.
        this.angularFactor = (this.rate * ((float) i)) * ((float) i);
        this.angularFactor /= 60000.0f;
    }

    private void drawBubbles(Canvas canvas, Paint paint2) {
        int parseColor = Color.parseColor(new Random().nextInt(100) < 50 ? "#254987" : "#235A67");
        this.paint.setColor(parseColor);
        int i = 0;
        while (i < this.bubbles.size()) {
            Bubble cleanBubble = this.bubbles.get(i);
            // Alpha is the share of the path already travelled from initialDistance to
            // minDistance: 0 at spawn, 255 at minDistance, and Math.min caps it once the bubble
            // goes past.
            paint2.setAlpha(Math.min(255, (int) ((255.0f * (1.0f - ((cleanBubble.distance - this.minDistance) / (cleanBubble.initialDistance - this.minDistance)))) + 0.0f)));
            canvas.drawCircle(cleanBubble.centerX, cleanBubble.centerY, cleanBubble.radius, paint2);
            cleanBubble.advance();
            // On removal i is not advanced, so the bubble that shifted into slot i is handled
            // next.
            if (isExpired(cleanBubble)) {
                this.bubbles.remove(cleanBubble);
            } else {
                i++;
            }
        }
        // With providable false nothing is added, so the field empties as bubbles expire.
        if (this.providable) {
            fillBubbles();
        }
    }

    private float computeX(Bubble cleanBubble) {
        float d = Math.max(randomRadius(), Math.abs(cleanBubble.centerY));
        double abs = Math.sqrt(Math.pow(d, 2.0d) - Math.pow(Math.abs(cleanBubble.centerY), 2.0d));
        cleanBubble.distance = d;
        if (this.random.nextInt(2) == 0) {
            return (float) abs;
        }
        return (float) (-abs);
    }


    private void resetRotation() {
        this.rotation = 0.0f;
    }

    private void fillBubbles() {
        // Adds only up to bubbleNum; if bubbleNum was lowered, extra bubbles remain until they
        // expire.
        if (this.bubbles.size() <= this.bubbleNum) {
            for (int size = this.bubbles.size(); size < this.bubbleNum; size++) {
                this.bubbles.add(createBubble());
            }
        }
    }


    private boolean isExpired(Bubble cleanBubble) {
        // A bubble expires once its whole circle lies inside minDistance, which init sets to 110
        // dp.
        return cleanBubble.distance + cleanBubble.radius < this.minDistance;
    }

    private Bubble createBubble() {
        Bubble cleanBubble = new Bubble();
        // Alternates by list size: even counts fix x and solve y, odd counts fix y and solve x,
        // spreading start points around the ring.
        if (this.bubbles.size() % 2 == 0) {
            cleanBubble.centerX = randomX();
            cleanBubble.centerY = computeY(cleanBubble);
        } else {
            cleanBubble.centerY = randomY();
            cleanBubble.centerX = computeX(cleanBubble);
        }
        // The draw radius comes from the speeds array and the per-step decrement from bubbleSizes.
        cleanBubble.radius = randomSpeed();
        // Must follow computeX or computeY, which set distance as a side effect.
        cleanBubble.initialDistance = cleanBubble.distance;
        cleanBubble.decrement = randomSize();
        return cleanBubble;
    }

    private float randomX() {
        // The result lies in [minX, minX + 2 * rangeX); with width 1000 that is -450 to 549.
        return ((float) this.random.nextInt((int) this.rangeX * 2)) + this.minX;
    }

    private float randomY() {
        return ((float) this.random.nextInt((int) this.rangeY * 2)) + this.minY;
    }

    private float randomRadius() {
        return this.radii[this.random.nextInt(4)];
    }

    private float randomSpeed() {
        return this.speeds[this.random.nextInt(3)];
    }

    private int randomSize() {
        return this.bubbleSizes[this.random.nextInt(2)];
    }

    private void init(AttributeSet attributeSet, int i) {
        this.bubbleNum = 100;
        this.rate = 1.0f;
        this.minDistance = (float) DensityUtil.dp2px(getContext(), 110.0f);
        initPaint();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bubble coordinates are relative to the view centre, so the origin is moved there before
        // rotating.
        canvas.translate((float) this.centerX, (float) this.centerY);
        canvas.save();
        canvas.rotate(this.rotation);
        drawBubbles(canvas, this.paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.centerX = i / 2;
        this.centerY = i2 / 2;
        // Both axes use the horizontal half-size as their range
        this.rangeX = (float) this.centerX;
        this.rangeY = (float) this.centerX;
        this.minX = -(this.centerX * 0.9f);
        this.minY = this.minX;
        // Everything scales with width: for 1000 px the draw radii are 9, 7 or 5, the ring radii
        // 430, 470, 510 or 550, and the steps 12 or 6 px per frame.
        this.speeds = new float[]{(((float) i) * 0.9f) / 100.0f, (((float) i) * 0.7f) / 100.0f, (((float) i) * 0.5f) / 100.0f};
        this.radii = new float[]{this.rangeX * 0.86f, this.rangeX * 0.93999994f, this.rangeX * 1.02f, this.rangeX * 1.1f};
        this.bubbleSizes = new int[]{i / 80, i / 160};
        fillBubbles();
    }

    public void setBubbleNum(int i) {
        this.bubbleNum = i;
    }

    public void setProgress(int i) {
        if (i == 1) {
            resetRotation();
        }
        updateSpeed(i);
        this.rotation = (((float) i) * this.angularFactor) * 0.3f;
        // postInvalidate lets callers update progress from a thread other than the UI thread.
        postInvalidate();
    }

    public void setMaxProgress(int i) {
    }

    public void setProvidable(boolean z) {
        this.providable = z;
    }

    public void setRate(float f) {
        this.rate = f;
    }

    public boolean isProvidable() {
        return this.providable;
    }
}
