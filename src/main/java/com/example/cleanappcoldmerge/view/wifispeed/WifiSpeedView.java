/*
 * Animates six vertical gradient streaks. The constructor creates the SpeedLines, each with a
 * random fixed length, and onMeasure records the view size. layoutLines reads that size, so it
 * must run after measurement; it scatters the lines below the bottom edge. updateSpeed then moves
 * every line up by the same offset and requests a redraw, and onDraw draws each line at its
 * current place.
 */
package com.example.cleanappcoldmerge.view.wifispeed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.commonwidget.banner.DensityUtil;
import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WifiSpeedView extends View {

    /**
     * One generator shared by layoutLines, randomInRange and every SpeedLine length.
     */
    private static final Random random = new Random();
    private final List<SpeedLine> speedLines = new ArrayList<>();
    private int width;
    private int height;
    private final int maxLineHeight;

    public WifiSpeedView(Context context) {
        this(context, null);
    }

    public WifiSpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = getResources().getColor(R.color.i);
        int strokeWidth = DensityUtil.dp2px(context, 2.0F);
        maxLineHeight = DensityUtil.dp2px(context, 120.0F);
        for (int i = 0; i < 6; i++) {
            speedLines.add(new SpeedLine(strokeWidth, maxLineHeight, color));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLines(canvas);
    }

    private void drawLines(Canvas canvas) {
        for (SpeedLine speedLine : speedLines) {
            speedLine.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * setOffset replaces rather than adds, so callers pass the total distance moved;
     * postInvalidate lets this be called off the UI thread.
     */
    public void updateSpeed(int offSet) {
        for (SpeedLine speedLine : speedLines) {
            speedLine.setOffset(offSet);
        }
        WifiSpeedView.this.postInvalidate();
    }

    public void layoutLines() {
        int count = speedLines.size();
        LogUtils.i("zhangsan", "initView: " + width + "--" + height);
        for (int i = 0; i < count; i++) {
            SpeedLine speedLine = speedLines.get(i);
            if(i == 0) {
                speedLine.setPosition(width/7 + random.nextInt(15), height + randomInRange(200, 230));
            } else if(i == 1) {
                speedLine.setPosition(width/2 + random.nextInt(15), height + randomInRange(10, 20));
            } else if(i == 2) {
                speedLine.setPosition(6*width/7 + random.nextInt(15), height + randomInRange(120, 150));
            } else if(i == 3) {
                speedLine.setPosition(width/6 + random.nextInt(15), 2*height + random.nextInt(100) - maxLineHeight);
            } else if(i == 4) {
                speedLine.setPosition(width/2 - random.nextInt(15), 2*height + random.nextInt(100) - maxLineHeight);
            } else if(i == 5) {
                speedLine.setPosition(5*width/6 + random.nextInt(15), 2*height + random.nextInt(100) - maxLineHeight);
            }
        }
        postInvalidate();
    }

    private static int randomInRange(int min, int max) {
        // Both ends are inclusive: (200, 230) gives 31 possible values, 200 to 230.
        return random.nextInt(max - min + 1) + min;
    }

    public int getSpeedViewHeight() {
        return height + maxLineHeight;
    }

    private static class SpeedLine{
        private final Paint paint;
        private final int length;
        private final int color;
        private int offset;
        private int x;
        private int y;

        SpeedLine(int strokeWidth, int maxHeight, int color) {
            paint = new Paint();
            paint.setStrokeWidth(strokeWidth);
            this.color = color;
            // Fixed for the life of the line, between half of maxHeight and maxHeight inclusive.
            length = randomInRange(maxHeight/2, maxHeight);
        }

        private void setPosition(int x,int y){
            this.x = x;
            this.y = y;
            LogUtils.i("zhangsan", "SpeedLine:  "+this.x+"--"+this.y);
        }

        public void setOffset(int offSet){
            this.offset = offSet;
        }

        public void draw(Canvas canvas){
            // The shader is rebuilt on every draw so the white-to-colour fade follows the line as
            // the offset moves it; the line runs downward from y − offset for length pixels.
            Shader shader = new LinearGradient(x, y - offset, x, y - offset + length, Color.WHITE, color, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawLine(x, y - offset, x, y - offset + length, paint);
        }
    }
}
