/*
 * Draws a burst of 16 bitmaps that fly outward from the view's centre, fade and respawn, giving a
 * looping particle effect. The constructors load seven drawables at three pixel sizes into a
 * bitmap pool. onSizeChanged then derives the centre, the spawn spread and three speeds from the
 * view size, and creates the icons once. Each onDraw translates to the centre, grows a shared
 * scale factor, draws every icon at its current position and alpha, then advances it one step.
 * Frames advance only when the view is redrawn, for example through setProgress.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.cleaner.DisplayUtil;
import android.support.v4.cleaner.ImageUtil;
import android.util.AttributeSet;
import android.view.View;

import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 气泡动画
 */
public class CleanSwirlFragView extends View {

    private final String TAG = getClass().getSimpleName();

    /**
     * 气泡
     */
    private class SwirlIcon {
        public int iconId;
        public float x;
        public float y;
        public float distance;
        public int alpha;
        public int alphaStep;
        public Bitmap bitmap;
        float leftDecrement;
        float topDecrement;
        public boolean isFinish = false;
        boolean leftOrRight = false;
        boolean topOrBottom = false;

        @Override
        public String toString() {
            return "Icon{" +
                    "id=" + iconId +
                    ", x=" + x +
                    ", y=" + y +
                    ", z=" + distance +
                    ", alpha=" + alpha +
                    ", alphad=" + alphaStep +
                    ", bitmap=" + bitmap +
                    ", leftDecrement=" + leftDecrement +
                    ", topDecrement=" + topDecrement +
                    ", isFinish=" + isFinish +
                    ", leftOrRight=" + leftOrRight +
                    ", topOrBottom=" + topOrBottom +
                    '}';
        }

        /**
         * Respawns the icon at a random non-negative offset in [0, spread) on each axis; its
         * quadrant comes from leftOrRight/topOrBottom at draw time. The per-frame step points
         * along the offset vector, so the icon moves straight away from the centre: for x=30 and
         * y=40 the distance is 50, and the steps are 0.6 and 0.8 times the chosen speed. Faster
         * icons get a larger alphaStep, so they also fade sooner. Requires spread > 0, since
         * Random.nextInt throws on a bound of 0.
         */
        public void reset() {
            x = random.nextInt(spread);
            y = random.nextInt(spread);
            alpha = 200;
            distance = (int) Math.sqrt(x * x + y * y);
            float speed;
            int s = random.nextInt(3);
            if (s == 0) {
                speed = speedLow;
                alphaStep = 2;
            } else if (s == 1) {
                speed = speedMid;
                alphaStep = 3;
            } else {
                speed = speedHigh;
                alphaStep = 4;
            }
            leftDecrement = x / distance * speed;
            topDecrement = y / distance * speed;
            isFinish = false;
        }

        /**
         * Fades by alphaStep times the global scaleRate, truncated to int; with alpha 200,
         * alphaStep 2 and scaleRate near 1 this takes about 100 frames. While the icon is visible
         * it moves by its steps, and the steps are then multiplied by scale (above 1), so it
         * accelerates outward. Once alpha drops to 0 or below, the icon respawns through reset.
         */
        public void update() {
            alpha = (int) (alpha - alphaStep * scaleRate);
            if (alpha > 0) {
                x = x + leftDecrement;
                y = y + topDecrement;
                leftDecrement = leftDecrement * scale;
                topDecrement = topDecrement * scale;
                isFinish = true;
            } else {
                reset();
            }
        }

    }

    /**
     * Created once in initIcons and never replaced; onDraw walks it every frame.
     */
    List<SwirlIcon> icons = new ArrayList<>();
    /**
     * Holds 21 bitmaps: for each of the seven drawables, the small, medium and large versions in
     * that order.
     */
    List<Bitmap> bitmaps = new ArrayList<>();
    Random random = new Random(System.currentTimeMillis());
    Paint paint;
    int smallIconSize;
    int mediumIconSize;
    int largeIconSize;

    float speedLow;
    float speedMid;
    float speedHigh;
    /**
     * Exclusive bound for spawn offsets, 48% of the half-width; e.g. a 500px wide view gives
     * centerX 250 and spread 120.
     */
    int spread;

    /**
     * scaleRate multiplies scale each frame and itself grows by 0.0001 per frame. Both stop
     * changing once scale reaches 1.1. scaleRate also speeds up fading in update.
     */
    float scaleRate = 1.0f;
    float scale;
    boolean alternate = false;

