/*
 * Spawns snowflake images on request, animates them falling through the layout, and fades them out
 * on demand. Each getInitView call alternates between a spinning flake and a plain falling one and
 * stores it in the snowflakes slot matching the call count; that slot and the view are freed when
 * the flake's fall ends. fadeOutFlakes sets stopped, which turns later getInitView calls into
 * no-ops, and fades every flake still visible.
 */
package com.example.cleanappcoldmerge.ui.main.battery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.cleaner.DisplayUtil;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.RandomUtil;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.qingli.ds.clear.R;

public class SnowLayout extends RelativeLayout {
    private Context context;
    /**
     * One slot per getInitView call; snowIndex only grows, so at most 26 calls can be made before
     * stopped is set. The activity makes 25.
     */
    private ImageView[] snowflakes = new ImageView[26];
    private int snowIndex = 0;
    /**
     * Parity counters that alternate each kind of flake's left margin between the two halves of
     * 0..DisplayUtil.ԫ(context).
     */
    private int leftSpawnCount = 0;
    private int rightSpawnCount = 0;
    /**
     * Never cleared once fadeOutFlakes sets it, so spawning stays off.
     */
    private boolean stopped;
    private ObjectAnimator fadeAnimator;

    public SnowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    private void addFallingFlake() {
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.width = DisplayUtil.Ϳ(28.0f);
        layoutParams.height = DisplayUtil.Ϳ(28.0f);
        Drawable drawable = AppContext.getContext().getResources().getDrawable(R.drawable.w1);
        final ImageView imageView = new ImageView(this.context);
        int randomInt;
        // Checking before the increment puts the first falling flake in the lower half of
        // 0..DisplayUtil.ԫ(context), then alternates.
        if (this.leftSpawnCount % 2 == 0) {
            randomInt = RandomUtil.Ϳ(0, DisplayUtil.ԫ(this.context) / 2);
        } else {
            randomInt = RandomUtil.Ϳ(DisplayUtil.ԫ(this.context) / 2, DisplayUtil.ԫ(this.context));
        }
        this.leftSpawnCount++;
        LogUtils.d("ZwxSnowPoint", "Width : " + randomInt);
        layoutParams.leftMargin = randomInt;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(drawable);
        // Captured now because snowIndex has moved on by the time the end listener runs.
        final int slot = this.snowIndex;
        this.snowflakes[slot] = imageView;
        addView(imageView);
        // Each flake falls from 0 to DisplayUtil.Ԫ(context), accelerating, over 1500 ms.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(imageView, "translationY", new float[]{0.0f, (float) DisplayUtil.Ԫ(this.context)});
        ofFloat.setDuration(1500);
        ofFloat.setInterpolator(new AccelerateInterpolator());
        ofFloat.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                imageView.setVisibility(View.GONE);
                SnowLayout.this.removeView(imageView);
                SnowLayout.this.snowflakes[slot] = null;
            }
        });
        ofFloat.start();
    }

    private void startFlakeAnimation(final ImageView imageView) {
        // Read before getInitView increments snowIndex, so this is the same slot addSpinningFlake
        // filled.
        final int slot = this.snowIndex;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(imageView, "translationY", new float[]{0.0f, (float) DisplayUtil.Ԫ(this.context)});
        // The fall lasts RandomUtil.Ϳ(1000, 1500) ms while the flake turns once per second, repeating
        // until the fall ends.
        ofFloat.setDuration((long) RandomUtil.Ϳ(1000, 1500));
        ofFloat.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(imageView, "rotation", new float[]{0.0f, 359.0f});
        // The rotation never ends on its own, so the set would not finish. The fall's end listener
        // cancels the set, and a cancelled AnimatorSet still reports onAnimationEnd, which runs
        // the cleanup below.
        ofFloat2.setRepeatCount(ValueAnimator.INFINITE);
        ofFloat2.setInterpolator(new LinearInterpolator());
        ofFloat2.setDuration(1000);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{ofFloat, ofFloat2});
        animatorSet.setTarget(imageView);
        ofFloat.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                animatorSet.cancel();
            }
        });
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                imageView.setVisibility(View.GONE);
                SnowLayout.this.removeView(imageView);
                SnowLayout.this.snowflakes[slot] = null;
            }
        });
        animatorSet.start();
        LogUtils.i("ZwxSnow", "new AnimationSet start");
    }

    private void addSpinningFlake() {
        // Unlike the fixed 28 size of falling flakes, each spinning flake's size comes from
        // RandomUtil.Ϳ(19, 30).
        int dp = DisplayUtil.Ϳ((float) RandomUtil.Ϳ(19, 30));
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.width = dp;
        layoutParams.height = dp;
        Drawable drawable = AppContext.getContext().getResources().getDrawable(R.drawable.w0);
        ImageView imageView = new ImageView(this.context);
        int randomInt;
        // Incrementing before the parity check sends the first spinning flake to the upper half,
        // the opposite of the first falling flake.
        this.rightSpawnCount++;
        if (this.rightSpawnCount % 2 == 0) {
            randomInt = RandomUtil.Ϳ(0, DisplayUtil.ԫ(this.context) / 2);
        } else {
            randomInt = RandomUtil.Ϳ(DisplayUtil.ԫ(this.context) / 2, DisplayUtil.ԫ(this.context));
        }
        LogUtils.d("ZwxSnow", "Width : " + randomInt);
        layoutParams.leftMargin = randomInt;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(drawable);
        this.snowflakes[this.snowIndex] = imageView;
        addView(imageView);
        startFlakeAnimation(imageView);
    }

    /**
     * Even snowIndex gives a spinning flake and odd a falling one, so calls 0, 1 and 2 give
     * spinning, falling, spinning.
     */
    public void getInitView() {
        if (!this.stopped) {
            if (this.snowIndex % 2 != 0) {
                addFallingFlake();
            } else {
                addSpinningFlake();
            }
            this.snowIndex++;
            LogUtils.d("ZwxSnow", "mHeight : " + DisplayUtil.Ԫ(this.context));
        }
    }

    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    /**
     * Called from the activity's onDestroy; the fall and spin animations are left running.
     */
    public void cancelAnimation() {
        ObjectAnimator objectAnimator = this.fadeAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
            this.fadeAnimator = null;
        }
    }

    /**
     * Fades each flake whose visibility is still VISIBLE over 1800 ms; flakes whose fall ended are
     * null and skipped. Each pass overwrites fadeAnimator, so only the last fade stays
     * cancellable, and the falls go on to remove their views.
     */
    public void fadeOutFlakes() {
        this.stopped = true;
        for (ImageView imageView : this.snowflakes) {
            if (!(imageView == null || imageView.getVisibility() != 0 || imageView == null)) {
                LogUtils.i("ZwxSnowImg get !");
                this.fadeAnimator = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{1.0f, 0.0f}).setDuration(1800);
                this.fadeAnimator.start();
            }
        }
    }
}
