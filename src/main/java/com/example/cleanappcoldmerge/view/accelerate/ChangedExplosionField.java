/*
 * Full-size overlay view, one per Activity content frame, that keeps a list of running explosion
 * animators and draws every one of them on each frame. explode snapshots a view into a bitmap,
 * samples a grid of its pixel colors into particles, and starts an animator whose updates
 * invalidate the overlay and which removes itself from the list when it ends. Meanwhile the
 * exploded view is shrunk and faded by its own property animation.
 */
package com.example.cleanappcoldmerge.view.accelerate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 爆炸效果: 盖在 Activity 内容之上的透明层. explode(view) 把 view 的画面拆成彩色碎粒向四周飞散,
 * 同时把 view 缩小到 0 并淡出.
 */
public class ChangedExplosionField extends View {

    private static final long DURATION = 1024L;
    /**
     * Particles per row and per column, giving 225 per explosion.
     */
    private static final int PARTICLE_GRID = 15;

    private final List<ExplosionAnimator> explosions = new ArrayList<>();
    private final int[] location = new int[2];

    public ChangedExplosionField(Context context) {
        super(context);
    }

    /**
     * 取得 (第一次时创建并挂到窗口上) 该 Activity 的爆炸层.
     */
    public static ChangedExplosionField getInstance(Activity activity) {
        // Searches the content frame's direct children, so repeat calls reuse one overlay instead
        // of stacking new ones.
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ChangedExplosionField) {
                return (ChangedExplosionField) root.getChildAt(i);
            }
        }
        ChangedExplosionField field = new ChangedExplosionField(activity);
        // Added last, so it draws above the existing content and matches its full size.
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public static ChangedExplosionField with(Activity activity) {
        return getInstance(activity);
    }

    /**
     * 让 view 爆炸: 碎粒从 view 所在位置飞出, view 自身缩小淡出.
     */
    public void explode(View view) {
        if (view == null) {
            return;
        }
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        getLocationOnScreen(location);
        int[] viewLoc = new int[2];
        view.getLocationOnScreen(viewLoc);
        int w = view.getWidth();
        int h = view.getHeight();
        // If r comes back empty, the view's screen position and full size are used instead.
        if (r.isEmpty()) {
            r.set(viewLoc[0], viewLoc[1], viewLoc[0] + w, viewLoc[1] + h);
        }
        // Shifts the rectangle by the overlay's own screen position so particle coordinates are
        // relative to the overlay's top-left.
        r.offset(-location[0], -location[1]);
        // The snapshot is taken before the shrink animation starts, so it shows the view at full
        // size.
        Bitmap bitmap = snapshot(view);
        // The 100 ms delay matches the explosion's start delay, so view and particles begin
        // together.
        view.animate().setDuration(150L).setStartDelay(100L).scaleX(0f).scaleY(0f).alpha(0f).start();
        // Without a bitmap the view still shrinks and fades, but no particles appear.
        if (bitmap == null) {
            return;
        }
        final ExplosionAnimator explosion = new ExplosionAnimator(bitmap, r);
        explosion.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the finished animator and invalidating once more clears its last frame
                // from the overlay.
                explosions.remove(explosion);
                invalidate();
            }
        });
        explosion.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        explosions.add(explosion);
        explosion.setStartDelay(100L);
        explosion.start();
    }

    private static Bitmap snapshot(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ExplosionAnimator explosion : explosions) {
            explosion.draw(canvas);
        }
    }

    /**
     * 一次爆炸: 按位图取色生成碎粒, 随动画进度飞散变小并淡出.
     */
    private static class ExplosionAnimator extends ValueAnimator {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Particle[] particles;

        ExplosionAnimator(Bitmap bitmap, Rect bound) {
            setFloatValues(0f, 1f);
            setDuration(DURATION);
            setInterpolator(new AccelerateInterpolator(0.6f));
            Random random = new Random(System.currentTimeMillis());
            // Each side is split into 17 cells and samples are taken at cells 1 to 15, skipping
            // the outer edges; width 170 gives cellW 10 and x from 10 to 150, and bitmaps under 17
            // px get cellW 1.
            int cellW = Math.max(1, bitmap.getWidth() / (PARTICLE_GRID + 2));
            int cellH = Math.max(1, bitmap.getHeight() / (PARTICLE_GRID + 2));
            particles = new Particle[PARTICLE_GRID * PARTICLE_GRID];
            // Travel distance is 0.5 to 1.5 times half the larger side of the view, plus 1 px.
            float maxRadius = Math.max(bound.width(), bound.height()) / 2f + 1f;
            for (int i = 0; i < PARTICLE_GRID; i++) {
                for (int j = 0; j < PARTICLE_GRID; j++) {
                    int x = Math.min(bitmap.getWidth() - 1, (j + 1) * cellW);
                    int y = Math.min(bitmap.getHeight() - 1, (i + 1) * cellH);
                    Particle p = new Particle();
                    p.color = bitmap.getPixel(x, y);
                    p.startX = bound.left + x;
                    p.startY = bound.top + y;
                    double angle = random.nextDouble() * Math.PI * 2;
                    float distance = maxRadius * (0.5f + random.nextFloat());
                    p.endX = p.startX + (float) (Math.cos(angle) * distance);
                    p.endY = p.startY + (float) (Math.sin(angle) * distance);
                    p.radius = 2f + random.nextFloat() * 6f;
                    particles[i * PARTICLE_GRID + j] = p;
                }
            }
            // Only the sampled colors are kept, so the bitmap is recycled here and must not be
            // drawn afterwards.
            bitmap.recycle();
        }

        void draw(Canvas canvas) {
            if (!isStarted()) {
                return;
            }
            float t = (Float) getAnimatedValue();
            for (Particle p : particles) {
                // Fully transparent samples are skipped, so blank areas of the view produce no
                // particles.
                if (Color.alpha(p.color) == 0) {
                    continue;
                }
                paint.setColor(p.color);
                // setAlpha must follow setColor, which replaces the alpha; the particle's own
                // alpha fades linearly and reaches 0 at t 1.
                paint.setAlpha((int) (Color.alpha(p.color) * (1f - t)));
                float x = p.startX + (p.endX - p.startX) * t;
                float y = p.startY + (p.endY - p.startY) * t;
                // Each particle moves in a straight line toward its end point and shrinks to half
                // size; at t 0.5 a radius of 6 draws as 4.5.
                canvas.drawCircle(x, y, p.radius * (1f - t * 0.5f), paint);
            }
        }
    }

    private static class Particle {
        int color;
        float startX;
        float startY;
        float endX;
        float endY;
        float radius;
    }
}
