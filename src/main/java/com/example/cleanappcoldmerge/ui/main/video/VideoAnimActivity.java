/*
 * Plays a short cleaning animation and then closes itself. onCreate binds the views,
 * readIntentExtras sets fromSpecialVideo, and startCleanAnimation starts three effects together:
 * the scan ball, set up through the view's message queue; an arc that spins without end; and a
 * 1.5-second ValueAnimator that counts a BigDecimal down to zero and rewrites the size text on
 * each frame. When the count ends, its listener either calls goToResultPage and finishes, or
 * returns result code 2 and finishes. Back and menu keys are swallowed, and onDestroy stops every
 * animation.
 */
package com.example.cleanappcoldmerge.ui.main.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.cleaner.FileSizeFormatter;
import android.support.v4.cleaner.FinishPageLauncher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.example.cleanappcoldmerge.view.video.CleanArcView;
import com.example.cleanappcoldmerge.view.video.GarbageScanBallView;
import com.qingli.ds.clear.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class VideoAnimActivity extends Activity {
    /**
     * Set only from the key_is_from_video_special extra. When true, the root turns black and the
     * end of the count goes straight to goToResultPage without setting a result.
     */
    private boolean fromSpecialVideo;
    private RotateAnimation rotateAnimation;
    /**
     * Kept as a field so onDestroy can detach its listeners and cancel it.
     */
    private ValueAnimator valueAnimator;
    /**
     * After finish(), the non-special end path calls goToResultPage only when this flag and
     * jumpToHotVideo are both true; jumpToHotVideo comes from the jump2HotVideoPage extra.
     */
    private boolean shouldOpenResultPage;
    private boolean jumpToHotVideo;
    TextView sizeText;
    CleanArcView arcView;
    GarbageScanBallView scanBallView;
    View contentView;

    /**
     * Must run before startCleanAnimation, which reads fromSpecialVideo for both the background
     * colour and the end branch.
     */
    private void readIntentExtras() {

        // Without an intent, fromSpecialVideo keeps its default of false.
        if (getIntent() != null) {

            fromSpecialVideo = getIntent().getBooleanExtra("key_is_from_video_special", false);
            boolean fromSplashActivity = getIntent().getBooleanExtra("comeFromSplashActivity", false);
            boolean fromToolsChannel = getIntent().getBooleanExtra("comeFromPracticalToolsActivity", false);
        }

        long startTime = System.currentTimeMillis();
    }

    /**
     * Called from the counter's end listener, before or after finish() depending on the branch.
     */
    private void goToResultPage(long cleanSize) {
        FinishPageLauncher.Ԩ(this, false);
    }

    private void startCleanAnimation() {
        if (fromSpecialVideo) {
            contentView.setBackgroundColor(0xFF000000);
        }

        // post queues this setup on the view's message queue, so it runs after onCreate has
        // returned and the view is attached.
        scanBallView.post(new Runnable() {
            @Override
            public void run() {
                scanBallView.setCircleSize(10);
                scanBallView.setHideRegionSize(30);
                scanBallView.setCircleSpeed(30);
                scanBallView.updateGeometry();
                scanBallView.startScan();
            }
        });

        jumpToHotVideo = getIntent().getBooleanExtra("jump2HotVideoPage", false);

        // One full turn about the arc's own centre (pivots 0.5, 0.5 relative to self) every 500 ms
        // at constant speed, restarted forever: two turns per second until onDestroy clears it.
        rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        arcView.startAnimation(rotateAnimation);

        // Falls back to 5000000 when the extra is absent; the value is formatted once here and is
        // also passed to goToResultPage.
        final long longExtra = getIntent().getLongExtra("key_video_clean_size", 5000000L);
        String totalSizeStr = getIntent().getStringExtra("totalNumber");

        String sizeStr = FileSizeFormatter.Ԫ(longExtra);

        // Keeps at most one fraction digit and drops a trailing zero, so 7.4999 shows as 7.5 and
        // 3.0 shows as 3.
        final DecimalFormat decimalFormat = new DecimalFormat("#.#");
        // Counts down from the BigDecimal parsed from ԭ(sizeStr) to 0. new BigDecimal(String)
        // throws NumberFormatException if that string is not a plain decimal.
        valueAnimator = ValueAnimator.ofObject(new BigDecimalEvaluator(), new BigDecimal(FileSizeFormatter.ԭ(sizeStr)), new BigDecimal(0));
        valueAnimator.setDuration(1500);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A fresh span is built on every frame: the number at font size 63, then
                // Ԭ(sizeStr) at the view's own size. A SpanUtils setter styles only the part
                // appended last.
                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(decimalFormat.format(((BigDecimal) animation.getAnimatedValue()).floatValue()));
                spanUtils.setFontSize(63, true);
                spanUtils.append(FileSizeFormatter.Ԭ(sizeStr));
                sizeText.setText(spanUtils.create());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Special-source path: goToResultPage runs before finish(), and no result is set.
                if (fromSpecialVideo) {
                    goToResultPage(longExtra);
                    finish();
                    return;
                }

                // Returns result code 2 to the caller, with the intent this activity received.
                setResult(2, getIntent());
                finish();

                // finish() only schedules the close, so this check still runs after it.
                if (shouldOpenResultPage && jumpToHotVideo) {
                    goToResultPage(longExtra);
                }
            }
        });
        valueAnimator.start();


    }

    /**
     * The four views must be bound before startCleanAnimation touches them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_anim);
        sizeText = (TextView) findViewById(R.id.zx);
        arcView = (CleanArcView) findViewById(R.id.zv);
        scanBallView = (GarbageScanBallView) findViewById(R.id.zw);
        contentView = findViewById(R.id.zu);
        readIntentExtras();
        startCleanAnimation();
    }

    /**
     * Stops the arc, the rotation, the counter and the scan ball, each behind a null check.
     */
    protected void onDestroy() {
        if (arcView != null) {
            arcView.clearAnimation();
        }

        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }

        // Listeners are removed first, as ValueAnimator.cancel would still deliver onAnimationEnd.
        if (valueAnimator != null) {
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
            valueAnimator = null;
        }

        if (scanBallView != null) {
            scanBallView.stopScan();
        }

        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK and 82 is KEYCODE_MENU. Returning true consumes them, so neither key
        // can leave the screen during the animation.
        if (keyCode == 4 || keyCode == 82) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
    }


    /**
     * Linear BigDecimal interpolation: start + (end - start) × fraction. With start 12.5, end 0
     * and fraction 0.4: (0 - 12.5) × 0.4 = -5, plus 12.5 gives 7.5. new BigDecimal(float) takes
     * the float's exact binary value, so the actual result is 7.4999999…, which the "#.#" format
     * rounds to 7.5.
     */
    private static class BigDecimalEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            BigDecimal start = (BigDecimal) startValue;
            BigDecimal end = (BigDecimal) endValue;
            return end.subtract(start).multiply(new BigDecimal(fraction)).add(start);
        }
    }
}
