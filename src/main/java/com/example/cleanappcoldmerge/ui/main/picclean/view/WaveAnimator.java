/*
 * Drives a WaveView with two property animations played together. One shifts the wave from 0 to 1
 * every second, linearly and forever. The other raises the water level from 0 to 0.7 once, over
 * two seconds, slowing as it ends. ObjectAnimator reaches WaveView through the named properties
 * waveShiftRatio and waterLevelRatio. start turns the wave on before running the set, and stop
 * ends it.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimator {
    private WaveView waveView;
    private AnimatorSet animatorSet;

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
        createAnimators();
    }

    private void createAnimators() {
        List<Animator> animators = new ArrayList<>();

        // 波浪平移动画
        ObjectAnimator waveShiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        // Infinite repeat means the set never finishes by itself; only stop ends it.
        waveShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnimator.setDuration(1000);
        waveShiftAnimator.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnimator);

        // 水位动画
        ObjectAnimator waterLevelAnimator = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, 0.7f);
        waterLevelAnimator.setDuration(2000);
        waterLevelAnimator.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnimator);

        // 组合动画
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    public void stop() {
        if (animatorSet != null) {
            // end() jumps the animators to their final values, so the water level is left at 0.7.
            animatorSet.end();
        }
    }

    public void start() {
        waveView.setShowWave(true);
        if (animatorSet != null) {
            animatorSet.start();
        }
    }
}
