/*
 * Animates a view turning about its vertical axis through a set angle range while moving along the
 * depth axis, pivoting on a fixed point. applyTransformation uses the Camera made in initialize,
 * so initialize must run first. Each frame's matrix has its perspective term divided by the
 * display density read in the constructor.
 */
package com.example.cleanappcoldmerge.ui.main.video;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.ContextThemeWrapper;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.blankj.utilcode.util.LogUtils;

public class Rotate3dAnimation extends Animation {
    private Camera camera;
    private final float fromDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private float scale;
    private final float toDegrees;
    private final boolean reverse;

    public Rotate3dAnimation(ContextThemeWrapper contextThemeWrapper, float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
        scale = contextThemeWrapper.getResources().getDisplayMetrics().density;
        LogUtils.d("scale", scale + "");
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend over the angle range: from 0 to 90 degrees at time 0.5 this gives 45.
        float degrees = this.fromDegrees + ((this.toDegrees - this.fromDegrees) * interpolatedTime);
        float centerX = this.centerX;
        float centerY = this.centerY;
        Camera camera = this.camera;
        Matrix matrix = t.getMatrix();
        camera.save();
        // With reverse the view moves from z 0 out to depth; without it, it starts at depth and
        // comes back. For example, depth 300 at time 0.25 gives z 225.
        if (this.reverse) {
            camera.translate(0.0f, 0.0f, this.depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, this.depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Scale the perspective term by the screen density so the rotation looks alike on all screens.
        float[] values = new float[9];
        matrix.getValues(values);
        values[6] = values[6] / this.scale;
        matrix.setValues(values);
        // Moving the pivot to the origin first and back afterwards makes the turn happen about
        // centerX, centerY rather than the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