    int centerX;
    int centerY;

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void loadBitmaps(int drawRes) {
        Drawable drawable = getContext().getResources().getDrawable(drawRes);
        bitmaps.add(ImageUtil.Ԭ(drawable, smallIconSize, smallIconSize));
        bitmaps.add(ImageUtil.Ԭ(drawable, mediumIconSize, mediumIconSize));
        bitmaps.add(ImageUtil.Ԭ(drawable, largeIconSize, largeIconSize));
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, com.example.cleanappcoldmerge.R.styleable.CleanSwirlAnimationView, defStyle, 0);
        // The sizes must be read before the loadBitmaps calls, which scale each drawable to them.
        smallIconSize = getContext().getResources().getDimensionPixelSize(R.dimen.dl);
        mediumIconSize = getContext().getResources().getDimensionPixelSize(R.dimen.dm);
        largeIconSize = getContext().getResources().getDimensionPixelSize(R.dimen.dn);
        loadBitmaps(R.drawable.c);
        loadBitmaps(R.drawable.d);
        loadBitmaps(R.drawable.e);
        loadBitmaps(R.drawable.f);
        loadBitmaps(R.drawable.g);
        loadBitmaps(R.drawable.h);
        loadBitmaps(R.drawable.i);

        a.recycle();
        // initPaint
        initPaint();

    }

    private void initIcons() {
        // Runs only while the list is empty, so later size changes keep the existing icons; the
        // new spread and speeds reach them only on their next reset.
        if (icons.size() <= 0) {
            int iconCount = 16;
            for (int i = 0; i < iconCount; i++) {
                SwirlIcon icon = new SwirlIcon();
                icon.iconId = i;
                icon.reset();
                // i % 4 spreads the 16 icons evenly over four quadrants, with y pointing down: 0
                // draws at (-x,-y), 1 at (x,-y), 2 at (x,y) and 3 at (-x,y).
                if (i % 4 == 1) {
                    icon.leftOrRight = true;
                } else if (i % 4 == 2) {
                    icon.leftOrRight = true;
                    icon.topOrBottom = true;
                } else if (i % 4 == 3) {
                    icon.topOrBottom = true;
                }
                // The bitmap is chosen only here and reset keeps it, so each icon keeps its image
                // and size for the view's lifetime.
                icon.bitmap = bitmaps.get(random.nextInt(bitmaps.size()));
                icons.add(icon);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(centerX, centerY);
        // Trace: scale starts at 1.05 and scaleRate at 1.0, so frame 1 leaves scale at 1.05 and
        // frame 2 makes it 1.050105. The growth speeds up until scale reaches 1.1.
        if(scale < 1.1f) {
            scale = scale * scaleRate;
            scaleRate += 0.0001F;
        }

        alternate = !alternate;
        for (int i = 0; i < icons.size(); i++) {
            SwirlIcon icon = icons.get(i);
            // The paint is shared by all icons, so its alpha is set before each draw.
            paint.setAlpha(icon.alpha);
            canvas.drawBitmap(icon.bitmap, icon.leftOrRight ? icon.x : -icon.x, icon.topOrBottom ? icon.y : -icon.y, paint);
            // The icon is drawn before update, so each frame shows the position computed in the
            // previous frame.
            icon.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        spread = (int) (centerX * 0.48000002f);
        speedLow = DisplayUtil.Ԩ(getContext(), 0.2f);
        speedMid = DisplayUtil.Ԩ(getContext(), 0.3f);
        speedHigh = DisplayUtil.Ԩ(getContext(), 0.4f);
        // Resets scale on every size change, but scaleRate keeps its accumulated value.
        scale = 1.05f;
        initIcons();
    }

    private boolean providable = true;

    public boolean isProvidable() {
        return providable;
    }

    public void setProvidable(boolean providable) {
        this.providable = providable;
    }

    public void setRate(float rate) {
    }

    /**
     * postInvalidate can be called from a non-UI thread. The progress value is unused; each call
     * just schedules one more animation frame.
     */
    public void setProgress(int progress) {
        postInvalidate();
    }

    public CleanSwirlFragView(Context context) {
        super(context);
        init(null, 0);
    }

    public CleanSwirlFragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CleanSwirlFragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }
}
