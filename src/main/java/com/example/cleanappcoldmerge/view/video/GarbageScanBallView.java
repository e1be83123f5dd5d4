/*
 * Animates six filled balls that start at random points on a ring around the view centre and creep
 * inward, shrinking, until they come near the centre and are respawned. A background thread
 * started by startScan moves them and calls postInvalidate each tick, while onDraw paints the
 * values in the shared arrays. updateGeometry should run after layout and before startScan, since
 * it sets the centre, ring and ball size that resetBall reads. stopScan or detaching ends the
 * loop, and a detach during a scan restarts it on reattach.
 */
package com.example.cleanappcoldmerge.view.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class GarbageScanBallView extends View {

    /** 是否停止*/
    private volatile boolean stopped = false;
    /** 当前动画线程 */
    private volatile Thread animThread;
    /** 重新附加时是否恢复扫描 */
    private boolean resumeOnAttach;
    /** 小球基础半径 */
    private int circleSize = 0;
    /** 视图中心点 */
    private int centerX;
    /** 视图中心点 */
    private int centerY;
    /** 外部半径 */
    private int baseRadius;
    /** 半径值域 */
    private int radiusRange = 1;
    /** 小球颜色 */
    private int circleColor;
    /** 小球动画频率 (反比)*/
    private int circleSpeed;
    /** 相对核心点(中心点)，吸收小球的区域大小  */
    private int hideRegionSize = 50;  // px

    /**
     * Per-ball state for indexes 0 to 5; the animation thread writes these arrays and onDraw reads
     * them.
     */
    private final int[] xPositions = {0,0,0,0,0,0};
    private final int[] yPositions = {0,0,0,0,0,0};
    private final int[] radii = {0,0,0,0,0,0};
    private final int[] xSteps = {0,0,0,0,0,0};
    private final int[] ySteps = {0,0,0,0,0,0};
    private final Paint[] paints = {new Paint(), new Paint(), new Paint(), new Paint(), new Paint(), new Paint()};
    private int[] colors = {0xFF1E9BFF, 0xFF9DD2FD, 0x109DD2FD};

    public GarbageScanBallView(Context context) {
        super(context, null);
        initState();
    }

    public GarbageScanBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    /**
     * 设置颜色
     * @param colors
     */
    public void setCircleColor(int[] colors) {
        this.colors = colors;
    }

    /**
     * 初始化
     */
    private void initState() {
        stopped = false;
        circleColor = colors[0];
        circleSpeed = 30;
        for (Paint paint : paints) {
            // The Paint objects in the array are the ones created with the field.
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // Stops and joins any running loop before the balls are reset, so the old thread is not
        // moving them while they are rewritten.
        stopAnimationThread();
        for (int i = 0; i < xPositions.length; i++) {
            resetBall(i);
        }
        stopped = false;
        // Each call ends any earlier animation thread and starts a new one, which runs until stopped is set.
        Thread thread = new Thread() {
            @Override
            public void run() {
                runAnimation();
            }
        };
        animThread = thread;
        thread.start();
    }

    private void stopAnimationThread() {
        Thread previous = animThread;
        // Clearing animThread first makes the old loop's identity check fail; interrupt wakes it
        // from sleep and join waits for it to exit. A thread stopping itself skips join, which
        // could never return.
        animThread = null;
        if (previous != null && previous != Thread.currentThread()) {
            previous.interrupt();
            try {
                previous.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startScan();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Remembers whether a scan was live so onAttachedToWindow can restart it.
        resumeOnAttach = animThread != null && !stopped;
        stopAnimationThread();
        super.onDetachedFromWindow();
    }

    /**
     * 生成一个新的小球 替换当前位置的小球
     * @param index 替换的小球坐标索引
     */
    private void resetBall(int index){
        Random random = new Random();
        // circleSize below 3 makes nextInt(0) throw IllegalArgumentException, so a ball size must
        // be set before the first reset.
        radii[index] = circleSize + random.nextInt(circleSize / 3);
        int degree = random.nextInt(360);
        int radius = new Random().nextInt(radiusRange) + baseRadius;
        // Folds the angle within its quadrant into 10 to 79 degrees. Example: degree 100 gives 10,
        // raised to 20; with radius 200 that yields dx 68, dy 187 and steps 1 and 3, and the ball
        // starts at (centerX - 68, centerY + 187).
        int adjustedAngle = degree % 90;
        if (adjustedAngle <= 20) {
            adjustedAngle += 10;
        } else if (adjustedAngle >= 70) {
            adjustedAngle -= 10;
        }
        int dx = (int) (radius * Math.sin(adjustedAngle * (Math.PI / 180)));
        int dy = (int) (radius * Math.cos(adjustedAngle * (Math.PI / 180)));
        xSteps[index] = dx / 50;
        ySteps[index] = dy / 50;
        if (degree < 90) {
            xPositions[index] = centerX + dx;
            yPositions[index] = centerY + dy;
        } else if (degree < 180) {
            xPositions[index] = centerX - dx;
            yPositions[index] = centerY + dy;
        } else if (degree < 270) {
            xPositions[index] = centerX - dx;
            yPositions[index] = centerY - dy;
        } else {
            xPositions[index] = centerX + dx;
            yPositions[index] = centerY - dy;
        }
        // The colour index is taken modulo colors.length, so the palette needs at least one entry.
        circleColor = colors[index % colors.length];
        paints[index].setColor(circleColor);
    }

    /**
     * 当球在中心点的时候返回true.
     * When the ball is in the center point, return true.
     * @param x
     * @param y
     * @return
     */
    private boolean isInHideRegion(int x, int y) {
        int distanceFromCenter;
        if (hideRegionSize <= 60) {
            // the region to hide ball is 80dp in default
            hideRegionSize = dpToPx(80);
        }

        // distanchFromCenter会越来越小，向着中心点偏离
        distanceFromCenter = (int) Math.sqrt(Math.abs(centerX - x) * Math.abs(centerX - x) + Math.abs(centerY - y) * Math.abs(centerY - y));
        // True within 100 px of the centre, using the Euclidean distance truncated to int.
        return distanceFromCenter - 100 < 0;
    }

    /**
     * 转成像素点 px
     * @param dp
     * @return
     */
    private int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density, not this view's context, and truncates: at density
        // 2.75, 80 dp becomes 220 px.
        int px = (int) (density * dp);
        return px;
    }

    private void runAnimation() {
        int resizeCount = 0;
        int raduisResizeTime = 3;
        while (!stopped && animThread == Thread.currentThread()) {
            for (int p = 0; p < xPositions.length; p++) {
                if (isInHideRegion(xPositions[p], yPositions[p])) {
                    // 小球越接近中心点 新生成一个
                    // Ball closer to center point generates a new
                    resetBall(p);
                } else{
                    if(yPositions[p] > centerY) {
                        yPositions[p] -= ySteps[p];
                    } else {
                        yPositions[p] += ySteps[p];
                    }
                    if (xPositions[p] > centerX) {
                        xPositions[p] -= xSteps[p];
                    } else {
                        xPositions[p] += xSteps[p];
                    }

                    // RadiusSize decreasing slowly 半径程递减
                    resizeCount++;
                    if (resizeCount >= raduisResizeTime) {
                        resizeCount = 0;
                        radii[p]--;
                    }
                }
            }

            //Redraw
            postInvalidate();

            try {
                // circleSpeed is the pause in milliseconds between ticks, so larger values animate
                // more slowly; an interrupt from stopAnimationThread cuts the pause short.
                Thread.sleep(circleSpeed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int p = 0; p < paints.length; p++) {
            canvas.drawCircle(xPositions[p], yPositions[p], radii[p], paints[p]);
        }
    }

    /**
     * 设置颜色
     * @param color
     */
    public void setCircleColor(int color) {
        this.circleColor = color;
        // Balls already shown keep their paint until their next reset picks up the single colour.
        this.colors = new int[]{color};
    }

    /**
     * 设置圆球的半径
     * @param size
     */
    public void setCircleSize(int size) {
        this.circleSize = dpToPx(size);
    }

    /**
     * 设置 小球的变化速率
     * @param speed
     */
    public void setCircleSpeed(int speed) {
        this.circleSpeed = speed;
    }

    /**
     * 设置球回吸引（隐藏区域）的大小
     * @param size
     */
    public void setHideRegionSize(int size) {
        this.hideRegionSize = dpToPx(size);
    }

    /**
     * 跟新几何图形。
     */
    public void updateGeometry() {
        // CircleSize not set, default Size 30px
        if (circleSize <= 0) {
            circleSize = 30;
        }

        centerX = (getRight() - getLeft()) / 2;
        centerY = (getBottom() - getTop()) / 2;

        if (centerX > centerY) {
            baseRadius = centerY - circleSize / 2;
        } else {
            baseRadius = centerX - circleSize / 2;
        }

        // Example: 400 by 600 px with 30 px balls gives centre (200, 300), baseRadius 185, corner
        // distance 360 and radiusRange 175, so balls start 185 to 359 px from the centre.
        radiusRange = Math.abs((int) Math.sqrt(centerX * centerX + centerY * centerY) - baseRadius);
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Balls are hidden by making their paints transparent; a later startScan restores colours
        // as resetBall sets each paint.
        for (Paint paint : paints) {
            // Set transparent
            paint.setColor(0x00000000);
        }
        postInvalidate();
        resumeOnAttach = false;
        // The loop exits after its current tick without being joined here, and resumeOnAttach is
        // cleared so a reattach does not restart it.
        stopped = true;
    }
}
