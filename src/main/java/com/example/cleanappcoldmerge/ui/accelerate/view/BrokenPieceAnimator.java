/*
 * Breaks one view's bitmap apart: the constructor works out the view's offset inside BrokenView
 * and a break point inside the bitmap, then cuts the bitmap's rectangle into wedge paths. Every
 * animator update or end invalidates BrokenView, and draw paints the current stage. Callers change
 * the stage with setStage and, after switching to stage 2, must call applyStage to slice each
 * wedge into a BubbleSprite, or stage 2 draws nothing.
 */
package com.example.cleanappcoldmerge.ui.accelerate.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 把一个视图的画面从裂点沿若干条裂纹切成楔形碎片, 碎片随后旋转着落出屏幕.
 * 阶段 1: 裂开, 画整张图和裂纹; 阶段 2: 下落, 每块碎片各自下落; 阶段 3: 已结束, 不再画.
 */
public class BrokenPieceAnimator extends ValueAnimator {

    private final BrokenView brokenView;
    private final Bitmap bitmap;
    private final BrokenPieceStyle style;
    /** 视图左上角在 BrokenView 里的位置 */
    private final int offsetX;
    private final int offsetY;
    /** 裂点, 位图坐标 */
    private final Point breakPoint;
    private final List<RectEdgePath> wedges = new ArrayList<>();
    private final List<BubbleSprite> sprites = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint crackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private int stage = 1;

