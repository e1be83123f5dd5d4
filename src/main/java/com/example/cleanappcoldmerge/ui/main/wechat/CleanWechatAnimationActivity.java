/*
 * Runs the completion screen shown after a cleaning or speed-up run. It reads byte sizes and
 * source flags from the launching intent, spins an icon, counts a displayed size down to zero,
 * then swaps to a result view and hands a bundle of flags to FinishPageLauncher. Control runs from
 * onCreate through readIntentExtras and setupTexts (which creates the handler), then
 * scheduleRotation and resolveStartMode. resolveStartMode either starts one of two countdowns or
 * queues message 1 at once, and every path ends with message 1 reaching onHandlerMessage, which
 * shows the result and calls completeFlow 1200 ms later. The handler, the two rotation animators
 * and the countdown fields are shared across these methods, and the finished flag lets
 * completeFlow act only once.
 */
package com.example.cleanappcoldmerge.ui.main.wechat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.cleaner.PageJumpTime;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.SpHelper;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.BackgroundProcessCleaner;
import android.support.v4.cleaner.FileSizeFormatter;
import android.support.v4.cleaner.FinishPageLauncher;
import android.support.v4.cleaner.RandomUtil;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.ui.clear.CleanBaseAnimationActivity;
import com.example.cleanappcoldmerge.view.FallCleanLayout;
import com.example.cleanappcoldmerge.view.HookView;
import com.example.cleanappcoldmerge.view.accelerate.ChangedExplosionField;
import com.qingli.ds.clear.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

public class CleanWechatAnimationActivity extends CleanBaseAnimationActivity {

    /**
     * RxBus event key. buildFinishBundle posts selectSize under it, and completeFlow's ACCELERATE
     * case posts totalSize.
     */
    public static final String KEY_ACCELERATE_PAGE_SELECT_SIZE = "ACCELERATE_PAGE_SELECT_SIZE";

    /**
     * Upper-case tag matched by the switches in completeFlow and buildFinishBundle. The lower-case
     * page values fall to their default case there.
     */
    private static final String PAGE_WECHAT = "WECHAT";

    private static final String PAGE_ACCELERATE = "ACCELERATE";
    HookView hookView;
    FallCleanLayout fallLayout;
    ImageView rotateImage;
    ImageView explodeView;
    RelativeLayout scanLayout;
    RelativeLayout resultLayout;
    TextView titleText;
    TextView sizeText;
    TextView unitText;
    TextView subtitleText;

    /**
     * Set only by startNotifyCountdown and read by buildFinishBundle, so it stays 0 when only
     * startSizeCountdown ran.
     */
    private long selectSize;

    /**
     * Guards completeFlow. setupTexts and resolveStartMode can both queue message 1 when both
     * sizes are 0 within three minutes of the last memory warning, and this flag turns the second
     * completeFlow into a no-op.
     */
    private boolean finished;
    private boolean hasFinishAnim;

    /**
     * Byte count from the "size" extra, from the random shortcut value in resolveStartMode, or
     * from onNewIntent. Which countdown runs depends on whether it is zero.
     */
    private long totalSize;
    private String page;
    /**
     * Byte count from the "sizeFromNotification" extra. It is 0 when that extra is absent.
     */
    private long notifySize;
    /**
     * Tag of the most recently started countdown, or ACCELERATE when resolveStartMode finishes
     * without one. It selects the "from" code in completeFlow.
     */
    private String sourceType;
    private String animSource;

    private String killActivity;
    private boolean isDoNotSaveStates;

    private boolean accFromNormalNotify;
    private boolean accFromUmengNotify;
    private boolean cleanFromWechat;

    private boolean isBackHomeFromNotify;
    private boolean accFromNotify;

    private boolean cleanWeChatFromNotify;

    private boolean fromShortCut;

    private String clickFromNotification;

    private boolean fromNotification;

    private boolean fromBubble;

    /**
     * Taken from the intent in onCreate and passed unchanged into both kinds of finish bundle.
     * onDestroy clears it.
     */
    private ArrayList<String> finishTransformations;

    /**
     * Created in setupTexts and set to null in onDestroy. Delayed view runnables check it before
     * they start a countdown.
     */
    private ActivityHandler animHandler;

    private ObjectAnimator accelerateAnimator;
    private ObjectAnimator loopAnimator;

