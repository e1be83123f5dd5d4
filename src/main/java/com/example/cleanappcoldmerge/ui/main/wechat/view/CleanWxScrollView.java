/*
 * ScrollView that adds a pull-to-zoom header and an elastic overscroll. The header is the first
 * child of the first child, found in onFinishInflate. dispatchTouchEvent watches every touch, and
 * once a move is mostly vertical by more than 12 px it sends each event to handleTouchEvent until
 * ACTION_UP resets the tracking. handleTouchEvent drags the content a quarter of the finger
 * movement while the view sits at its top or bottom edge, and enlarges the header when pulled down
 * from the top. On release both spring back. onScrollChanged fades and shrinks the optional drop
 * and bottom views using the header's measured height.
 */
package com.example.cleanappcoldmerge.ui.main.wechat.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CleanWxScrollView extends ScrollView {

    private View zoomView;
    private View contentView;
    private View dropView;
    private View bottomView;
    private float lastY;
    private int originalHeight;
    private int originalWidth;
    private float pullStartY = 0;
    private Boolean zoomed = false;
    private final Rect originalRect = new Rect();
    private boolean moved = false;

    private float prevX = 0, prevY = 0, deltaX = 0, deltaY = 0;
    private boolean verticalDrag = false;


    public CleanWxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanWxScrollView(Context context) {
        super(context, null);
    }

    /**
     * Enlarges the header view by the given amount, keeping its aspect ratio.
     */
    private void setZoom(float scale) {
        // Width grows by scale and height keeps the ratio: for an original 1080x600 and scale 108,
        // width becomes 1188 and height 600*1188/1080 = 660.
        if (originalHeight <= 0 || originalWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams headerLayoutParams = zoomView.getLayoutParams();
        headerLayoutParams.width = (int) (originalWidth + scale);
        headerLayoutParams.height = (int) (originalHeight * ((originalWidth + scale) / originalWidth));
        zoomView.setLayoutParams(headerLayoutParams);
    }

    private void findViews() {
        // Expects the first child to be a ViewGroup; the cast fails otherwise.
        if (getChildAt(0) != null) {
            contentView = getChildAt(0);
            ViewGroup contentViewGroups = (ViewGroup) getChildAt(0);
            if (contentViewGroups.getChildAt(0) != null) {
                zoomView = contentViewGroups.getChildAt(0);
            }
        }
    }

    private void handleTouchEvent(MotionEvent event) {
        // Size is read on the first handled touch, so the later zoom math always starts from the
        // unzoomed header.
        if (originalWidth <= 0 || originalHeight <= 0) {
            // The header size is only known once it has been measured
            originalWidth = zoomView.getMeasuredWidth();
            originalHeight = zoomView.getMeasuredHeight();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move only records the position
                int delt = 0;
                // Positive when the finger moves up, negative when it moves down.
                int moveDelta = (int) (lastY - event.getY());
                // On the first move lastY is stale, so delt stays 0 to avoid a jump.
                if (moved) {
                    delt = moveDelta;
                }
                lastY = event.getY();
                if (isAtEdge()) {
                    // Content bounds are captured once per drag, so release can restore them.
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView
                                .getTop(), contentView.getRight(), contentView
                                .getBottom());
                    }
                    // Dividing by 4 damps the drag: a 40 px move down gives delt -40, shifting the
                    // content 10 px down.
                    contentView.layout(contentView.getLeft(),
                            contentView.getTop() - delt / 4,
                            contentView.getRight(),
                            contentView.getBottom() - delt / 4);
                }
                moved = true;
                // zoom support
                if (!zoomed) {
                    // Until zooming starts, pullStartY follows the finger while scrolled to the
                    // top; if not at the top, the zoom steps are skipped.
                    if (getScrollY() == 0) {
                        pullStartY = event.getY();
                    } else {
                        break;
                    }
                }
                // The pull is amplified by 1.2: 50 px gives 60, then setZoom(61).
                final int moveY = (int) ((event.getY() - pullStartY) * 1.2);
                // A negative value leaves the header at its last zoom instead of shrinking it.
                if (moveY >= 0) {
                    zoomed = true;
                    setZoom(moveY + 1);
                }
                break;
            case MotionEvent.ACTION_UP:
                zoomed = false;
                //Here the zoom bounce animation
                animateZoomReset();

                if (isRectSaved()) {
                    animateBackToOrigin();
                    moved = false;
                }
                // Reset drag tracking
                resetState();
                break;
        }
    }

    private void animateBackToOrigin() {
        // Animates from the dragged top toward the saved top while the layout snaps to the saved
        // bounds at once; clearing the rect lets the next drag capture fresh bounds.
        TranslateAnimation anim = new TranslateAnimation(0, 0,
                contentView.getTop(), originalRect.top);
        anim.setDuration(200);
        contentView.startAnimation(anim);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    private boolean isRectSaved() {
        return !originalRect.isEmpty();
    }

    /**
     * The zoom bounce animation
     */
    private void animateZoomReset() {
        // Duration is 1.7 ms per extra pixel: 100 px extra width gives 170 ms, with the scale
        // going from 100 down to 0.
        final float delta = (zoomView.getMeasuredWidth() - originalWidth);
        ValueAnimator anim = ObjectAnimator.ofFloat(0, 1).setDuration((long) (delta * 1.7));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom(delta - ((Float) (animation.getAnimatedValue())) * delta);
            }
        });
        anim.start();
    }

    /**
     * Whether the view is scrolled to its top or its bottom
     */
    private boolean isAtEdge() {
        // The bottom edge is where the scroll equals the content height minus the visible height.
        int maxScroll = contentView.getMeasuredHeight() - getHeight();
        int currentScroll = getScrollY();
        return (currentScroll == 0) || (currentScroll == maxScroll);
    }

    private void resetState() {
        prevX = prevY = deltaX = deltaY = 0;
        verticalDrag = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            deltaX = x - prevX;
            deltaY = y - prevY;
            // A move counts as vertical only when it is larger than the horizontal move and beyond
            // 12 px within one event.
            if (Math.abs(deltaX) < Math.abs(deltaY) && Math.abs(deltaY) > 12) {
                verticalDrag = true;
            }
        }
        prevX = x;
        prevY = y;
        // verticalDrag stays true until resetState on ACTION_UP; contentView is null until
        // inflation finishes.
        if (verticalDrag && contentView != null) {
            handleTouchEvent(event);
        }
        // Events always reach the superclass, so normal scrolling still works alongside the
        // effects.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        findViews();
        super.onFinishInflate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        int scrollY = t; //y scroll position

        double scrollValue = scrollY * 1.5;

        // originalHeight is zero until the first handled drag, so these effects start only after
        // it. For 600 and scroll 100, scrollValue is 150 and alpha and scale become 0.75.
        if (dropView != null && originalHeight > 0) {
            dropView.setAlpha((float) (originalHeight - scrollValue) / originalHeight);
            dropView.setScaleX((float) (originalHeight - scrollValue) / originalHeight);
            dropView.setScaleY((float) (originalHeight - scrollValue) / originalHeight);
        }
        if (bottomView != null && originalHeight > 0) {
            // Fades five times faster than the scroll: t = 60 with height 600 gives 0.5.
            bottomView.setAlpha((originalHeight - t * 5) / (float) originalHeight);
        }
    }

    public void setButtomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public void setDropRlView(View dropView) {
        this.dropView = dropView;
    }

}
