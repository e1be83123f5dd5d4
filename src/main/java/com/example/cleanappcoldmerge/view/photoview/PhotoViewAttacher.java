/*
 * Computes the ImageView's matrix as a base matrix, which fits the drawable by scale type,
 * followed by a supplementary matrix holding the user's zoom and pan. Touch events go to a pinch
 * detector and a gesture detector, and both change only the supplementary matrix.
 * checkAndDisplayMatrix then nudges it so the image stays centred or edge to edge, and pushes the
 * combined matrix to the view. update rebuilds the base and clears the zoom, and must run after
 * the drawable or the view size changes.
 */
package com.example.cleanappcoldmerge.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * PhotoView 的缩放控制: 基础矩阵按 scaleType 把图片放进 View, 叠加的缩放矩阵处理手势缩放和拖动.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private static final float DEFAULT_MIN_SCALE = 1.0f;
    private static final float DEFAULT_MID_SCALE = 1.75f;
    private static final float DEFAULT_MAX_SCALE = 3.0f;
    private static final long ZOOM_DURATION = 200L;

    private final ImageView imageView;
    /**
     * values and displayRect are scratch buffers reused by every call, and drawMatrix is
     * overwritten each time it is requested, so their contents change on the next call.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final RectF displayRect = new RectF();

    private float minScale = DEFAULT_MIN_SCALE;
    private float midScale = DEFAULT_MID_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Registers itself as the view's touch listener, replacing any listener set earlier.
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                            return false;
                        }
                        float scale = getScale();
                        // Scaling is allowed unless it would push further past a limit: at the
                        // maximum only shrinking is allowed, at the minimum only growing.
                        if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
                            // Clamping the target keeps the limit exact: at 2.8 with factor 1.2
                            // the product 3.36 becomes 3.0, so the post-scale is 3.0 / 2.8.
                            float target = Math.max(minScale, Math.min(maxScale, scale * factor));
                            suppMatrix.postScale(target / scale, target / scale,
                                    detector.getFocusX(), detector.getFocusY());
                            checkAndDisplayMatrix();
                        }
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        // While a pinch is in progress it owns the gesture, so panning waits.
                        if (scaleDetector.isInProgress()) {
                            return false;
                        }
                        // onScroll distances are the previous position minus the current one, so
                        // negating them moves the image with the finger.
                        suppMatrix.postTranslate(-dx, -dy);
                        checkAndDisplayMatrix();
                        RectF rect = getDisplayRect();
                        ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
                        // 图片已拖到左右边缘时让外层 ViewPager 接管横向滑动
                        boolean atEdge = rect == null || getScale() <= minScale
                                || (dx < 0 && rect.left >= 0)
                                || (dx > 0 && rect.right <= viewWidth());
                        if (parent != null) {
                            // At an edge, or when not zoomed in, the parent may intercept again
                            // and page; otherwise it stays blocked.
                            parent.requestDisallowInterceptTouchEvent(!atEdge);
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // With the default limits a double tap cycles from 1 to 1.75 to 3 and back
                        // to 1, zooming about the tap point.
                        float scale = getScale();
                        if (scale < midScale) {
                            setScale(midScale, e.getX(), e.getY(), true);
                        } else if (scale < maxScale) {
                            setScale(maxScale, e.getX(), e.getY(), true);
                        } else {
                            setScale(minScale, e.getX(), e.getY(), true);
                        }
                        return true;
                    }
                });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no drawable there is nothing to zoom, so touches fall through to the view.
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // Blocking the parent on touch-down stops a pager from taking the gesture before
            // onScroll decides whether the image is at an edge.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // The detector call comes first in the expression so it is always evaluated; with handled
        // first, the short-circuit could skip it.
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled;
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    /**
     * 当前缩放倍数 (相对按 scaleType 放好的大小).
     */
    public float getScale() {
        suppMatrix.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];
        float skewY = values[Matrix.MSKEW_Y];
        // Length of the matrix's first column, which equals scaleX when there is no rotation: a
        // matrix scaled by 2 gives sqrt(4 + 0) = 2.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * 以 (focalX, focalY) 为中心缩放到 scale 倍, animate 为 true 时有过渡动画.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale < minScale || scale > maxScale) {
            scale = Math.max(minScale, Math.min(maxScale, scale));
        }
        // Animation runs only on an attached view; otherwise the scale is applied at once.
        if (animate && imageView.isAttachedToWindow()) {
            imageView.post(new AnimatedZoom(getScale(), scale, focalX, focalY));
        } else {
            float current = getScale();
            // The post-scale is the ratio to the current scale because suppMatrix already holds
            // it; going from 1.75 to 3 multiplies by about 1.714.
            suppMatrix.postScale(scale / current, scale / current, focalX, focalY);
            checkAndDisplayMatrix();
        }
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is rejected because the view itself stays in MATRIX mode and this class supplies
        // the matrix; an unchanged type skips the zoom reset that update would do.
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX || scaleType == this.scaleType) {
            return;
        }
        this.scaleType = scaleType;
        update();
    }

    /**
     * 图片或 View 尺寸变化后重算基础矩阵并还原缩放.
     */
    public void update() {
        updateBaseMatrix(imageView.getDrawable());
        // Clearing the supplement drops any zoom and pan, returning to scale 1.
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user transform after the fit, so pans are in view pixels and
        // unaffected by the base scale.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's intrinsic bounds through the combined matrix to get where the image
        // lands in the view.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float height = rect.height();
            float width = rect.width();
            float deltaX = 0;
            float deltaY = 0;
            int vh = viewHeight();
            int vw = viewWidth();
            // A dimension that fits is centred; one that overflows is shifted only enough to close
            // a gap at either edge. With vh 1000, an image 600 tall at top 100 moves down 100 to
            // top 200, and one 1500 tall at top 50 moves up 50.
            if (height <= vh) {
                deltaY = (vh - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < vh) {
                deltaY = vh - rect.bottom;
            }
            if (width <= vw) {
                deltaX = (vw - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < vw) {
                deltaX = vw - rect.right;
            }
            // The correction goes into suppMatrix, so later gestures start from the adjusted
            // position.
            suppMatrix.postTranslate(deltaX, deltaY);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    private void updateBaseMatrix(Drawable d) {
        baseMatrix.reset();
        if (d == null) {
            return;
        }
        float vw = viewWidth();
        float vh = viewHeight();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (vw <= 0 || vh <= 0 || dw <= 0 || dh <= 0) {
            return;
        }
        float ws = vw / dw;
        float hs = vh / dh;
        switch (scaleType) {
            case CENTER:
                baseMatrix.postTranslate((vw - dw) / 2f, (vh - dh) / 2f);
                break;
            case CENTER_CROP: {
                // For a 1080 by 1920 view and a 540 by 480 drawable, ws is 2 and hs is 4; crop
                // takes 4, giving 2160 by 1920 shifted left by 540.
                float s = Math.max(ws, hs);
                baseMatrix.postScale(s, s);
                baseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                // Inside never enlarges: the same example takes s 1 and offsets the drawable by
                // 270 and 720.
                float s = Math.min(1.0f, Math.min(ws, hs));
                baseMatrix.postScale(s, s);
                baseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
                break;
            }
            default: {
                RectF src = new RectF(0, 0, dw, dh);
                RectF dst = new RectF(0, 0, vw, vh);
                Matrix.ScaleToFit fit;
                switch (scaleType) {
                    case FIT_START:
                        fit = Matrix.ScaleToFit.START;
                        break;
                    case FIT_END:
                        fit = Matrix.ScaleToFit.END;
                        break;
                    case FIT_XY:
                        fit = Matrix.ScaleToFit.FILL;
                        break;
                    default:
                        fit = Matrix.ScaleToFit.CENTER;
                        break;
                }
                // The remaining types, FIT_CENTER included, map the whole drawable into the box
                // with the matching ScaleToFit mode.
                baseMatrix.setRectToRect(src, dst, fit);
                break;
            }
        }
    }

    /**
     * One frame of an animated zoom, which reposts itself on each animation frame until 200 ms
     * have passed.
     */
    private class AnimatedZoom implements Runnable {
        private final float focalX;
        private final float focalY;
        private final long startTime;
        private final float zoomStart;
        private final float zoomEnd;

        AnimatedZoom(float currentZoom, float targetZoom, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            this.startTime = System.currentTimeMillis();
            this.zoomStart = currentZoom;
            this.zoomEnd = targetZoom;
        }

        @Override
        public void run() {
            // Progress is linear in elapsed time and capped at 1: zooming from 1 to 1.75, at 100
            // ms t is 0.5 and the scale is 1.375.
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
            float scale = zoomStart + t * (zoomEnd - zoomStart);
            // Dividing by the live scale makes each frame land exactly on the interpolated value,
            // so skipped frames leave no error behind.
            float deltaScale = scale / getScale();
            suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
            checkAndDisplayMatrix();
            // The final frame, with t 1, lands on zoomEnd and stops reposting.
            if (t < 1f) {
                imageView.postOnAnimation(this);
            }
        }
    }
}
