/*
 * Evaluates a cubic Bézier curve for a PointF animation. The two control points are fixed at
 * construction; the start and end points come with each evaluate call.
 */
package android.support.v4.cleaner;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 三阶贝塞尔曲线估值器: 起点与终点由动画给出, 两个控制点由构造传入.
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private final PointF control1;
    private final PointF control2;

    public BezierEvaluator(PointF control1, PointF control2) {
        this.control1 = control1;
        this.control2 = control2;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        // The four Bernstein weights sum to 1, so t=0 gives exactly start and t=1 gives exactly
        // end; at t=0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
        float a = u * u * u;
        float b = 3 * u * u * t;
        float c = 3 * u * t * t;
        float d = t * t * t;
        // A new PointF is returned on each call, so no result object is shared between frames.
        return new PointF(a * start.x + b * control1.x + c * control2.x + d * end.x,
                a * start.y + b * control1.y + c * control2.y + d * end.y);
    }
}