    /**
     * Countdown state shared by both countdown methods. A countdown started while another is
     * running makes both tick runnables subtract from the same remainingSize.
     */
    private long stepSize;
    private long remainingSize;
    private int stepDelay;

    /**
     * Holds the activity weakly, so queued messages do not keep a destroyed activity alive.
     * Messages are dropped once it has been collected.
     */
    static class ActivityHandler extends Handler {

        final WeakReference<CleanWechatAnimationActivity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null && activityRef.get() != null)
                activityRef.get().onHandlerMessage(msg);
        }

        private ActivityHandler(CleanWechatAnimationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Message 1 is the only one handled. It is sent when a countdown reaches zero, or straight
     * away when there is nothing to count.
     */
    private void onHandlerMessage(Message msg) {
        if (msg.what == 1) {
            scanLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            showResultState();
            // Posted on resultLayout's queue, not on animHandler, so the removal in onDestroy does
            // not cancel this call.
            resultLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    completeFlow();
                }
            }, 1200L);
        }
    }

    /**
     * Turns once with acceleration over 1000 ms, then the end listener starts a constant 500
     * ms-per-turn loop. The existing animators are cancelled first so that repeated calls restart
     * the spin instead of stacking.
     */
    private void startRotation(final ImageView imageView) {
        // The accelerating animator is cancelled before the loop because Animator.cancel also
        // fires onAnimationEnd, which starts loopAnimator. Cancelling the loop afterwards stops
        // anything that end callback just started.
        if (accelerateAnimator != null) {
            accelerateAnimator.cancel();
        }
        if (loopAnimator != null) {
            loopAnimator.cancel();
        }
        loopAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 359f);
        loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loopAnimator.setInterpolator(new LinearInterpolator());
        loopAnimator.setDuration(500L);

        accelerateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 359f);
        accelerateAnimator.setInterpolator(new AccelerateInterpolator(1.5f));
        accelerateAnimator.setDuration(1000L);
        // After the accelerating turn, keep spinning at constant speed
        accelerateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reads the field when the callback fires, so it starts whichever loop is current,
                // not necessarily the one built alongside this animator.
                if (loopAnimator != null) {
                    loopAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        if (accelerateAnimator != null) {
            accelerateAnimator.start();
        }
    }

    /**
     * Acts only for the upper-case ACCELERATE page with a positive totalSize. The checks
     * short-circuit, so shouldShowBackAd and its preference writes run only when the head switch
     * equals 1.
     */
    private void maybeMarkAdShown(String pageType) {
        if (PAGE_ACCELERATE.equals(pageType)
                && PreferenceHelper.getInstance().getInt("mobile_ad_sy_jsfh_head_switch") == 1
                && shouldShowBackAd()
                && totalSize > 0L
                && System.currentTimeMillis()
                - PreferenceHelper.getInstance().getLong("mobile_home_page_back_ad_show_time")
                > PreferenceHelper.getInstance().getLong("mobile_home_page_back_ad_duration")) {
            PreferenceHelper.getInstance().getBoolean("mobile_home_page_back_ad_show_time_over");
        }
    }

    /**
     * Fills "from" by source key, adds each flag only when it is true, and formats sizes with 0
     * written as "0MB".
     */
    private Bundle buildFinishBundle(String key, Long value) {
        PageJumpTime.ԩ = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        switch (key) {
            case PAGE_ACCELERATE:
                bundle.putInt("from", 10001);
                if (accFromNotify) {
                    bundle.putBoolean("accfromnotify", true);
                }
                if (accFromNormalNotify) {
                    bundle.putBoolean("accFromNormalNotify", true);
                }
                if (accFromUmengNotify) {
                    bundle.putBoolean("accFromUmengNotify", true);
                }
                // Publishes the countdown's starting size on the accelerate key before the finish
                // page opens.
                RxBus.post(KEY_ACCELERATE_PAGE_SELECT_SIZE, selectSize);
                break;
            case "CLEAN":
                bundle.putInt("from", 10002);
                bundle.putBoolean("isCleanFromLocalNotify", true);
                break;
            case "WECHAT":
                bundle.putInt("from", 10003);
                if (cleanFromWechat) {
                    bundle.putBoolean("isCleanFromWeChat", true);
                }
                if (cleanWeChatFromNotify) {
                    bundle.putBoolean("isCleanWeChatFromNotify", true);
                }
                break;
            default:
                break;
        }
        bundle.putString("totalSize", value == 0L ? "0MB" : FileSizeFormatter.Ԫ(value));
        bundle.putString("totalSize", notifySize == 0L ? "0MB" : FileSizeFormatter.Ԫ(notifySize));
        bundle.putStringArrayList("key_finish_transformation", finishTransformations);
        // Bubble and notification launches both set the same "isFromBubble" flag.
        if (fromBubble || fromNotification) {
            bundle.putBoolean("isFromBubble", true);
        }
        bundle.putBoolean("key_from_float", animationDone);
        return bundle;
    }

    /**
     * Keeps a per-day counter. A new day resets it to 0, the first call with the switch on sets it
     * to 1 and returns false, and later calls that day return true. With the switch off it returns
     * false and leaves the counter unchanged.
     */
    private boolean shouldShowBackAd() {
        if (isFirstOfDay("mobile_home_native_ad_next_day")) {
            PreferenceHelper.getInstance().putIntValue("mobile_home_speed_back_ad_show_time", 0);
        }
        if (!PreferenceHelper.getInstance().getBoolean("mobile_home_speed_back_ad_second_show_switch")) {
            return false;
        }
        if (PreferenceHelper.getInstance().getInt("mobile_home_speed_back_ad_show_time") != 0) {
            return true;
        }
        PreferenceHelper.getInstance().putIntValue("mobile_home_speed_back_ad_show_time", 1);
        return false;
    }

    /**
     * Posts "finishtickanimation", builds the bundle and hands it on through closePage. The fall
     * animation is stopped before leaving.
     */
    private void completeFlow() {
        if (finished) {
            return;
        }
        finished = true;
        // Only this branch routes through buildFinishBundle with animSource. The other branch
        // builds its bundle inline from sourceType and totalSize.
        if (hasFinishAnim) {
            RxBus.post("finishtickanimation", animSource);
            Bundle finishBundle = buildFinishBundle(animSource, selectSize);
            if (fallLayout != null) {
                fallLayout.stopAnimation();
            }
            closePage(finishBundle);
            return;
        }
        RxBus.post("finishtickanimation", sourceType);
        Bundle bundle = new Bundle();
        PageJumpTime.ԩ = System.currentTimeMillis();
        // sourceType can carry the lower-case page value passed to startSizeCountdown (for example
        // "accelerate"). That value hits the default case, and the bundle then has no "from"
        // entry.
        switch (sourceType) {
            case PAGE_ACCELERATE:
                RxBus.post(KEY_ACCELERATE_PAGE_SELECT_SIZE, totalSize);
                bundle.putInt("from", 10001);
                break;
            case "CLEAN":
                bundle.putInt("from", 10002);
                break;
            case "WECHAT":
                bundle.putInt("from", 10003);
                break;
            default:
                break;
        }
        // A zero size is written as "0MB". Anything else goes through FileSizeFormatter.Ԫ.
        bundle.putString("totalSize", totalSize == 0L ? "0MB" : FileSizeFormatter.Ԫ(totalSize));
        bundle.putStringArrayList("key_finish_transformation", finishTransformations);
        if (fromBubble || fromNotification) {
            bundle.putBoolean("isFromBubble", true);
        }
        LogUtils.d("Dev push isBackHomeAfterFinish4:" + isBackHomeFromNotify);
        // Only launches from the intent's "backHomeFromNotify" flag mark the bundle as coming from
        // a push.
        if (isBackHomeFromNotify) {
            bundle.putBoolean("key_from_push", true);
        }
        bundle.putBoolean("key_from_float", animationDone);
        if ("YES".equals(killActivity)) {
            killActivity = "s";
        }
        if (fallLayout != null) {
            fallLayout.stopAnimation();
        }
        closePage(bundle);
    }

    private void closePage(Bundle bundle) {
        FinishPageLauncher.Ϳ(this, bundle);
    }

    /**
     * Stops both rotations in the same order as startRotation, so the end callback cannot restart
     * the loop. It then swaps the image, runs the hook animation and explodes explodeView.
     */
    private void showResultState() {
        if (accelerateAnimator != null) {
            accelerateAnimator.cancel();
        }
        if (loopAnimator != null) {
            loopAnimator.cancel();
        }
        subtitleText.setVisibility(View.VISIBLE);
        rotateImage.setImageResource(R.drawable.zn);
        hookView.setVisibility(View.VISIBLE);
        hookView.startAnimation();
        ChangedExplosionField.getInstance(this).explode(explodeView);
    }

    /**
     * The order of calls matters. readIntentExtras sets page and the sizes that setupTexts
     * switches on, and setupTexts creates animHandler, which resolveStartMode and the fall
     * runnable use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_and_wechat);

        hookView = (HookView) findViewById(R.id.j1);
        fallLayout = (FallCleanLayout) findViewById(R.id.j_);
        rotateImage = (ImageView) findViewById(R.id.j7);
        explodeView = (ImageView) findViewById(R.id.j9);
        RelativeLayout animLayout = (RelativeLayout) findViewById(R.id.iy);
        scanLayout = (RelativeLayout) findViewById(R.id.j3);
        resultLayout = (RelativeLayout) findViewById(R.id.j0);
        RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.iz);
        RelativeLayout rotateLayout = (RelativeLayout) findViewById(R.id.j8);
        TextView scanningTv = (TextView) findViewById(R.id.j6);
        titleText = (TextView) findViewById(R.id.j2);
        sizeText = (TextView) findViewById(R.id.j4);
        unitText = (TextView) findViewById(R.id.j5);
        subtitleText = (TextView) findViewById(R.id.ja);
        // readIntentExtras only assigns notifySize when its extra is present, so this zero is the
        // default.
        notifySize = 0L;
        totalSize = 0L;
        readIntentExtras();
        setupTexts();
        finishTransformations = getIntent().getStringArrayListExtra("key_finish_transformation");
        scheduleRotation();
        resolveStartMode();
        // The fall effect starts only when there is a size to show. It is posted on animHandler,
        // so onDestroy cancels it if it has not run yet.
        if (notifySize != 0L || totalSize != 0L) {
            animHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fallLayout.startFall();
                }
            }, 800L);
        }
    }

    /**
     * Pending runnables and messages are removed before the handler is dropped, so no countdown
     * tick or message 1 runs against the destroyed page.
     */
    @Override
    protected void onDestroy() {
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
            animHandler = null;
        }
        super.onDestroy();
        if (hookView != null) {
            hookView = null;
        }
        if (fallLayout != null) {
            fallLayout = null;
        }
        if (accelerateAnimator != null) {
            accelerateAnimator.cancel();
            accelerateAnimator = null;
        }
        if (loopAnimator != null) {
            loopAnimator.cancel();
            loopAnimator = null;
        }
        if (finishTransformations != null) {
            finishTransformations.clear();
            finishTransformations = null;
        }
    }

    /**
     * Restarts the rotation and the size countdown for a new size. Unlike readIntentExtras, it
     * reads only a long "size" extra. notifySize and the finished flag are left as they are, so
     * after completeFlow has run, a new countdown still shows the result but does not leave the
     * page again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("animtrace", "CleanAnimationActivity--onNewIntent");
        totalSize = intent.getLongExtra("size", 0L);
        page = intent.getStringExtra("page");
        if (page == null) {
            page = "accelerate";
        }
        scheduleRotation();
        showSizeText(sizeText, unitText, totalSize);
        sizeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                startSizeCountdown(totalSize, page);
            }
        }, 500L);
        clickFromNotification = intent.getStringExtra("clickFromNotification");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFinishing();
    }


    /**
     * Counts remainingSize down by stepSize on animHandler, redrawing the size each tick. It stops
     * once nothing is left and sends message 1 after 500 ms. It also records selectSize and
     * animSource for buildFinishBundle.
     */
    public void startNotifyCountdown(long remaining, String callTag) {
        remainingSize = remaining;
        selectSize = remaining;
        sourceType = callTag;
        // Number of countdown steps depends on the size range
        int stepCount;
        // Worked cases in MiB: below 800 gives 32 steps, except exactly 200 or 500, which give 18.
        // Exactly 800 or 1024 gives 18, and any other value from 800 up gives 36.
        if (remaining >= 200L * 1024 * 1024
                && (remaining <= 200L * 1024 * 1024 || remaining >= 500L * 1024 * 1024)
                && (remaining <= 500L * 1024 * 1024 || remaining >= 800L * 1024 * 1024)) {
            stepCount = 36;
            if ((remaining <= 800L * 1024 * 1024 || remaining >= 1024L * 1024 * 1024)
                    && remaining <= 1024L * 1024 * 1024) {
                stepCount = 18;
            }
        } else {
            stepCount = 32;
        }
        // Example: 300 MiB is 314,572,800 bytes, and 32 steps of 9,830,400 bytes each bring it to
        // exactly 0 on tick 32.
        stepSize = remaining / stepCount;
        animSource = callTag;

        // The floor of 10 keeps small or zero sizes moving. With 0, the first tick leaves -10,
        // shows 0 and sends message 1.
        if (stepSize <= 10L) {
            stepSize = 10L;
        }
        // Tick gaps shrink from 150 to 110 and then to 70 ms, and stay at 70 because the decrement
        // stops once the gap is no longer above 100.
        stepDelay = 150;
        animHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remainingSize = remainingSize - stepSize;
                if (stepDelay > 100) {
                    stepDelay -= 40;
                }
                // A strict check, so reaching exactly 0 ends the countdown on that tick.
                if (remainingSize > 0L) {
                    showSizeText(sizeText, unitText, remainingSize);
                    animHandler.postDelayed(this, stepDelay);
                } else {
                    showSizeText(sizeText, unitText, 0L);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    animHandler.sendMessageDelayed(msg, 500L);
                }
            }
        }, 0L);
    }

    /**
     * Same step table as startNotifyCountdown. The gaps go 150, 120 and then stay at 90 ms. It
     * leaves selectSize and animSource alone and does nothing when animHandler is null.
     */
    public void startSizeCountdown(long remaining, String callTag) {
        remainingSize = remaining;
        sourceType = callTag;
        // Number of countdown steps depends on the size range
        int stepCount;
        if (remaining >= 200L * 1024 * 1024
                && (remaining <= 200L * 1024 * 1024 || remaining >= 500L * 1024 * 1024)
                && (remaining <= 500L * 1024 * 1024 || remaining >= 800L * 1024 * 1024)) {
            stepCount = 36;
            if ((remaining <= 800L * 1024 * 1024 || remaining >= 1024L * 1024 * 1024)
                    && remaining <= 1024L * 1024 * 1024) {
                stepCount = 18;
            }
        } else {
            stepCount = 32;
        }
        stepSize = remaining / stepCount;

        if (stepSize <= 10L) {
            stepSize = 10L;
        }
        stepDelay = 150;
        if (animHandler != null) {
            animHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    remainingSize = remainingSize - stepSize;
                    if (stepDelay > 100) {
                        stepDelay -= 30;
                    }
                    // Because 0 still counts as remaining, an exact landing on 0 shows 0 and runs
                    // one more tick. The 300 MiB example therefore ends on tick 33.
                    if (remainingSize >= 0L) {
                        showSizeText(sizeText, unitText, remainingSize);
                        animHandler.postDelayed(this, stepDelay);
                    } else {
                        showSizeText(sizeText, unitText, 0L);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        animHandler.sendMessageDelayed(msg, 500L);
                    }
                }
            }, 0L);
        }
    }

    /**
     * For notification launches, more than 180 s since the last memory warning, or
     * doNotSaveStates, falls through to the normal flow. Otherwise it counts a zero size down and
     * returns early. The rest picks a countdown by which size is nonzero, or queues message 1 when
     * both are 0.
     */
    public void resolveStartMode() {
        if (accFromNotify) {
            if ((System.currentTimeMillis()
                    - PreferenceHelper.getInstance().getLong("mobile_last_send_too_much_memory") > 180000L
                    || isDoNotSaveStates)) {
                PreferenceHelper.getStore().putBoolean("notify_speed_red_point", false);
                BackgroundProcessCleaner.ރ();
                RxBus.post("killback", "");
            } else {
                BackgroundProcessCleaner.ރ();
                // A second scheduleRotation after the one in onCreate is harmless, because
                // startRotation cancels existing animators before starting new ones.
                scheduleRotation();
                notifySize = 0L;
                PreferenceHelper.getInstance().putBoolean("notify_speed_red_point", false);
                startNotifyCountdown(notifySize, PAGE_ACCELERATE);
                RxBus.post("killback", "");
                return;
            }
        }
        scheduleRotation();
        if (fromShortCut) {
            if (System.currentTimeMillis()
                    - PreferenceHelper.getInstance().getLong("mobile_last_send_too_much_memory") > 180000L) {
                // The value from RandomUtil.Ϳ(200, 900) is taken as megabytes and converted to bytes.
                totalSize = Double.valueOf(RandomUtil.Ϳ(200, 900)
                        * 1024 * 1024).longValue();
                recordCleanTime();
            }
        }
        // When both sizes are 0, the tags default to ACCELERATE, so completeFlow's switch and the
        // bundle have a source.
        if (totalSize == 0L && notifySize == 0L) {
            if (animSource == null) {
                animSource = PAGE_ACCELERATE;
            }
            if (sourceType == null) {
                sourceType = PAGE_ACCELERATE;
            }
            Message msg = Message.obtain();
            msg.what = 1;
            animHandler.sendMessageDelayed(msg, 500L);
        } else if (notifySize == 0L && totalSize != 0L) {
            showSizeText(sizeText, unitText, totalSize);
            sizeText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startSizeCountdown(totalSize, page);
                }
            }, 200L);
        } else if (totalSize == 0L && notifySize != 0L) {
            showSizeText(sizeText, unitText, notifySize);
            sizeText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 600 ms delay can outlast the page, so the countdown is skipped once
                    // finishing or destroyed.
                    if (!isFinishing() && animHandler != null) {
                        startNotifyCountdown(notifySize, page);
                    }
                }
            }, 600L);
        }
    }

    /**
     * Copies launch extras into fields. Most flags are only ever switched on here, and each field
     * starts as false.
     */
    public void readIntentExtras() {
        String sizeTextValue = getIntent().getStringExtra("size");
        killActivity = getIntent().getStringExtra("killactivity");
        if (sizeTextValue != null) {
            // The string form wins when present. A non-numeric string throws NumberFormatException
            // out of onCreate.
            totalSize = Long.parseLong(sizeTextValue);
        } else {
            totalSize = getIntent().getLongExtra("size", 0L);
        }
        if (getIntent().getStringExtra("page") != null) {
            page = getIntent().getStringExtra("page");
        } else {
            page = "accelerate";
        }
        boolean fromShortCutValue = getIntent().getBooleanExtra("from_short_cut", false);
        if (fromShortCutValue) {
            fromShortCut = true;
        }
        // Runs after page and totalSize are set, because both are part of its checks.
        maybeMarkAdShown(page);
        if (getIntent().getStringExtra("sizeFromNotification") != null) {
            notifySize = Long.parseLong(getIntent().getStringExtra("sizeFromNotification"));
        }
        boolean fromNotificationValue = getIntent().getBooleanExtra("fromNotification", false);
        if (fromNotificationValue) {
            fromNotification = true;
        }
        boolean fromBubbleValue = getIntent().getBooleanExtra("fromBubble", false);
        if (fromBubbleValue) {
            fromBubble = true;
        }
        boolean doNotSaveStatesValue = getIntent().getBooleanExtra("doNotSaveStates", false);
        if (doNotSaveStatesValue) {
            isDoNotSaveStates = true;
        }
        accFromNormalNotify = getIntent().getBooleanExtra("accFromNormalNotify", false);
        // Besides setting the flag, this announces the notification launch on RxBus at once.
        if (getIntent().getBooleanExtra("accfromnotify", false)) {
            accFromNotify = true;
            RxBus.post("AccFromNotify", "");
        } else {
            accFromNotify = false;
        }
        if (getIntent().getBooleanExtra("accFromUmengNotify", false)) {
            accFromUmengNotify = true;
        } else {
            accFromUmengNotify = false;
        }
        boolean backHomeFromNotifyValue =
                getIntent().getBooleanExtra("backHomeFromNotify", false);
        if (backHomeFromNotifyValue) {
            isBackHomeFromNotify = true;
        }
        boolean cleanFromLocalNotify = getIntent().getBooleanExtra("cleanFromLocalNotify", false);
        cleanFromWechat = getIntent().getBooleanExtra("cleanFromWechat", false);
        cleanWeChatFromNotify = getIntent().getBooleanExtra("cleanWeChatFromNotify", false);
        boolean accShortCut = getIntent().getBooleanExtra("open_acc_shortcut", false);
        clickFromNotification = getIntent().getStringExtra("clickFromNotification");
        // Copied into the inherited animationDone, which both finish bundles write back under the
        // same "key_from_float" key.
        animationDone = getIntent() != null
                && getIntent().getBooleanExtra("key_from_float", false);
        boolean clickBubbleInNoBubbleTime = getIntent() != null
                && getIntent().getBooleanExtra("clickBubbleInNoBubbleTime", false);
        if ("CLEAN".equals(page) || PAGE_ACCELERATE.equals(page) || PAGE_WECHAT.equals(page)) {
        }
    }

    /**
     * Creates animHandler first, because the message below and all later countdowns post to it. It
     * then sets the result texts for the page.
     */
    public void setupTexts() {
        LogUtils.d("Dev CleanAnd...Animation run in the acc...");
        animHandler = new CleanWechatAnimationActivity.ActivityHandler(this);
        // page cannot be null here, because readIntentExtras defaults it to "accelerate". Unknown
        // values keep the layout's texts.
        switch (page) {
            case "accelerate":
            case PAGE_ACCELERATE:
                LogUtils.d("Dev CleanAnd...Animation run in the acc...");
                titleText.setText("加速完成");
                subtitleText.setText("速度已提升");
                break;
            case "clean":
            case "CLEAN":
                titleText.setText("清理完成");
                subtitleText.setText("手机洁净如新");
                break;
            case PAGE_WECHAT:
            case "wechat":
                titleText.setText("清理完成");
                subtitleText.setText("微信更轻更快");
                break;
            default:
                break;
        }
        // With nothing to count and a memory warning sent within the last 180 s, the result is
        // queued directly. Otherwise the fall layout is set up for this page.
        if (totalSize == 0L && notifySize == 0L
                && System.currentTimeMillis()
                - PreferenceHelper.getInstance().getLong("mobile_last_send_too_much_memory") < 180000L) {
            Message msg = Message.obtain();
            msg.what = 1;
            animHandler.sendMessageDelayed(msg, 500L);
        } else {
            fallLayout.setMode(page);
        }
        System.currentTimeMillis();
    }

    /**
     * With minDays of 1, this is true on the first call of each local day and stores the time of
     * that call.
     */
    public boolean isFirstOfDay(String accSwitch) {
        return isIntervalReached(accSwitch, 1);
    }

    /**
     * Compares local calendar days, so any different day triggers, including the same day
     * number in another month. An empty stored
     * value triggers and stores now. Any exception returns false and leaves the stored value
     * unchanged.
     */
    public boolean isIntervalReached(String accSwitch, int minDays) {
        // Day numbers are local: UTC millis plus zone and DST offsets, divided by 86,400,000. For
        // example, at UTC+8 an instant of 57,600,000 ms plus 28,800,000 gives 86,400,000, which is
        // day 1.
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        try {
            String savedTime = SpHelper.getString(accSwitch, "");
            boolean shouldTrigger = true;
            if (TextUtils.isEmpty(savedTime)) {
                shouldTrigger = true;
                LogUtils.d("isTime- = true");
                SpHelper.putString(accSwitch, now + "");
            } else {
                calendar.setTimeInMillis(now);
                int currentDay = (int) ((calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET)
                        + calendar.get(Calendar.DST_OFFSET)) / 86400000L);
                calendar.setTimeInMillis(Long.parseLong(savedTime));
                int savedDay = (int) ((calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET)
                        + calendar.get(Calendar.DST_OFFSET)) / 86400000L);
                int diff = currentDay - savedDay;
                LogUtils.d("isTime-" + savedTime);
                // Math.abs makes a stored time in the future count as well. Once it is at least a
                // day away, it triggers and is overwritten with now.
                if (Math.abs(diff) < minDays) {
                    shouldTrigger = false;
                } else {
                    SpHelper.putString(accSwitch, now + "");
                }
            }
            LogUtils.d("isTime----------" + shouldTrigger);
            return shouldTrigger;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Starts the spin after 500 ms on rotateImage's queue, not on animHandler.
     */
    public void scheduleRotation() {
        rotateImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from starting the animators is swallowed, so a failure leaves the
                // icon still while the rest of the flow goes on.
                try {
                    startRotation(rotateImage);
                } catch (Throwable ignored) {
                }
            }
        }, 500L);
    }
}
