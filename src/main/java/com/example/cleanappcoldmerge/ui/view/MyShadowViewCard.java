/*
 * Wraps its children in a white rounded card with a drop shadow. The constructor reads the corner
 * radius, shadow color, blur, offset and four paddings from styled attributes. It applies the
 * paddings so children sit inside the card and switches to a software layer. dispatchDraw then
 * paints the card within the padded area before the children are drawn over it.
 */
package com.example.cleanappcoldmerge.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.cleanappcoldmerge.R$styleable;
import com.qingli.ds.clear.R;

/**
 * 带阴影的容器，在子控件下方绘制白色圆角背景和阴影
 */
public class MyShadowViewCard extends FrameLayout {
    private int cornerRadius;
    private int shadowColor;
    private int shadowRadius;
    private int shadowOffset;
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;

    public MyShadowViewCard(@NonNull Context context) {
        this(context, null);
    }

    /**
     * dp 转换为像素
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25,
        // cast to 14.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public MyShadowViewCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyShadowViewCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * 设置属性
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // Attributes are read by styleable index; each padding defaults to 5 dp, the offset to 1
        // dp and the blur radius to 10.
        final TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.MyShadowViewCard);
        cornerRadius = a.getDimensionPixelSize(8, 0);
        shadowColor = a.getColor(2, getResources().getColor(R.color.da));
        a.getColor(1,  getResources().getColor(R.color.da));
        paddingTop = a.getDimensionPixelSize(9, dpToPx(getContext(), 5));
        paddingRight = a.getDimensionPixelSize(7, dpToPx(getContext(), 5));
        paddingLeft = a.getDimensionPixelSize(3, dpToPx(getContext(), 5));
        paddingBottom = a.getDimensionPixelSize(0, dpToPx(getContext(), 5));
        a.getDimensionPixelSize(5, dpToPx(getContext(), 0));
        // 阴影的偏移量，默认1dp
        shadowOffset = a.getDimensionPixelSize(4, dpToPx(getContext(), 1));
        shadowRadius = a.getInteger(6, 10);
        a.recycle();

        // The padding leaves a margin around the card where the offset, blurred shadow can show
        // inside the view bounds.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Hardware acceleration does not render shadow layers on shapes on older Android versions,
        // so this view draws in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 绘制子View之前，额外绘制背景色和上面的阴影
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The card fills the view minus its padding: a 300-pixel-wide view with 14-pixel side
        // paddings gets a card from x 14 to 286, and the shadow is shifted right and down by
        // shadowOffset.
        float shadowLeft = paddingLeft;
        float shadowTop = paddingTop;
        float shadowRight = getWidth() - paddingRight;
        float shadowBottom = getHeight() - paddingBottom;
        paint.setShadowLayer(shadowRadius, this.shadowOffset, this.shadowOffset, this.shadowColor);
        RectF rectF = new RectF(shadowLeft, shadowTop, shadowRight, shadowBottom);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // 保存图层
        canvas.save();
        // Children are drawn after the card so they appear on top of it.
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Measurement is FrameLayout's own; the padding set in initAttributes already shrinks the
     * space given to children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