    public BrokenPieceAnimator(BrokenView brokenView, View view, Bitmap bitmap, Point boundPoint, BrokenPieceStyle style) {
        this.brokenView = brokenView;
        this.bitmap = bitmap;
        this.style = style;
        int[] viewLocation = new int[2];
        int[] hostLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        brokenView.getLocationInWindow(hostLocation);
        // Both offsets are the view's window position minus BrokenView's, so drawing at them lines
        // up with where the view sits.
        offsetX = viewLocation[0] - hostLocation[0];
        offsetY = viewLocation[1] - hostLocation[1];
        // boundPoint 是父布局里的坐标
        breakPoint = new Point(clamp(boundPoint.x - view.getLeft(), bitmap.getWidth()),
                clamp(boundPoint.y - view.getTop(), bitmap.getHeight()));
        crackPaint.setColor(Color.WHITE);
        crackPaint.setStrokeWidth(2f);
        buildWedges();

        // draw reads the fraction through getAnimatedFraction, so the accelerate interpolator
        // makes the value it receives grow faster toward the end.
        setFloatValues(0f, 1f);
        setDuration(style.duration);
        setInterpolator(new AccelerateInterpolator());
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BrokenPieceAnimator.this.brokenView.invalidate();
            }
        });
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BrokenPieceAnimator.this.brokenView.invalidate();
            }
        });
    }

    /**
     * Applied to the break point after it is moved into view coordinates: with left 100, x 350 and
     * bitmap width 200, 250 is clamped to 200.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    /**
     * 裂纹的角度大致均分一周再加一点随机; 相邻两条裂纹与其间的矩形顶点围成一块碎片.
     */
    private void buildWedges() {
        // Coordinates are shifted so the break point is the origin: a 200 by 100 bitmap broken at
        // (100, 50) spans (-100, -50) to (100, 50).
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int bx = breakPoint.x;
        int by = breakPoint.y;
        // 以裂点为原点的矩形
        Rect rect = new Rect(-bx, -by, w - bx, h - by);
        // 四个顶点相对水平线的夹角: 右上, 左上, 左下, 右下
        int[] vertices = {
                (int) Math.round(Math.toDegrees(Math.atan2(by, w - bx))),
                (int) Math.round(Math.toDegrees(Math.atan2(by, bx))),
                (int) Math.round(Math.toDegrees(Math.atan2(h - by, bx))),
                (int) Math.round(Math.toDegrees(Math.atan2(h - by, w - bx)))};
        // Angles run counterclockwise from the right, upward on screen first: in that example each
        // atan2 gives about 27 degrees, putting the corners at 27, 153, 207 and 333.
        int[] cornerAngles = {vertices[0], 180 - vertices[1], 180 + vertices[2], 360 - vertices[3]};
        Point[] corners = {new Point(rect.right, rect.top), new Point(rect.left, rect.top),
                new Point(rect.left, rect.bottom), new Point(rect.right, rect.bottom)};

        // At least three cracks, each given one share of 360 plus jitter below half a share: count
        // 4, step 90, first 10 and jitters 20, 5, 30, 0 give 30, 105, 220, 280.
        int count = Math.max(3, style.complexity);
        int step = 360 / count;
        int first = random.nextInt(step);
        int[] angles = new int[count + 1];
        for (int i = 0; i < count; i++) {
            angles[i] = first + i * step + random.nextInt(Math.max(1, step / 2));
        }
        // The angles rise strictly, and this extra entry 360 past the first closes the last wedge
        // around the circle (280 to 390).
        angles[count] = angles[0] + 360;

        for (int i = 0; i < count; i++) {
            int from = angles[i];
            int to = angles[i + 1];
            RectEdgePath path = new RectEdgePath();
            path.setAngle(from % 360);
            path.moveTo(0, 0);
            // points mirrors every vertex added to the path, and index 1 is always this wedge's
            // first crack end, which draw uses for the crack lines.
            path.points.add(new Point(0, 0));
            path.setPointOnEdge(from % 360, vertices, rect);
            path.lineToPoint();
            path.points.add(new Point(path.getPoint()));
            // 两条裂纹之间的矩形顶点, 按角度先后
            List<int[]> between = new ArrayList<>();
            for (int c = 0; c < 4; c++) {
                // Corners are also tested at their angle plus 360 because the last wedge ends past
                // 360: the 280 to 390 wedge picks up 333 and 387.
                for (int turn = 0; turn <= 360; turn += 360) {
                    int angle = cornerAngles[c] + turn;
                    if (angle > from && angle < to) {
                        between.add(new int[]{angle, c});
                    }
                }
            }
            // Sorting adds corners in the order the wedge sweeps, so the outline does not cross
            // itself.
            Collections.sort(between, (a, b) -> a[0] - b[0]);
            for (int[] corner : between) {
                path.setPointXY(corners[corner[1]].x, corners[corner[1]].y);
                path.lineToPoint();
                path.points.add(new Point(path.getPoint()));
            }
            path.setPointOnEdge(to % 360, vertices, rect);
            path.lineToPoint();
            path.points.add(new Point(path.getPoint()));
            path.close();
            path.setClosed(true);
            // 换到位图坐标
            path.offset(bx, by);
            for (Point p : path.points) {
                p.offset(bx, by);
            }
            wedges.add(path);
        }
    }

    /**
     * 阶段 2 时把每块碎片从位图里切出来, 交给会下落的精灵.
     */
    public void applyStage() {
        if (stage != 2 || !sprites.isEmpty()) {
            return;
        }
        for (RectEdgePath wedge : wedges) {
            Rect bounds = boundsOf(wedge.points);
            // A wedge cropped to nothing is skipped, since a bitmap needs a positive width and
            // height.
            if (bounds.width() <= 0 || bounds.height() <= 0) {
                continue;
            }
            Bitmap piece = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(piece);
            // Shifting by the bounds' corner maps the wedge's bitmap coordinates into the piece
            // bitmap, and the clip keeps only the wedge's pixels.
            canvas.translate(-bounds.left, -bounds.top);
            canvas.clipPath(wedge);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            sprites.add(new BubbleSprite(offsetX + bounds.left, offsetY + bounds.top, piece, random.nextInt(wedges.size())));
        }
        Collections.sort(sprites);
    }

    private Rect boundsOf(List<Point> points) {
        Point start = points.get(0);
        Rect bounds = new Rect(start.x, start.y, start.x, start.y);
        for (Point p : points) {
            bounds.union(p.x, p.y);
        }
        bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bounds;
    }

    public void draw(Canvas canvas) {
        if (stage == 3) {
            return;
        }
        canvas.save();
        if (style.clipRegion != null) {
            canvas.clipRect(style.clipRegion.getBounds());
        }
        if (stage == 1) {
            canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
            for (RectEdgePath wedge : wedges) {
                // Each crack starts exactly one wedge, so drawing every wedge's first edge point
                // draws each crack once.
                Point edge = wedge.points.get(1);
                canvas.drawLine(offsetX + breakPoint.x, offsetY + breakPoint.y, offsetX + edge.x, offsetY + edge.y, crackPaint);
            }
        } else {
            float progress = getAnimatedFraction();
            Iterator<BubbleSprite> iterator = sprites.iterator();
            while (iterator.hasNext()) {
                BubbleSprite sprite = iterator.next();
                // Sprites whose advance returns false are dropped through the iterator, which
                // allows removal during the loop.
                if (sprite.advance(progress)) {
                    canvas.drawBitmap(sprite.bitmap, sprite.matrix, paint);
                } else {
                    iterator.remove();
                }
            }
        }
        canvas.restore();
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }
}
