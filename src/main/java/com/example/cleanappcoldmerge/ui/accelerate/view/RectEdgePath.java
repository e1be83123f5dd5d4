/*
 * Extends Path with one current point, an angle and a closed flag, plus a public list of points.
 * setPointOnEdge moves the current point to where a ray from the origin at a given angle meets one
 * edge of a rectangle, and lineToPoint then adds a line to that point, so the two are called in
 * that order to trace along the rectangle. The rectangle is given relative to the ray's origin,
 * with y growing downward.
 */
package com.example.cleanappcoldmerge.ui.accelerate.view;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * 连接矩形边上各点的自定义Path
 */

class RectEdgePath extends Path {

    public ArrayList<Point> points = new ArrayList<>();

    private Point point;
    /**
     * Stays -1 until setAngle is called.
     */
    private float angle = -1f;
    private boolean closed;

    public RectEdgePath() {
        this.point = new Point();
    }

    public Point getPoint() {
        return this.point;
    }

    public int getX() {
        return this.point.x;
    }

    public int getY() {
        return this.point.y;
    }

    public float getAngle() {
        return this.angle;
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void lineToPoint() {
        lineTo(this.point.x, this.point.y);
    }

    /**
     * 求出直线与矩形交点的坐标
     *
     * @param angle       旋转角度
     * @param originVertices 原顶点角度
     * @param rect        矩形四个顶点
     */
    public void setPointOnEdge(int angle, int[] originVertices, Rect rect) {
        int endX = 0;
        int endY = 0;
        // Negated because screen y grows downward, so a point on the ray has y = x * b and x = y /
        // b.
        float b = - (float) Math.tan(Math.toRadians(angle));
        // Each quadrant compares the ray's angle with the corner angle in originVertices: smaller
        // hits the vertical side, larger the horizontal side, equal the corner itself. E.g. angle
        // 30 against a 45-degree corner hits the right edge; with right 100, endY = (int)(100 *
        // -0.577) = -57.
        if (angle >= 0 && angle < 90) {
            int deta = angle - originVertices[0];
            if (deta < 0) {
                endX = rect.right;
                endY = (int) (endX * b);
            } else if (deta > 0) {
                endY = rect.top;
                endX = (int) (endY / b);
            } else if (deta == 0) {
                endY = rect.top;
                endX = rect.right;
            }
        } else if (angle > 90 && angle <= 180) {
            // In the second quadrant the angle is measured from the negative x axis, so 180 -
            // angle is compared with originVertices[1]; exactly 180 gives a near-zero b and lands
            // near y 0.
            int deta = 180 - angle - originVertices[1];
            if (deta < 0) {
                endX = rect.left;
                endY = (int) (endX * b);
            } else if (deta > 0) {
                endY = rect.top;
                endX = (int) (endY / b);
            } else if (deta == 0) {
                endY = rect.top;
                endX = rect.left;
            }
        } else if (angle > 180 && angle < 270) {
            // The third quadrant measures angle - 180 against originVertices[2], below the origin
            // on the left side.
            int deta = angle - 180 - originVertices[2];
            if (deta < 0) {
                endX = rect.left;
                endY = (int) (endX * b);
            } else if (deta > 0) {
                endY = rect.bottom;
                endX = (int) (endY / b);
            } else if (deta == 0) {
                endY = rect.bottom;
                endX = rect.left;
            }
        } else if (angle > 270 && angle < 360) {
            // The fourth quadrant measures 360 - angle against originVertices[3]; all int casts
            // here truncate toward zero.
            int deta = 360 - angle - originVertices[3];
            if (deta < 0) {
                endX = rect.right;
                endY = (int) (endX * b);
            } else if (deta > 0) {
                endY = rect.bottom;
                endX = (int) (endY / b);
            } else if (deta == 0) {
                endY = rect.bottom;
                endX = rect.right;
            }
        } else if (angle == 90) {
            endY = rect.top;
            endX = 0;
        } else if (angle == 270) {
            endY = rect.bottom;
            endX = 0;
        }

        this.point.set(endX, endY);
    }

    public void setPointXY(int x, int y) {
        this.point.set(x, y);
    }

    public void setPoint(Point paramPoint) {
        // Keeps the given Point object itself, so later setPointOnEdge and setPointXY calls write
        // into the caller's Point.
        this.point = paramPoint;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
