/*
 * Shows a battery image, a status line and eight bolt images that slide sideways while fading in
 * and out, to suggest fast charging. start() creates a Timer with four repeating tasks, each
 * moving one pair of bolts. Each tick hops to the UI thread through the activity given to
 * setActivity, so that must be set before the first task fires. cancelAnimations raises the
 * stopped flag and hides the bolts, stop() also cancels the timer, and showBolts clears the flag
 * and shows the bolts again.
 */
package com.example.cleanappcoldmerge.ui.main.charge.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.cleaner.SpHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qingli.ds.clear.R;

import java.util.Timer;
import java.util.TimerTask;

public class FastChargingView extends RelativeLayout {
    Activity activity;
    ImageView bolt1;
    /**
     * Duration in ms of one bolt's slide; each fade takes half of it.
     */
    int interval = 2000;
    /**
     * Read on each tick: while true, ticks skip their animations but the timer keeps firing.
     */
    boolean stopped;
    private TextView statusText;
    private ImageView batteryImage;
    private BatteryLevel batteryStatus = BatteryLevel.NORMAL;
    private ImageView bolt2;
    private ImageView bolt3;
    private ImageView bolt4;
    private ImageView bolt5;
    private ImageView bolt6;
    private ImageView bolt7;
    private ImageView bolt8;
    /**
     * The three animator fields hold only the most recently started bolt's animators, so
     * cancelAnimations can cancel only those.
     */
    private ValueAnimator translateAnimator;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    private Timer timer;
    private boolean started;
    private ObjectAnimator blinkAnimator;
    public FastChargingView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.fast_charging_layout, this);
        batteryImage = findViewById(R.id.a8x);
        bolt1 = findViewById(R.id.a8z);
        bolt2 = findViewById(R.id.a91);
        bolt3 = findViewById(R.id.a93);
        bolt4 = findViewById(R.id.a95);
        bolt5 = findViewById(R.id.a90);
        bolt6 = findViewById(R.id.a92);
        bolt7 = findViewById(R.id.a94);
        bolt8 = findViewById(R.id.a96);
        statusText = findViewById(R.id.a8y);
        // The flag halves the slide to 1000 ms, while the timer period stays 2000 ms.
        if (SpHelper.getBoolean("hasOpenSpeedCharge")) {
            interval = 1000;
        }
    }


    private void blink(View view) {
        blinkAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 0.0f);
        blinkAnimator.setDuration(1000);
        blinkAnimator.start();
    }


    /**
     * arg1 is the slide distance in pixels for both bolts and arg2 the first delay in ms, after
     * which the task repeats every 2000 ms.
     */
    private void scheduleBolts(Timer timer, ImageView startView, final int arg1, ImageView secondView, final int arg2) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animateIfRunning(startView, arg1, secondView);
                    }
                });
            }

            // Passes interval as read at call time, so a change made by showBolts applies from the
            // next tick.
            final void animateBolt(ImageView bolt, int index) {
                FastChargingView.this.animateBolt(bolt, interval, index);
            }

            final void animateIfRunning(ImageView currentView, int index, ImageView delayedBolt) {
                // stopped is checked only when the tick starts; the follow-up below runs 800 ms
                // later without checking it again.
                if (!stopped) {
                    animateBolt(currentView, index);
                    // The second bolt of the pair starts 800 ms after the first, on the UI thread
                    // through bolt1's handler.
                    bolt1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateBolt(delayedBolt, index);
                        }
                    }, 800);
                }

            }
        }, arg2, 2000L);

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBatteryStatus(BatteryLevel status) {
        // The image changes only on a change of level, so the first NORMAL call leaves the
        // layout's own image, since the field starts at NORMAL.
        if (status != batteryStatus && status == BatteryLevel.LOW) {
            batteryImage.setImageResource(R.drawable.xiaomili_charge_battery_low);
        } else if (status != batteryStatus && status == BatteryLevel.MIDDLE) {
            batteryImage.setImageResource(R.drawable.xiaomili_charge_battery_middle);
        } else if (status != batteryStatus && status == BatteryLevel.NORMAL) {
            batteryImage.setImageResource(R.drawable.xiaomili_charge_battery_normal);
        }
        batteryStatus = status;
    }


    public void setState(String status) {
        if (statusText != null) {
            statusText.setText(status);
        }
    }

    /**
     * Trace with duration 2000 and distance 350: the view slides from 0 to 350 px over 2000 ms,
     * fades in over the first 1000 ms and, once that ends, fades out over the last 1000 ms.
     */
    public void animateBolt(final View view, final int duration, final int translationX) {
        translateAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, translationX);
        translateAnimator.setDuration(duration);

        fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(duration / 2);

        fadeInAnimator.start();
        translateAnimator.start();

        // Adding the listener after start still catches the end, because start and this call run
        // in the same UI pass and the fade ends later.
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                fadeOutAnimator.setDuration(duration / 2);
                fadeOutAnimator.start();
            }
        });
    }


    /**
     * Recomputes interval from the flag, as initViews does, so a flag changed since construction
     * takes effect.
     */
    public void showBolts() {
        if (SpHelper.getBoolean("hasOpenSpeedCharge")) {
            interval = 1000;
        } else {
            interval = 2000;
        }


        stopped = false;
        bolt1.setVisibility(VISIBLE);
        bolt5.setVisibility(VISIBLE);
        bolt2.setVisibility(VISIBLE);
        bolt6.setVisibility(VISIBLE);
        bolt3.setVisibility(VISIBLE);
        bolt7.setVisibility(VISIBLE);
        bolt4.setVisibility(VISIBLE);
        bolt8.setVisibility(VISIBLE);
    }


    public void stop() {
        cancelAnimations();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void start() {
        // started is never cleared, so only the first call schedules tasks; after stop() this does
        // not create a new timer.
        if (!started) {
            started = true;
            timer = new Timer();
            // Pairs 1/5, 2/6, 3/7 and 4/8 each share one slide distance; first delays of 300, 600,
            // 800 and 300 ms stagger the pairs.
            scheduleBolts(timer, bolt1, 350, bolt5, 300);
            scheduleBolts(timer, bolt2, 400, bolt6, 600);
            scheduleBolts(timer, bolt3, 400, bolt7, 800);
            scheduleBolts(timer, bolt4, 400, bolt8, 300);
        }
    }

    public void cancelAnimations() {
        stopped = true;

        if (translateAnimator != null) {
            translateAnimator.cancel();
            translateAnimator = null;
        }
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
            fadeInAnimator = null;
        }

        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            blinkAnimator = null;
        }

        // The bolts are hidden before the fade animators below are started on them.
        bolt1.setVisibility(GONE);
        bolt5.setVisibility(GONE);
        bolt2.setVisibility(GONE);
        bolt6.setVisibility(GONE);
        bolt3.setVisibility(GONE);
        bolt7.setVisibility(GONE);
        bolt4.setVisibility(GONE);
        bolt8.setVisibility(GONE);
        // blinkAnimator is overwritten on each call, so after this sequence it holds only bolt8's
        // animator.
        blink(bolt1);
        blink(bolt5);
        blink(bolt2);
        blink(bolt6);
        blink(bolt3);
        blink(bolt7);
        blink(bolt4);
        blink(bolt8);
    }

    public enum BatteryLevel {
        LOW,
        MIDDLE,
        NORMAL
    }

    public FastChargingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FastChargingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }
}
