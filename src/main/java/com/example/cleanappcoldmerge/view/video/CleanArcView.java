/*
 * Draws four stroked half-circle arcs nested inside a square view. The constructor reads stroke
 * widths and insets from dimension resources into ArcSegment entries. onMeasure makes the view
 * square at the smaller spec size and rebuilds each entry's bounds and path. onDraw then strokes
 * the paths in list order with one shared Paint whose width and colour are set per arc, so nothing
 * is drawn until onMeasure has filled the paths.
 */
package com.example.cleanappcoldmerge.view.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.List;

public class CleanArcView  extends View {
    private final List<ArcSegment> arcs = new ArrayList();
    private final Matrix rotationMatrix = new Matrix();
    /**
     * One Paint serves every arc; the instance initializer sets the stroke style so paths are
     * outlined rather than filled, and onDraw overwrites width and colour before each use.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            this.setDither(true);
            this.setStyle(Style.STROKE);
            this.setAntiAlias(true);
        }
    };
    private int rotation = 0;
    private int size;
    private final Handler handler = new Handler();
    private final Runnable rotateTask = new Runnable() {
        public void run() {
            CleanArcView.this.rotation = CleanArcView.this.rotation + 10;
            CleanArcView.this.rotationMatrix.postRotate((float)CleanArcView.this.rotation, (float)(CleanArcView.this.size / 2), (float)(CleanArcView.this.size / 2));
            CleanArcView.this.invalidate();
            CleanArcView.this.handler.postDelayed(this, 16L);
        }
    };

    public CleanArcView(Context context) {
        this(context, (AttributeSet)null);
    }

    public CleanArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = this.getResources();
        // Base inset for all arcs; the first arc uses it directly and the other three add their
        // own extra dimension, so they sit further inside the square.
        int w1 = res.getDimensionPixelOffset(R.dimen.dd);
        this.arcs.add(new ArcSegment(Color.parseColor("#239DFF"), 180.0F, 270.0F, res.getDimensionPixelOffset(R.dimen.de), w1));
        this.arcs.add(new ArcSegment(Color.parseColor("#1E9BFF"), 180.0F, -90.0F, res.getDimensionPixelOffset(R.dimen.d9), w1 + res.getDimensionPixelOffset(R.dimen.d8)));
        this.arcs.add(new ArcSegment(Color.parseColor("#6FBCF9"), 180.0F, -90.0F, res.getDimensionPixelOffset(R.dimen.da), w1 + res.getDimensionPixelOffset(R.dimen.d_)));
        this.arcs.add(new ArcSegment(Color.parseColor("#9DD2FD"), 180.0F, -90.0F, res.getDimensionPixelOffset(R.dimen.dc), w1 + res.getDimensionPixelOffset(R.dimen.db)));
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops anything still queued on this view's Handler so no posted callback runs after
        // detachment.
        this.handler.removeCallbacksAndMessages((Object)null);
    }

    protected void onDraw(Canvas canvas) {

        // Arcs are drawn in list order, so later entries paint over earlier ones where they
        // overlap.
        for(int i = 0; i < this.arcs.size(); ++i) {
            CleanArcView.ArcSegment arc = this.arcs.get(i);
            this.strokePaint.setStrokeWidth((float)arc.strokeWidth);
            this.strokePaint.setColor(arc.color);
            if (i == 0){
                canvas.drawPath(arc.path, this.strokePaint);
            } else if (i == 1) {
                canvas.drawPath(arc.path, this.strokePaint);
            } else if (i == 2) {
                canvas.drawPath(arc.path, this.strokePaint);
            } else if (i == 3) {
                canvas.drawPath(arc.path, this.strokePaint);
            }
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are read, not the modes, and the smaller one becomes the side of the
        // square.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width > height) {
            this.size = height;
        } else {
            this.size = width;
        }

        for(int i = 0; i < this.arcs.size(); ++i) {
            CleanArcView.ArcSegment arc = this.arcs.get(i);
            float inset = (float)arc.inset;
            // Each arc gets a square box inset equally on all sides; with size 600 and inset 20
            // the box is (20, 20, 580, 580).
            arc.bounds.set(inset, inset, (float)(this.size) - inset, (float)(this.size) - inset);
            // The path is cleared first because onMeasure can run many times and addArc would
            // otherwise append another arc.
            arc.path.reset();
            if (i == 0){
                // Start angles are chosen by index. With Android's clockwise angles from three
                // o'clock and a 180 degree sweep, entries 0 and 1 cover the bottom half, entry 2
                // runs from -45 to 135 degrees and entry 3 covers the right half.
                arc.path.addArc(arc.bounds, 0f, arc.sweepAngle);
            } else if (i == 1) {
                arc.path.addArc(arc.bounds, 0f, arc.sweepAngle);
            } else if (i == 2) {
                arc.path.addArc(arc.bounds, -45f, arc.sweepAngle);
            } else if (i == 3) {
                arc.path.addArc(arc.bounds, -90f, arc.sweepAngle);
            }

        }

        this.setMeasuredDimension(this.size, this.size);
    }


    /**
     * Per-arc settings: colour, sweep, stroke width and inset are fixed at construction, while
     * bounds and path are refilled by onMeasure.
     */
    static class ArcSegment {
        final int color;
        final float sweepAngle;
        final int strokeWidth;
         final  int inset;
         final  RectF bounds;
         final  Path path;
         final PathMeasure pathMeasure;

        ArcSegment(int color, float sweepAngle, float startAngle, int strokeWidth, int inset) {
            this.bounds = new RectF();
            this.path = new Path();
            this.pathMeasure = new PathMeasure();
            this.color = color;
            this.sweepAngle = sweepAngle;
            this.strokeWidth = strokeWidth;
            this.inset = inset;
        }
    }
}
