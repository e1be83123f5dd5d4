/*
 * Animates white bubbles that rise from near the bottom center of the view, drift from side to
 * side and fade out. startBubbles starts an endlessly repeating ValueAnimator whose only job is to
 * request a redraw each frame. Each onDraw moves the origin to the horizontal center, bottomOffset
 * above the bottom. In the STARTED state, it first adds new bubbles up to a count that grows with
 * elapsed time, then draws and moves every bubble. requestStop moves STARTED to STOP, where no new
 * bubbles are added; once the last one is gone, the state returns to DEFAULT and the animator is
 * cancelled. resetBubbles instead clears everything at once. CleanBubble is an inner class, so its
 * boundary reset uses this view's Random and distance fields.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.cleaner.DisplayUtil;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class WXBubbleView extends View {

    // 记录开始时间,控制生成 wxBubble 的速度
    private long startTime;

    // 每次递加几个气泡
    private int growthStep = 5;

    // 默认的目标气泡随机数
    private int targetCount = 5;

    /**
     * End value of the animator built in startBubbles; the update listener never reads the
     * animated value.
     */
    private int progress = 100;

    // 默认的状态信息
    final static int DEFAULT = 0;

    /**
     * onDraw acts only in STARTED and STOP; in any other state it draws nothing.
     */
    final static int PLAYING = 1;
    final static int REQUEST_STOP = 2;

    final static int STARTED = 3;
    final static int STOP = 4;

    // paint 画笔画出气泡
    Paint paint;

    // random 用来取随机值
    Random random;

    // animator 动画
    ValueAnimator animator;

    // bubbles 微信气泡数量,最多 30 个
    List<CleanBubble> bubbles = new ArrayList<>(30);

    // state 状态控制
    int state;

    // centerX,bottomY 根据 view 控件得出中心点和底部位置
    int centerX;
    /**
     * Both are set in onSizeChanged, and onDraw uses them as the origin of the bubble coordinates.
     */
    int bottomY;

    // bottomOffset ,气泡起点距离控件底部的偏移值
    int bottomOffset;

    // horizontalRange 水平范围[ -horizontalRange,horizontalRange] 左右水平移动
    int horizontalRange;


    // bubbleRadii 气泡,分为三种大小,小,中,大圆环
    int[] bubbleRadii;

    // riseSpeedRange,气泡上升的距离范围
    int riseSpeedRange;

    //气泡上升至少多高
    int minRiseSpeed;

    // 气泡向上升,向左边或者右边飘着走的距离范围
    int driftRange;

    // 最少飘多远
    int driftMin;

    // 气泡向水平远,离开中心线多远
    int distanceRange,distanceMin;

    public WXBubbleView(Context context) {
        super(context);
        getClass().getSimpleName();
        // Each constructor seeds its Random with the current time.
        random = new Random(System.currentTimeMillis());
        bubbleRadii = new int[3];
        initAttributes(null, 0);
    }

    public WXBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getClass().getSimpleName();
        random = new Random(System.currentTimeMillis());
        bubbleRadii = new int[3];
        initAttributes(attrs, 0);
    }

    public WXBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getClass().getSimpleName();
        random = new Random(System.currentTimeMillis());
        bubbleRadii = new int[3];
        initAttributes(attrs, defStyle);
    }

    private int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, for example 44 dp at density 2.75 gives 121 + 0.5 = 121.5,
        // which is cast to 121.
        return (int) (dp * scale + 0.5f);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, com.example.cleanappcoldmerge.R.styleable.CleanShortVideoView, defStyle, 0);


        // Index 0 of the styleable is the start offset above the bottom edge, default 10 px.
        bottomOffset = a.getDimensionPixelOffset(0, 10);
        a.recycle();

        // The three radii are the sizes fillBubbles chooses from with random.nextInt(3).
        bubbleRadii[0] = getContext().getResources().getDimensionPixelSize(R.dimen.doo);
        bubbleRadii[1] = getContext().getResources().getDimensionPixelSize(R.dimen.dp);
        bubbleRadii[2] = getContext().getResources().getDimensionPixelSize(R.dimen.dq);


        // riseSpeedRange 气泡上升速度的随机范围,minRiseSpeed 最小上升速度
        riseSpeedRange = getContext().getResources().getDimensionPixelOffset(R.dimen.dr);
        minRiseSpeed = getContext().getResources().getDimensionPixelOffset(R.dimen.ds);



        // leaveDistance 气泡水平飘动速度 最大 3 dp，最小 1 dp，控制气泡向左边飘还是向右边飘
        driftRange = DisplayUtil.Ϳ(3.0F);
        driftMin = DisplayUtil.Ϳ(1.0F);

        // 气泡距离中心线的距离控制范围 30dp 加上最小 20dp
        distanceRange = DisplayUtil.Ϳ(30.0F);
        distanceMin = DisplayUtil.Ϳ(20.0F);

        // Create paint
        initPaint();

    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After this, x is measured from the center line and y from the start line, with negative
        // y going up.
        canvas.translate(centerX, bottomY);

        if (state == STARTED) {
            fillBubbles();
            drawBubbles(canvas);

        } else if (state == STOP) {
            drawBubbles(canvas);
            // Only in STOP can the list empty for good, since STARTED refills it every frame.
            if (bubbles.size() == 0) {
                // 气泡画完了,停止画画
                state = DEFAULT;
                cancelAnimator();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        bottomY = h - bottomOffset;

        // New bubbles start at an x in [-horizontalRange, horizontalRange), 44 dp each side.
        horizontalRange = dpToPx(44);
        dpToPx(17);

        int middleStart = (w / 3);

    }

    public void setProgress(int progress){
        this.progress = progress;
    }

    /**
     * 生成随机的气泡,数量随时间递增,最多 30 个
     */
    public void fillBubbles() {

        // Elapsed time in 200 ms steps. At 600 ms this gives 3, so the target is 3 * 5 = 15.
        // Values from 2 to 9 set the target to 10..45, which is capped at 30. At other values the
        // previous target stays, starting from 5.
        int durationTime =  (int)((System.currentTimeMillis() - startTime) / 200L);

        if(durationTime > 1  && durationTime < 10) {
            // 现在毫秒差除以 200 ms 的时间差,得出应该要生成 duration 个气泡
            targetCount = durationTime * growthStep;
        }
        if (targetCount > 30) {
            // 最多有 30个气泡
            targetCount = 30;
        }

        // Bubbles removed by drawBubbles are replaced here on the next frame, keeping the count at
        // the target.
        while (bubbles.size() < targetCount) {
            CleanBubble bubble = new CleanBubble();

            bubble.id = UUID.randomUUID().toString();

            // centerX 控制水平范围
            bubble.centerX = random.nextInt(horizontalRange * 2) - horizontalRange;

            // 控制三种大小的气泡
            bubble.radius = bubbleRadii[random.nextInt(3)];

            // 气泡出来的高度
            bubble.centerY = 2 * bubble.radius;

            // 设置每个球的声明周期
            bubble.alpha = 200;

            // alphaSeed 透明度递减量
            bubble.alphaSeed = 5 + random.nextInt(5); // 5 - 9

            // 纵坐标 centerY 上升产生的偏移量
            bubble.riseDecrement = -((random.nextInt(riseSpeedRange) + minRiseSpeed) / 2f);

            // 控制水平飞的方向
            if (random.nextInt(2) == 0) {
                // leave 方向, +
                bubble.leaveDecrement = (random.nextInt(driftRange) + driftMin) / 3f;
            } else {
                // leave 方向, -
                bubble.leaveDecrement = -(random.nextInt(driftRange) + driftMin) / 3f;
            }

            // 随机飞的边界值
            bubble.resetBoundary();

            bubbles.add(bubble);
        }
    }


    public void drawBubbles(Canvas canvas) {
        for (int i = 0; i < bubbles.size(); i++) {
            CleanBubble bubble = bubbles.get(i);

            paint.setAlpha(bubble.alpha);
            // Each bubble is drawn at its current position and then moved, so the move shows on
            // the next frame.
            canvas.drawCircle(bubble.centerX, bubble.centerY, bubble.radius, paint);

            // 更新算法
            bubble.advance();

            // 气泡飞出顶部、超出左右边界或完全透明时,都要删除气泡
            if(bubble.centerY <= -bottomY || bubble.centerX >= centerX|| bubble.centerX <= - centerX || bubble.alpha == 0) {
                bubbles.remove(bubble);
                // Steps back after removal so the next bubble, which has shifted into index i, is
                // not skipped.
                i--;
            }
        }
    }


    public void startBubbles() {
        if (state != STARTED) {
            // 记录开始时间
            startTime = System.currentTimeMillis();
            state = STARTED;
            cancelAnimator();
            animator = ValueAnimator.ofInt(1,progress);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // The animator acts only as a frame clock for postInvalidate; the 10 s duration and
            // the infinite repeat just keep it running.
            animator.setDuration(10000);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator anim) {
                    postInvalidate();
                }
            });
            animator.start();
        }
    }

    public void requestStop() {
        if (state == PLAYING) {
            state = REQUEST_STOP;
        } else if (state == STARTED) {
            // From STARTED, this lets the bubbles already on screen rise and fade out before
            // drawing ends.
            state = STOP;
        }
    }

    public void resetBubbles() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Unlike requestStop, this drops the bubbles at once and clears them on the next draw.
        bubbles.clear();
        state = DEFAULT;
        postInvalidate();
    }



    class CleanBubble {
        public String id;

        // 离中心线的最大水平距离
        public float maxX;


        // 中心点坐标,x 轴由中心线为基准,y 轴以控件底部为基准  以圆心为基准的坐标系
        public float centerX;
        public float centerY;
        public int radius;

        // 声明周期,默认点
        public int alpha;
        public int alphaSeed;
        /**
         * Counts 3, 2, 1, 0, so alpha drops on every fourth advance call. With alpha 200 and a
         * seed of 5, it reaches 0 after 40 drops, which is 160 calls.
         */
        public int alphaCountDown = 3;

        // 上升跟漂流的参数
        public float riseDecrement;
        public float leaveDecrement;
        public int leaveSeed;

        @Override
        public String toString() {
            return "CleanBubble{" +
                    "id='" + id + '\'' +
                    ", maxX=" + maxX +
                    ", centerX=" + centerX +
                    ", centerY=" + centerY +
                    ", radius=" + radius +
                    ", alpha=" + alpha +
                    ", alphaSeed=" + alphaSeed +
                    ", alphaCountDown=" + alphaCountDown +
                    ", riseDecrement=" + riseDecrement +
                    ", leaveDecrement=" + leaveDecrement +
                    ", leaveSeed=" + leaveSeed +
                    '}';
        }

        /**
         * 向前走一步
         */
        public void advance() {
            // 向左飞或者向右飞,现在的水平位移量 + 水平单位移动量
            if(Math.abs(centerX += leaveDecrement) > maxX) {
                // The bubble turns back at the bound, and resetBoundary picks the next bound from
                // its current position.
                leaveDecrement = -leaveDecrement;
                // 到了边界,重置边界
                resetBoundary();
            }


            // 不管向左飞飞还是向右飞飞,都是往上飞
            centerY += riseDecrement;
            if (alphaCountDown <= 0) {
                alpha -= alphaSeed;
                alphaCountDown = 3;
            } else {
                --alphaCountDown;
            }
            if(alpha < 0) {
                // The clamp makes the alpha == 0 removal test in drawBubbles hit exactly and keeps
                // setAlpha in range.
                alpha = 0;
            }
        }

        // 到了边界，要重新设置边界线
        public void resetBoundary() {
            // The bound is always at least distanceMin beyond the current distance from the
            // center, so the bubble travels some way before it turns again.
            maxX = random.nextInt(distanceRange) + distanceMin + Math.abs(centerX);
        }
    }
}
