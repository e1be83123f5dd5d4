/*
 * Random helpers for fragment sprites, all drawing from one shared Random, plus the display height
 * read once when the class loads.
 */
package com.example.cleanappcoldmerge.ui.accelerate.view;

import android.content.res.Resources;

import java.util.Random;

/**
 * 碎片精灵用的随机数和屏幕高度
 */
class ParticleUtils {

    static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    private static final Random RANDOM = new Random();

    /** min 到 max 之间的随机数 */
    static float randomInRange(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }

    /** 0 到 max 之间的随机数 */
    static float randomFloat(float max) {
        return RANDOM.nextFloat() * max;
    }

    static boolean randomBoolean() {
        return RANDOM.nextBoolean();
    }

    /** 旋转中心: 边长 size 内的随机一点 */
    static int pivotFor(int size) {
        // nextInt needs a positive bound, so zero or negative sizes give 0; size 100 gives a value
        // from 0 to 99.
        return size <= 0 ? 0 : RANDOM.nextInt(size);
    }
}
