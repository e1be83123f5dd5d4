/*
 * Runs a looping speed-line effect over eight image lines inflated from one layout, which it
 * groups into four pairs. start() creates a Timer whose four repeating tasks fire every 500 ms
 * after staggered delays. Each tick hops to the activity's UI thread, slides and fades the first
 * line of its pair, then 800 ms later does the same to the second line. The slide and fade
 * animators live in shared fields that every line overwrites. The stopped flag, set by
 * cancelAnimations, tells queued ticks to do nothing. Call setActivity, then start; stop cancels
 * the animators and the Timer.
 */
package com.example.cleanappcoldmerge.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.cleaner.DisplayUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qingli.ds.clear.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 加速动画view
 */
public class SpeedLineBgView extends RelativeLayout {

    /**
     * Must be set through setActivity before start(). start() passes it to DisplayUtil.Ԫ, and every timer
     * tick posts to its UI thread, so a null activity throws on the Timer thread.
     */
    private Activity activity;

    /**
     * Set by the first start() and never cleared here, so later start() calls return at once, even
     * after stop().
     */
    private boolean started;
    /**
     * Set by cancelAnimations and never cleared; slideAndNext checks it so ticks already queued on
     * the UI thread start no new slide.
     */
    private boolean stopped;

    private ValueAnimator translateAnimator;

    private ValueAnimator fadeInAnimator;

    private ValueAnimator fadeOutAnimator;

    private ObjectAnimator alphaAnimator;

    /**
     * Length in ms of every slide; the fade-in and fade-out each take half, 400 ms, so a line is
     * fully opaque at the midpoint and transparent again when the slide ends.
     */
    private int animDuration = 800;

    private Timer timer;

    private ImageView speedLine1;

    private ImageView speedLine2;

    private ImageView speedLine3;

    private ImageView speedLine4;

    private ImageView speedLine5;

    private ImageView speedLine6;

    private ImageView speedLine7;

    private ImageView speedLine8;


    public SpeedLineBgView(Context context) {
        super(context);
        initViews();
    }

    public SpeedLineBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SpeedLineBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Fades a line from half to zero alpha over 1000 ms; each call replaces alphaAnimator, so only
     * the last line's fade stays reachable for cancelling.
     */
    private void fadeOut(View view) {
        alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 0f);
        alphaAnimator.setDuration(1000);
        alphaAnimator.start();
    }

    /**
     * Translates the view by distanceY pixels along Y over duration ms while alpha goes 0 to 1
     * over the first half; a listener then starts a 1 to 0 fade for the second half. With duration
     * 800 the fade-in ends at 400 ms and the fade-out ends at 800 ms, together with the slide.
     */
    private void slideAndFade(View view, int duration, int distanceY) {
        translateAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, distanceY);
        translateAnimator.setDuration(duration);

        fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(duration / 2);
        fadeInAnimator.start();
        translateAnimator.start();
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
     * Repeats the task every 500 ms after delay ms; since a slide lasts 800 ms, a new tick arrives
     * while the same line's previous slide is still running.
     */
    private void scheduleLine(Timer timer, ImageView view1, int distanceY, ImageView view2, int delay) {
        LineTask task = new LineTask(view1, distanceY, view2);
        timer.schedule(task, delay, 500);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Order matters: cancelAnimations sets stopped first, so ticks already posted to the UI thread
     * become no-ops, then the Timer is cancelled and dropped so no further ticks arrive.
     */
    public void stop() {
        cancelAnimations();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        timer = new Timer();
        scheduleLine(timer, speedLine1, DisplayUtil.Ԫ(activity), speedLine5, 300);
        scheduleLine(timer, speedLine2, 1400, speedLine6, 600);
        scheduleLine(timer, speedLine3, DisplayUtil.Ԫ(activity), speedLine7, 800);
        scheduleLine(timer, speedLine4, 1355, speedLine8, 300);
    }

    /**
     * Cancels whichever animators the fields currently hold, hides all eight lines and starts a
     * 0.5-to-0 alpha fade on each.
     */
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
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }

        speedLine1.setVisibility(GONE);
        speedLine5.setVisibility(GONE);
        speedLine2.setVisibility(GONE);
        speedLine6.setVisibility(GONE);
        speedLine3.setVisibility(GONE);
        speedLine7.setVisibility(GONE);
        speedLine4.setVisibility(GONE);
        speedLine8.setVisibility(GONE);
        fadeOut(speedLine1);
        fadeOut(speedLine5);
        fadeOut(speedLine2);
        fadeOut(speedLine6);
        fadeOut(speedLine3);
        fadeOut(speedLine7);
        fadeOut(speedLine4);
        fadeOut(speedLine8);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.speed_line_bg_layout, this);
        speedLine1 = (ImageView) findViewById(R.id.a8z);
        speedLine2 = (ImageView) findViewById(R.id.a91);
        speedLine3 = (ImageView) findViewById(R.id.a93);
        speedLine4 = (ImageView) findViewById(R.id.a95);

        speedLine5 = (ImageView) findViewById(R.id.a90);
        speedLine6 = (ImageView) findViewById(R.id.a92);
        speedLine7 = (ImageView) findViewById(R.id.a94);
        speedLine8 = (ImageView) findViewById(R.id.a96);
    }

    public class RepeatRunnable implements Runnable {

        private ImageView view;

        private int distance;

        private ImageView view2;

        private final LineTask task;

        RepeatRunnable(LineTask task, ImageView view, int distance, ImageView view2) {
            this.task = task;
            this.view = view;
            this.distance = distance;
            this.view2 = view2;
        }

        @Override
        public void run() {
            task.slideAndNext(view, distance, view2);
        }
    }

    public class SlideRunnable implements Runnable {

        private ImageView view;

        private int distance;

        private final LineTask task;

        SlideRunnable(LineTask task, ImageView view, int distance) {
            this.task = task;
            this.view = view;
            this.distance = distance;
        }

        @Override
        public void run() {
            task.slideUp(view, distance);
        }

    }

    /**
     * One repeating timer job per line pair. run() executes on the Timer's background thread, so
     * it only posts work; the view changes happen in slideAndNext and slideUp on the UI thread.
     */
    public class LineTask extends TimerTask {
        private ImageView view;

        private int distance;

        private ImageView view2;

        public LineTask(ImageView view, int distance, ImageView view2) {
            this.view = view;
            this.distance = distance;
            this.view2 = view2;
        }


        @Override
        public void run() {
            activity.runOnUiThread(new RepeatRunnable(this, view, distance, view2));
        }

        /**
         * Slides the pair's second line with the shared duration; it does not check stopped, so a
         * slide queued 800 ms earlier still runs after cancelAnimations.
         */
        public void slideUp(ImageView view, int distanceY) {
            slideAndFade(view, animDuration, distanceY);
        }

        /**
         * Does nothing once stopped is set. Otherwise slides the lead line and queues the second
         * line's slide 800 ms later, when the lead's slide and fade end; speedLine1 only supplies
         * the UI-thread queue for postDelayed.
         */
        public void slideAndNext(ImageView view, int distance, ImageView view2) {
            if (!stopped) {
                slideAndFade(view, animDuration, distance);
                speedLine1.postDelayed(new SlideRunnable(this, view2, distance), 800);
            }
        }

    }
}
