/*
 * Rounds the corners of a ConstraintLayout by drawing it into an offscreen layer and masking that
 * layer with a rounded-rectangle bitmap. onSizeChanged rebuilds the mask for each new size, and
 * draw falls back to plain drawing whenever no mask exists.
 */
package com.example.cleanappcoldmerge.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.v4.cleaner.DisplayUtil;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.cleanappcoldmerge.R$styleable;

public class RoundConstraintLayout extends ConstraintLayout {

    /**
     * Radius used when styleable index 0 is not set.
     */
    private static final int DEFAULT_RADIUS = DisplayUtil.Ϳ(4f);

    //遮罩Bitmap
    private Bitmap maskBitmap;
    private Paint paint;
    //Xfermode图层混合模式
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private int cornerRadius;

    private final Paint layerPaint = new Paint();
    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    private void initPaint() {
        // A ViewGroup with nothing of its own to draw can have draw() skipped; clearing the flag
        // makes the override below run.
        this.setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R$styleable.RoundConstraintLayout);
        cornerRadius = typedArray.getDimensionPixelSize(0,DEFAULT_RADIUS);
        typedArray.recycle();

    }

    //生成遮罩
    private void buildMask() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        // createBitmap fails for a zero width or height or when memory runs out; the error is
        // swallowed and maskBitmap stays null, so draw uses the unmasked path.
        try {
            //要注意OOM
            maskBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {

        }

        if(maskBitmap!=null){
            Canvas canvas = new Canvas(maskBitmap);
            RectF rect = new RectF(0, 0,maskBitmap.getWidth(),maskBitmap.getHeight());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * 有遮罩时在单独图层中绘制，再用圆角遮罩裁剪
     */
    @Override
    public void draw(Canvas canvas) {
        if(maskBitmap!=null){
            // The layer keeps DST_IN from erasing pixels beneath this view; the xfermode is
            // cleared afterward because the same paint draws the next mask in buildMask.
            int count = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            paint.setXfermode(xfermode);
            canvas.drawBitmap(maskBitmap, 0f, 0f, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(count);
        }else{
            super.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildMask();
    }
}
