/*
 * Moves a bitmap downward from a fixed start point with a drop that grows with the square of
 * progress, while it spins about a pivot that ParticleUtils.pivotFor derives from the bitmap's
 * width and height. The constructor fixes the start point, a random speed and spin, and a cutoff
 * past ParticleUtils.screenHeight. advance is then called with a growing progress value and
 * rebuilds matrix each time, returning false once the sprite has fallen past the cutoff. compareTo
 * orders sprites by depth.
 */
package com.example.cleanappcoldmerge.ui.accelerate.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 随时间下落并旋转的位图精灵
 */

class BubbleSprite implements Comparable {
    Matrix matrix;
    Bitmap bitmap;
    private float speed;
    private int originX;
    private int originY;
    private int maxY;
    private int depth;
    private int pivotX;
    private int pivotY;
    private float spinDirection;

    public BubbleSprite(int x, int y, Bitmap bitmap, int depth) {
        this.bitmap = bitmap;
        this.originX = x;
        this.originY = y;
        this.depth = depth;
        // advance writes to matrix, so a sprite needs a non-null bitmap before advance is called.
        if (this.bitmap != null) {
            this.matrix = new Matrix();
            this.matrix.postTranslate(x, y);
            this.speed = ParticleUtils.randomInRange(1.0F, 4.0F);
            this.pivotX = ParticleUtils.pivotFor(bitmap.getWidth());
            this.pivotY = ParticleUtils.pivotFor(bitmap.getHeight());
            if (ParticleUtils.randomBoolean()) {
                this.spinDirection = (ParticleUtils.randomFloat(0.6F));
            } else {
                this.spinDirection = (-ParticleUtils.randomFloat(0.6F));
            }
            // The cutoff adds the bitmap's longer side to screenHeight; e.g. a 40x60 bitmap on a
            // 1800-pixel screen stops at y 1860.
            int wH = (bitmap.getWidth() <= bitmap.getHeight()) ? bitmap.getHeight() : bitmap.getWidth();
            this.maxY = wH;
            this.maxY = (wH + ParticleUtils.screenHeight);
        }
    }

    public int compareTo(Object other) {
        BubbleSprite otherSprite = (BubbleSprite) other;
        // Lower depth sorts first; e.g. depth 2 against depth 5 gives -3.
        return this.depth - otherSprite.depth;
    }

    public boolean advance(float progress) {
        float i = progress * 1.1226F;
        // Drop distance is 0.8 * speed * screenHeight * (1.1226 * progress)^2; e.g. progress 0.5,
        // speed 2 and screenHeight 1000 give 0.315 * 1600, about 504 pixels.
        float j = (float) Math.pow(i, 2) * 8.0F * this.speed * ParticleUtils.screenHeight / 10.0F;
        float f = j + this.originY;
        this.matrix.reset();
        // Rotation about the pivot comes first and the translation to (originX, f) after it, so
        // the bitmap spins in place while it falls; the angle also grows with progress squared.
        this.matrix.setRotate(progress * progress * this.spinDirection * 360, this.pivotX, this.pivotY);
        this.matrix.postTranslate(this.originX, f);
        // f is the top of the bitmap, so true means it is still above maxY and should keep being
        // drawn.
        return f <= this.maxY;
    }
}
