/*
 * Draws a swirl: three translucent ovals turned to separate angles, a field of white bubbles in a
 * further rotated layer, and a filled disk at the center. init reads the center color, bubble
 * count and rate from XML attributes and builds the paints; onSizeChanged scales every size to the
 * view width and fills the bubble list. setProgress turns progress into rotation angles with cubic
 * growth and asks for a redraw. Each onDraw draws the bubbles, advances them, drops any that are
 * wholly inside the disk and, unless disabled, tops the list back up. The first frame that takes
 * over 10 ms switches off anti-aliasing and tells the listener once.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.cleanappcoldmerge.view.video.Bubble;
import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CleanSwirlAnimationView extends View {
    private String TAG = getClass().getSimpleName();
    Paint paint;
    //中心点X,Y
    int centerX;
    int centerY;
    //中心点大小
    float coreRadius;
    //进度因子
    float progressFactor;
    /**
     * Used as the default center color when the XML attribute is absent.
     */
    final int defaultColor = getResources().getColor(R.color.az);
    //力度(旋转快慢)
    float rate = 1f;
    //3个椭圆的外接矩形,画布平移到中心后绘制
    RectF outerOval = new RectF();
    RectF innerOval = new RectF();
    RectF middleOval = new RectF();
    //当前3个矩形旋转的角度(不止是指定矩形,是整个画布,我只是方便取名)
    float outerRotation = -15;
    float innerRotation = -60;
    float middleRotation = -100;
    //除去3个矩形旋转的画布(即整个画布内泡泡在旋转)
    float rotation;
    //3中泡泡大小
    float[] bubbleRadii;
    //3中泡泡距离中心点距离
    float[] orbitRadii;
    //2种泡泡递减量
    int[] bubbleLanes;

    //泡泡随机坐标范围
    float minX = 0;
    float rangeX = 0;
    float minY = 0;
    float rangeY = 0;

    int centerColor;
    int bubbleColor = Color.WHITE;

    List<Bubble> bubbles = new ArrayList<>();

    int outerColor = Color.parseColor("#43FFFFFF");
    int innerColor = Color.parseColor("#50FFFFFF");

    int bubbleNum;

    Random random = new Random(System.currentTimeMillis());

    Paint centerPaint;

    //是否持续补充泡泡
    private boolean providable = true;
    private boolean qualityChecked = false;
    private QualityChangeListener qualityListener;

    private void initPaints() {
        paint = new Paint();
        centerPaint = new Paint();
        // centerColor must be read from the attributes before this runs, which is why init calls
        // this last.
        centerPaint.setColor(centerColor);
        paint.setAntiAlias(true);
        centerPaint.setAntiAlias(true);
    }

    //进度因子随进度三次方增长
    private void computeProgressFactor(int progress) {
        // rate is a float, so the product is computed in float and cannot overflow int; at
        // progress 100 with rate 1 the factor is 100³/4000 = 250.
        progressFactor = rate * progress * progress * progress / 4000f;
    }


    //绘制泡泡,移除进入中心的泡泡并补充
    private void drawBubbles(Canvas canvas, Paint paint) {
        this.paint.setColor(Color.WHITE);
        // The index advances only when nothing is removed, because removal shifts the next bubble
        // into slot i.
        for (int i = 0; i < bubbles.size(); ) {
            Bubble bubble = bubbles.get(i);
            float distance = bubble.distance;
            float i1 = distance - coreRadius;
            float i2 = bubble.initialDistance - coreRadius;
            // Alpha is 0 at the spawn distance and 255 at the core edge; with coreRadius 240 and
            // spawn 430, a bubble at 335 gets alpha of about 127.
            float alpha = 1 - i1 / i2;
            alpha *= 255;
            // The alpha goes on the paint argument, the same object onDraw passes in, after its
            // color was set to white.
            paint.setAlpha(Math.min(255, (int) alpha));
            canvas.drawCircle(bubble.centerX, bubble.centerY, bubble.radius, paint);
            bubble.advance();
            if (shouldRemove(bubble)) {
                bubbles.remove(bubble);
            } else {
                ++i;
            }
        }
        if(providable){
            fillBubbles();
        }

    }

    private void init(AttributeSet attrs, int defStyle) {

        // Software layer type: the view is always rendered in software.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, com.example.cleanappcoldmerge.R.styleable.CleanSwirlAnimationView, defStyle, 0);
        // Styleable index 2 is the center color, index 0 the bubble count (default 50, capped at
        // 50) and index 1 the rate (default 1).
        centerColor = a.getColor(2, defaultColor);
        bubbleNum = a.getInt(0, 50);
        if (bubbleNum > 50) {
            bubbleNum = 50;
        }
        rate = a.getFloat(1, 1f);
        a.recycle();

        initPaints();

    }

    public void setMaxProgress(int maxProgress) {
    }

    private float computeY(Bubble bubble) {
        // The radius is at least |centerX|, keeping the square root real; when |x| exceeds every
        // orbit radius, y becomes 0 and the bubble sits on the x-axis at distance |x|.
        float radius = Math.max(randomOrbitRadius(), Math.abs(bubble.centerX));
        // The bubble lands on the circle of that radius; for x = 300 and radius 430, y = √(184900
        // − 90000) ≈ 308, with a random sign picking the upper or lower half.
        float y = (float) Math.sqrt(Math.pow(radius, 2d) - Math.pow(Math.abs(bubble.centerX), 2));
        bubble.distance = radius;
        if (random.nextInt(2) == 0) {
            return y;
        }
        return -y;

    }


    private float computeX(Bubble bubble) {
        // Mirror of computeY with the axes swapped.
        float radius = Math.max(randomOrbitRadius(), Math.abs(bubble.centerY));
        float x = (float) Math.sqrt(Math.pow(radius, 2d) - Math.pow(Math.abs(bubble.centerY), 2));
        bubble.distance = radius;
        if (random.nextInt(2) == 0) {
            return x;
        }
        return -x;
    }

    private void resetRotations() {
        outerRotation = -15f;
        innerRotation = -60f;
        middleRotation = -100f;
        rotation = 0;
    }

    private void fillBubbles() {
        // Adds bubbles until there are bubbleNum; it needs the arrays from onSizeChanged, so it
        // can only run after the first size is known.
        if (bubbles.size() <= bubbleNum) {
            System.currentTimeMillis();
            for (int i = bubbles.size(); i < bubbleNum; i++) {
                bubbles.add(createBubble());
            }
            System.currentTimeMillis();
        }

    }

    private boolean shouldRemove(Bubble bubble) {
        // True only when the whole bubble, edge included, lies inside the center disk.
        return (bubble.distance + bubble.radius) < coreRadius;
    }

    private Bubble createBubble() {
        Bubble bubble = new Bubble();
        // The parity of the current count alternates which coordinate is drawn at random and which
        // is solved onto the orbit circle.
        if (bubbles.size() % 2 == 0) {
            bubble.centerX = randomX();
            bubble.centerY = computeY(bubble);
        } else {
            bubble.centerY = randomY();
            bubble.centerX = computeX(bubble);
        }
        bubble.radius = randomBubbleRadius();
        // The spawn distance is kept because drawBubbles fades alpha relative to it.
        bubble.initialDistance = bubble.distance;
        bubble.decrement = randomLane();
        return bubble;
    }

    private float randomX() {
        // rangeX is cast to int before doubling; for w = 1000 that gives values in [−450, 450).
        return random.nextInt((int) rangeX * 2) + minX;
    }

    private float randomY() {
        return random.nextInt((int) rangeY * 2) + minY;
    }

    private float randomOrbitRadius() {
        return orbitRadii[random.nextInt(3)];
    }

    private float randomBubbleRadius() {
        return bubbleRadii[random.nextInt(3)];
    }

    private int randomLane() {
        return bubbleLanes[random.nextInt(2)];
    }


    public CleanSwirlAnimationView(Context context) {
        super(context);
        init(null,0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long start = System.currentTimeMillis();

        canvas.translate(centerX, centerY);
        // Each oval is drawn between save and restore so its rotation does not build up on the
        // next layer.
        canvas.save();
        canvas.rotate(outerRotation);
        paint.setColor(outerColor);
        canvas.drawOval(outerOval, paint);
        canvas.restore();

        canvas.save();
        canvas.rotate(innerRotation);
        paint.setColor(innerColor);
        canvas.drawOval(innerOval, paint);
        canvas.restore();

        canvas.save();
        canvas.rotate(middleRotation);
        // No color is set here, so the middle oval reuses innerColor from the layer above.
        canvas.drawOval(middleOval, paint);
        canvas.restore();

        canvas.save();
        canvas.rotate(rotation);
        paint.setColor(bubbleColor);
        drawBubbles(canvas, paint);
        canvas.restore();

        canvas.save();
        // The disk is drawn last, covering bubbles as they pass into the center.
        canvas.drawCircle(0, 0, coreRadius, centerPaint);
        canvas.restore();

        long end = System.currentTimeMillis();
        //渲染耗时>10ms就关闭抗锯齿(只触发一次)
        if (!qualityChecked && end - start > 10) {
            qualityChecked = true;
            paint.setAntiAlias(false);
            centerPaint.setAntiAlias(false);
            if (qualityListener != null) {
                qualityListener.onQualityChanged(true);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        float half = centerX;

        // For w = 1000 (half = 500) the oval half-widths are 290, 280 and 275, all sharing a
        // half-height of 245, and the core radius is 240.
        float i = 0.58000004f * half;
        float i1 = 0.49f * half;
        outerOval.set(-i, -i1, i, i1);
        float i4 = 0.56f * half;
        innerOval.set(-i4, -i1, i4, i1);
        float i5 = 0.55f * half;
        middleOval.set(-i5, -i1, i5, i1);
        coreRadius = 0.48000002f * half;
        float i2 = 0.9f * half;

        minX = -i2;
        rangeX = i2;

        minY = minX;
        rangeY = rangeX;
        // For w = 1000: bubble radii 11, 7 and 3, orbit radii 430, 450 and 470, and lane values 16
        // and 8.
        bubbleRadii = new float[]{1.1f * w / 100, 0.7f * w / 100, w * .3f / 100};
        orbitRadii = new float[]{0.86f * half, i2, half * 0.93999994f};
        bubbleLanes = new int[]{w / 60, w / 120};
        fillBubbles();
    }

    public void setBubbleNum(int bubbleNum) {
        this.bubbleNum = bubbleNum;
    }

    public void setCenterColor(String centerColor) {
        // Color.parseColor throws IllegalArgumentException on strings it cannot parse.
        centerPaint.setColor(Color.parseColor(centerColor));
    }

    public void setProgress(int progress) {
        // Progress 1 starts a cycle, so angles go back to their starting values before the new
        // ones are computed.
        if (progress == 1) {
            resetRotations();
        }
        computeProgressFactor(progress);
        float v = progressFactor;
        // At progress 100 with rate 1 (factor 250): outer 110°, inner 15°, middle 75°, bubble
        // layer 75°.
        outerRotation = -15f + 0.5f * v;
        innerRotation = -60f + 0.3f * v;
        middleRotation = -100f + 0.7f * v;
        rotation = 0.3f * v;
        postInvalidate();
    }

    public void setProvidable(boolean providable) {
        // When false, drawBubbles stops topping up, so bubbles run out as they reach the core.
        this.providable = providable;
    }

    public interface QualityChangeListener {
        void onQualityChanged(boolean lowQuality);
    }

    public void setQualityChangeListener(QualityChangeListener listener) {
        this.qualityListener = listener;
    }

    public void setRate(float rate) {
        // Takes effect on the next setProgress call, which recomputes progressFactor.
        this.rate = rate;
    }

    public boolean isProvidable() {
        return providable;
    }

    public CleanSwirlAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CleanSwirlAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
}
