package com.example.cleanappcoldmerge.view.yzcardview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qingli.ds.clear.R;

//阴影圆角布局
public class YzCardView extends FrameLayout {
    /**
     * Holds the theme colorBackground attribute, used only when no card colour is set.
     */
    private static final int[] THEME_ATTRS = new int[]{android.R.attr.colorBackground};
    /**
     * Picked once in the static block by API level and shared by every card.
     */
    private static CardViewImpl IMPL;
    private final Rect contentPadding = new Rect();
    private final Rect shadowPadding = new Rect();

    private int minWidth;
    private int minHeight;

    private boolean useCompatPadding;
    private boolean preventCornerOverlap;

    /**
     * Gives IMPL access to this card's background, padding and minimum size. It bypasses this
     * class's own setPadding, which ignores calls.
     */
    private final CardViewDelegate cardViewDelegate = new CardViewDelegate() {
        private Drawable backgroundDrawable;

        @Override
        public void setBackgroundDrawable(Drawable background) {
            backgroundDrawable = background;
            YzCardView.this.setBackgroundDrawable(background);
        }

        @Override
        public Drawable getBackground() {
            return backgroundDrawable;
        }

        @Override
        public void setShadowPadding(int left, int top, int right, int bottom) {
            shadowPadding.set(left, top, right, bottom);
            // Final padding = shadow padding + content padding. For example, shadow 6 + content 4
            // gives 10px on the left.
            YzCardView.super.setPadding(left + contentPadding.left, top + contentPadding.top, right + contentPadding.right,
                    bottom + contentPadding.bottom);
        }

        @Override
        public void setMinimumSize(int minWidth, int minHeight) {
            // Only raises the minimum above the value last set through setMinimumWidth/Height. It
            // calls super so those stored values stay unchanged.
            if (minWidth > YzCardView.this.minWidth) {
                YzCardView.super.setMinimumWidth(minWidth);
            }
            if (minHeight > YzCardView.this.minHeight) {
                YzCardView.super.setMinimumHeight(minHeight);
            }
        }

        @Override
        public boolean getPreventCornerOverlap() {
            return YzCardView.this.getPreventCornerOverlap();
        }
    };

    public YzCardView(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public YzCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public YzCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private boolean getPreventCornerOverlap() {
        return preventCornerOverlap;
    }

    private boolean getUseCompatPadding() {
        return useCompatPadding;
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by position in the YzCardView styleable. The R.style.YzCardView
        // style supplies the defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, com.example.cleanappcoldmerge.R.styleable.YzCardView,
                defStyleAttr, R.style.YzCardView);
        int backgroundColor;
        // When index 3 is unset, the card colour follows the theme's colorBackground. A brightness
        // (HSV value) above 0.5 picks R.color.gm; otherwise R.color.gl is used.
        if (a.hasValue(3)) {
            backgroundColor = a.getColor(3, 0);
        } else {
            // There isn't one set, so we'll compute one based on the theme
            TypedArray aa = getContext().obtainStyledAttributes(THEME_ATTRS);
            int themeColorBackground = aa.getColor(0, 0);
            aa.recycle();

            // Pick the card color from the brightness of the theme colorBackground
            float[] hsv = new float[3];
            Color.colorToHSV(themeColorBackground, hsv);
            backgroundColor = hsv[2] > 0.5f ? getResources().getColor(R.color.gm) : getResources().getColor(R.color.gl);
        }

        minWidth = a.getDimensionPixelSize(0, 0);
        minHeight = a.getDimensionPixelSize(1, 0);
        float radius = a.getDimension(4, 0);
        final float elevation = a.getDimension(5, 0);
        float maxElevation = a.getDimension(6, 0);
        useCompatPadding = a.getBoolean(8, false);
        preventCornerOverlap = a.getBoolean(7, true);
        int defaultPadding = a.getDimensionPixelSize(9, 0);
        // Each side falls back to the shared padding at index 9 when its own attribute is unset.
        contentPadding.left = a.getDimensionPixelSize(10, defaultPadding);
        contentPadding.right = a.getDimensionPixelSize(11, defaultPadding);
        contentPadding.top = a.getDimensionPixelSize(12, defaultPadding);
        contentPadding.bottom = a.getDimensionPixelSize(2, defaultPadding);

        int startShadowColor = a.getColor(14, 0);
        int endShadowColor = a.getColor(13, 0);

        // After this, maxElevation is never below elevation.
        if (elevation > maxElevation) {
            maxElevation = elevation;
        }
        // Recycling comes after every value has been copied into locals or fields.
        a.recycle();
        // IMPL is already set here, because the static block runs before any constructor.
        IMPL.initialize(cardViewDelegate, context, backgroundColor, radius, elevation, maxElevation, startShadowColor, endShadowColor);
    }

    /**
     * Returns the elevation of the card.
     *
     * @return the card elevation in pixels.
     */

    public float getCardElevation() {
        return IMPL.getElevation(cardViewDelegate);
    }

    /**
     * Returns the inner padding before the card's bottom edge.
     *
     * @return Bottom padding value in pixels.
     */

