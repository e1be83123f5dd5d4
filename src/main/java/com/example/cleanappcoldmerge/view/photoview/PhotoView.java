/*
 * ImageView that hands its image matrix to a PhotoViewAttacher. It pins its own scale type to
 * MATRIX, forwards scale-type get and set to the attacher, and has the attacher recompute whenever
 * the drawable or the view's frame changes.
 */
package com.example.cleanappcoldmerge.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片 View: 双指缩放, 拖动, 双击放大/还原. 缩放由 PhotoViewAttacher 管理.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;
    /**
     * Holds a scale type requested during the superclass constructor, before attacher exists.
     */
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
        super.setScaleType(ScaleType.MATRIX);
        // If the ImageView constructor called setScaleType, attacher was still null at that point,
        // so the type waited here; the field has no initializer, so that value survives to this
        // point.
        if (pendingScaleType != null) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    @Override
    public ScaleType getScaleType() {
        return attacher == null ? super.getScaleType() : attacher.getScaleType();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher == null) {
            pendingScaleType = scaleType;
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real size or position change rebuilds the matrices, and rebuilding also resets
        // any zoom.
        if (changed && attacher != null) {
            attacher.update();
        }
        return changed;
    }
}