    public int getContentPaddingBottom() {
        return contentPadding.bottom;
    }

    /**
     * Returns the inner padding after the card's left edge.
     *
     * @return Left padding value in pixels.
     */

    public int getContentPaddingLeft() {
        return contentPadding.left;
    }

    /**
     * Returns the inner padding before the card's right edge.
     *
     * @return Right padding value in pixels.
     */

    public int getContentPaddingRight() {
        return contentPadding.right;
    }

    /**
     * Returns the inner padding after the card's top edge.
     *
     * @return Top padding value in pixels.
     */

    public int getContentPaddingTop() {
        return contentPadding.top;
    }

    /**
     * Returns the corner radius of the CardView.
     *
     * @return the current radius of the corners in pixels.
     * @see #setRadius(float)
     */

    public float getRadius() {
        return IMPL.getRadius(cardViewDelegate);
    }

    /**
     * Returns the maximum elevation of the card.
     *
     * @return the maximum card elevation in pixels.
     * @see #setMaxCardElevation(float)
     */

    public float getMaxCardElevation() {
        return IMPL.getMaxElevation(cardViewDelegate);
    }

    /**
     * For EXACTLY and AT_MOST, the size is raised to the background's minimum. For example,
     * AT_MOST 20 with a minimum of 32.4 becomes AT_MOST 33. UNSPECIFIED passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // keep the measured size at least the card's minimum size
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                final int minWidth = (int) Math.ceil(IMPL.getMinWidth(cardViewDelegate));
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(minWidth, MeasureSpec.getSize(widthMeasureSpec)), widthMode);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                final int minHeight = (int) Math.ceil(IMPL.getMinHeight(cardViewDelegate));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(minHeight, MeasureSpec.getSize(heightMeasureSpec)), heightMode);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Updates the backgroundColor color of the CardView
     *
     * @param color The new color to set for the card background.
     */

    public void setCardBackgroundColor(int color) {
        IMPL.setBackgroundColor(cardViewDelegate, color);
    }

    /**
     * Updates the card elevation.
     *
     * @param elevation The new elevation value for the card.
     * @see #setCardElevation(float)
     * @see #getCardElevation()
     */

    public void setCardElevation(float elevation) {
        IMPL.setElevation(cardViewDelegate, elevation);
    }

    /**
     * Updates the backward compatible elevation of the CardView.
     *
     * @param maxElevation The backward compatible elevation in pixels.
     * @see #setMaxCardElevation(float)
     * @see #getMaxCardElevation()
     */

    public void setMaxCardElevation(float maxElevation) {
        IMPL.setMaxElevation(cardViewDelegate, maxElevation);
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        // This records the chosen minimum so that the delegate's setMinimumSize only overrides it
        // with a larger value.
        this.minHeight = minHeight;
        super.setMinimumHeight(minHeight);
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        this.minWidth = minWidth;
        super.setMinimumWidth(minWidth);
    }

    /**
     * Padding is set only through the delegate, from the shadow and content padding. Outside calls
     * have no effect.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // NO OP
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // NO OP
    }

    /**
     * Sets whether CardView should add extra padding to content to avoid overlaps with rounded
     * corners.
     *
     * @param preventCornerOverlap Whether CardView should add extra padding to content to avoid
     *                             overlaps with the CardView corners.
     */

    public void setPreventCornerOverlap(boolean preventCornerOverlap) {
        // IMPL is notified only when the value actually changes.
        if (preventCornerOverlap != this.preventCornerOverlap) {
            this.preventCornerOverlap = preventCornerOverlap;
            IMPL.onPreventCornerOverlapChanged(cardViewDelegate);
        }
    }

    /**
     * Sets the corner radius of the CardView.
     *
     * @param radius The radius in pixels of the corners of the rectangle shape.
     * @see #setRadius(float)
     * @see #getRadius()
     */

    public void setRadius(float radius) {
        IMPL.setRadius(cardViewDelegate, radius);
    }

    /**
     * Sets the start shadow color
     */

    public void setStartShadowColor(int color) {
        IMPL.setStartShadowColor(cardViewDelegate, color);
    }

    /**
     * Stores the compat padding flag and notifies the implementation when it changes.
     *
     * @param useCompatPadding Whether CardView should add padding for the shadows.
     */

    public void setUseCompatPadding(boolean useCompatPadding) {
        // IMPL is notified only when the value actually changes.
        if (this.useCompatPadding != useCompatPadding) {
            this.useCompatPadding = useCompatPadding;
            IMPL.onCompatPaddingChanged(cardViewDelegate);
        }
    }

    static {
        // API 17+ draws with canvas.drawRoundRect. Older versions assemble the shape from arcs and
        // rectangles.
        if (Build.VERSION.SDK_INT >= 17) {
            IMPL = new CardViewImplApi17();
        } else {
            IMPL = new CardViewImplBase();
        }
        // Installs the shared RoundRectDrawable painter before any card can be created or drawn.
        IMPL.initStatic();
    }
}
