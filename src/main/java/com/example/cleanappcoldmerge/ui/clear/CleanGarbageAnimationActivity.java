/*
 * Shows an animated countdown of a byte size for a clean, WeChat clean or speed-up page, chosen by
 * the "page" extra, then opens the finish page with a bundle describing the run. onCreate reads
 * the launch extras, initUi sets the titles and creates the handler, and dispatchStartAction then
 * picks a path. That path either counts a size down to zero with startCountdown or
 * startCleanCountdown, or skips straight to the end. The countdowns and the zero-size path end by
 * posting message 1 to ActivityHandler; onMessageReceived then swaps to the result layout, plays
 * the tick and burst animations and, 1200 ms later, calls onFinishAnimation, which launches the
 * finish page through FinishPageLauncher. A spinning icon runs meanwhile and is cancelled in
 * showFinishView and onDestroy.
 */
package com.example.cleanappcoldmerge.ui.clear;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.cleaner.PageJumpTime;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.BackgroundProcessCleaner;
import android.support.v4.cleaner.FileSizeFormatter;
import android.support.v4.cleaner.FinishPageLauncher;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.support.v4.cleaner.RandomUtil;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.view.FallCleanLayout;
import com.example.cleanappcoldmerge.view.HookView;
import com.example.cleanappcoldmerge.view.accelerate.ChangedExplosionField;
import com.qingli.ds.clear.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * clean and accelerate Garbage scan animation
 */
public class CleanGarbageAnimationActivity extends CleanBaseAnimationActivity {
    /**
     * Byte size passed to startCountdown; only buildFinishBundle reads it, for its "ACCELERATE"
     * RxBus post.
     */
    private long totalSizeBytes;
    private TextView subtitleText;
    private TextView titleText;
    private TextView sizeValueText;
    /**
     * Page name from the "page" extra, "accelerate" when absent; it selects the titles in initUi
     * and the fall mode, and is passed as the tag to the countdowns.
     */
    private String page;
    /**
     * Tag set by both countdowns, or defaulted to "ACCELERATE" in dispatchStartAction;
     * onFinishAnimation switches on it when isTransformed is false.
     */
    private String source;
    /**
     * Tag set only by startCountdown or by the same default; used by the isTransformed branch of
     * onFinishAnimation.
     */
    private String sourceTag;
    private RelativeLayout progressLayout;
    /**
     * Icon rotation that its own listener restarts on each end; cancelling it is what ends the
     * spin.
     */
    private ObjectAnimator decelerateAnimator;
    private RelativeLayout resultLayout;
    /**
     * Built alongside decelerateAnimator and cancelled with it in showFinishView and onDestroy.
     */
    private ObjectAnimator spinAnimator;
    private ImageView loadingIcon;
    private HookView hookView;
    /**
     * 动画
     */
    private ImageView burstView;
    private TextView sizeUnitText;
    private FallCleanLayout fallCleanLayout;
    /**
     * Size in bytes from the "size" extra, or the value picked for a shortcut launch; counted down
     * by startCleanCountdown.
     */
    private long size;
    /**
     * Size in bytes from the "sizeFromNotification" extra; counted down by startCountdown and
     * zeroed on the recent-warning speed-up path.
     */
    private long notifySize;
    /**
     * Bytes removed from remainingSize on each countdown tick, never less than 10.
     */
    private long sizeStep;
    /**
     * List from the "key_finish_transformation" extra, forwarded to the finish bundle and cleared
     * in onDestroy.
     */
    private ArrayList<String> finishTransformation;
    private boolean finishFuncEntrance;

    private boolean fromShortCut;

    private boolean fromNotification;
    private boolean fromBubble;
    private boolean fromBackHome;
    //是否是加速从通知栏点击进入
    private boolean accFromNotify;
    //是否是加速从普通通知栏点击进入
    private boolean accFromNormalNotify;
    //是否上锁屏界面进入（正常只用来区分清理）
    private boolean fromLock;
    /**
     * Value the running countdown shows; each tick decrements it before displaying it.
     */
    private long remainingSize;
    /**
     * Wait in milliseconds before the next countdown tick; starts at 150 and shrinks only while
     * above 100.
     */
    private int stepDelay;
    /**
     * Set by the first onFinishAnimation call so later calls return at once; initUi and
     * dispatchStartAction can both queue message 1, and this keeps the finish page from launching
     * twice.
     */
    private boolean finished;
    /**
     * Created in initUi, so anything that posts to it must run after initUi; set to null in
     * onDestroy.
     */
    private ActivityHandler handler;
    private boolean cleanFromWechat;
    private boolean cleanWeChatFromNotify;
    private boolean accFromUmengNotify;

    /**
     * Selects the buildFinishBundle branch in onFinishAnimation.
     */
    private boolean isTransformed;

    /**
     * Builds the finish-page bundle for the isTransformed path. It stamps PageJumpTime.ԩ with the
     * current time, adds a "from" code and per-source flags chosen by source, then the size text,
     * the transformation list, the bubble flag and key_from_float. A source matching no case adds
     * no "from" entry.
     */
    private Bundle buildFinishBundle(String source, Long sizeBytes) {
        PageJumpTime.ԩ = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        switch (source) {
            case "WECHAT":
                bundle.putInt("from", 10003);
                if (this.cleanFromWechat) {
                    bundle.putBoolean("isCleanFromWeChat", true);
                }
                if (this.cleanWeChatFromNotify) {
                    bundle.putBoolean("isCleanWeChatFromNotify", true);
                }
                break;
            case "ACCELERATE":
                bundle.putInt("from", 10001);
                if (this.accFromNotify) {
                    bundle.putBoolean("accfromnotify", true);
                }
                if (this.accFromNormalNotify) {
                    bundle.putBoolean("accFromNormalNotify", true);
                }
                if (this.accFromUmengNotify) {
                    bundle.putBoolean("accFromUmengNotify", true);
                }
                // The speed-up case also publishes totalSizeBytes on the
                // "ACCELERATE_PAGE_SELECT_SIZE" RxBus topic before the page opens.
                RxBus.post("ACCELERATE_PAGE_SELECT_SIZE", Long.valueOf(this.totalSizeBytes));
                break;
            case "CLEAN":
                if (this.fromLock) {
                    bundle.putInt("from", 10052);
                } else {
                    bundle.putInt("from", 10002);
                }
                bundle.putBoolean("isCleanFromLocalNotify", true);
                break;
            default:
                break;
        }
        bundle.putString("totalSize", sizeBytes.longValue() == 0 ? "0MB" : FileSizeFormatter.Ԫ(sizeBytes.longValue()));
        // This put replaces the value written just above, so "totalSize" ends up describing
        // notifySize; zero becomes "0MB" rather than going through FileSizeFormatter.Ԫ.
        bundle.putString("totalSize", this.notifySize == 0 ? "0MB" : FileSizeFormatter.Ԫ(this.notifySize));
        bundle.putStringArrayList("key_finish_transformation", this.finishTransformation);
        if (this.fromBubble || this.fromNotification) {
            bundle.putBoolean("isFromBubble", true);
        }
        // animationDone is true when the launch carried key_from_float or
        // clickBubbleInNoBubbleTime, as set in readIntentExtras.
        bundle.putBoolean("key_from_float", animationDone);
        return bundle;
    }

    /**
     * Hands the bundle to FinishPageLauncher.Ϳ together with this activity; both finish paths of
     * onFinishAnimation go through here.
     */
    private void exitActivity(Bundle bundle) {
        FinishPageLauncher.Ϳ(this, bundle);

    }
    /**
     * Switches the result view to its done state. Cancelling decelerateAnimator fires
     * onAnimationCancel, whose flag stops onAnimationEnd from restarting the spin. Then it shows
     * the subtitle, swaps the loading icon image, plays the hook animation and bursts burstView
     * through ChangedExplosionField.
     */
    private void showFinishView() {
        if (this.decelerateAnimator != null) {
            this.decelerateAnimator.cancel();
        }
        if (this.spinAnimator != null) {
            this.spinAnimator.cancel();
        }
        this.subtitleText.setVisibility(View.VISIBLE);
        this.loadingIcon.setImageResource(R.drawable.zn);
        this.hookView.setVisibility(View.VISIBLE);
        this.hookView.startAnimation();
        ChangedExplosionField.with(this).explode(this.burstView);
    }
    /**
     * Builds two 0-to-359 degree rotations on the icon but starts only decelerateAnimator. That
     * one runs 1000 ms with AccelerateInterpolator(1.5), so each turn starts slow and speeds up;
     * spinAnimator is set to repeat forever at 500 ms per turn at a linear pace. Each call
     * replaces both fields.
     */
    private void startRotation(ImageView imageView) {
        this.spinAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 359.0f);
        this.spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.spinAnimator.setInterpolator(new LinearInterpolator());
        this.spinAnimator.setDuration(500L);
        this.decelerateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 359.0f);
        this.decelerateAnimator.setInterpolator(new AccelerateInterpolator(1.5f));
        this.decelerateAnimator.setDuration(250 * 4);
        // When it ends, the rotation starts again unless it was cancelled or the activity is
        // finishing, so it keeps spinning until cancelled.
        this.decelerateAnimator.addListener(new Animator.AnimatorListener() {
            // Needed because cancel() also triggers onAnimationEnd; without this flag a cancelled
            // rotation would start itself again.
            private boolean cancelled;

            public void onAnimationEnd(Animator animator) {
                if (this.cancelled || CleanGarbageAnimationActivity.this.isFinishing()) {
                    return;
                }
                CleanGarbageAnimationActivity.this.decelerateAnimator.start();
            }

            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
                this.cancelled = true;
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        this.decelerateAnimator.start();
    }


    protected void onPause() {
        super.onPause();
    }

    /**
     * Order matters: readIntentExtras fills size, notifySize and page before initUi reads them,
     * and initUi creates the handler that dispatchStartAction and the countdowns post to. The fall
     * check runs after dispatchStartAction, so a size picked for a shortcut launch also starts the
     * fall 800 ms later.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_clean_and_garbage);
        ImmersiveStatusBar statusBar = ImmersiveStatusBar.ࢢ(this);
        statusBar.ࡧ(true, 0.2f);
        statusBar.ސ();
        this.hookView = (HookView) findViewById(R.id.j1);
        this.fallCleanLayout = (FallCleanLayout) findViewById(R.id.j_);
        this.loadingIcon = (ImageView) findViewById(R.id.j7);
        this.burstView = (ImageView) findViewById(R.id.j9);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.iy);
        this.progressLayout = (RelativeLayout) findViewById(R.id.j3);
        this.resultLayout = (RelativeLayout) findViewById(R.id.j0);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.iz);
        RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.j8);
        TextView textView = (TextView) findViewById(R.id.j6);
        this.titleText = (TextView) findViewById(R.id.j2);
        this.sizeValueText = (TextView) findViewById(R.id.j4);
        this.sizeUnitText = (TextView) findViewById(R.id.j5);
        this.subtitleText = (TextView) findViewById(R.id.ja);
        // Both sizes are reset here because readIntentExtras overwrites notifySize only when its
        // extra is present.
        this.notifySize = 0L;
        this.size = 0L;
        readIntentExtras();
        initUi();
        this.finishTransformation = getIntent().getStringArrayListExtra("key_finish_transformation");
        startRotateDelayed();
        dispatchStartAction();
        if (this.notifySize != 0 || this.size != 0) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    CleanGarbageAnimationActivity.this.fallCleanLayout.startFall();
                }
            }, 800);
        }
    }

    /**
     * Clears the handler's queue first, so pending countdown ticks and message 1 cannot reach
     * onMessageReceived after destroy. Runnables posted on views are not in this queue; the 600 ms
     * one in dispatchStartAction checks for the null handler instead. The animators are then
     * cancelled, which ends the restart loop.
     */
    protected void onDestroy() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        super.onDestroy();
        if (this.hookView != null) {
            this.hookView = null;
        }
        if (this.fallCleanLayout != null) {
            this.fallCleanLayout = null;
        }
        if (this.decelerateAnimator != null) {
            this.decelerateAnimator.cancel();
            this.decelerateAnimator = null;
        }
        if (this.spinAnimator != null) {
            this.spinAnimator.cancel();
            this.spinAnimator = null;
        }
        if (this.finishTransformation != null) {
            this.finishTransformation.clear();
            this.finishTransformation = null;
        }
    }

    /**
     * Restarts the countdown on a relaunch of this instance: it re-reads size, as a long extra
     * only, and page (default "accelerate"), shows the size, and 500 ms later counts it down with
     * startCleanCountdown. Other fields keep their earlier values, including finished, so if an
     * earlier run already reached onFinishAnimation that call returns at once.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("devlog", "CleanAnimationActivity--onNewIntent");
        this.size = intent.getLongExtra("size", 0);
        this.page = intent.getStringExtra("page");
        if (this.page == null) {
            this.page = "accelerate";
        }
        startRotateDelayed();
        showSizeText(this.sizeValueText, this.sizeUnitText, this.size);
        this.sizeValueText.postDelayed(new Runnable() {
            public void run() {
                CleanGarbageAnimationActivity.this.startCleanCountdown(CleanGarbageAnimationActivity.this.size, CleanGarbageAnimationActivity.this.page);
            }
        }, 500);
        getIntent().getStringExtra("clickFromNotification");
    }

    /**
     * Counts a size down on the handler, one step per tick starting immediately, then shows 0 and
     * posts message 1 after 500 ms. It also records the size in totalSizeBytes and the tag in both
     * sourceTag and source.
     */
    public void startCountdown(long sizeBytes, String pageTag) {
        this.remainingSize = sizeBytes;
        this.totalSizeBytes = sizeBytes;
        this.sourceTag = pageTag;
        // number of countdown steps depends on the size range
        int stepCount;
        // Step count by size: 32 below 838860800 bytes, except exactly 209715200 and 524288000,
        // which give 18; exactly 838860800 and 1073741824 give 18, and other sizes from 838860800
        // up give 36. For example 314572800 bytes gives 32 steps of 9830400.
        if (sizeBytes >= 209715200 && (sizeBytes <= 209715200 || sizeBytes >= 524288000) && (sizeBytes <= 524288000 || sizeBytes >= 838860800)) {
            stepCount = 36;
            if ((sizeBytes <= 838860800 || sizeBytes >= 1073741824) && sizeBytes <= 1073741824) {
                stepCount = 18;
            }
        } else {
            stepCount = 32;
        }
        this.sizeStep = sizeBytes / stepCount;
        this.source = pageTag;
        // A zero size gives a step of 0, raised here to 10, so the first tick already leaves a
        // negative value and ends the countdown.
        if (this.sizeStep <= 10) {
            this.sizeStep = 10;
        }
        this.stepDelay = 150;
        this.handler.postDelayed(new Runnable() {
            public void run() {
                CleanGarbageAnimationActivity.this.remainingSize = CleanGarbageAnimationActivity.this.remainingSize - CleanGarbageAnimationActivity.this.sizeStep;
                // The wait after the first tick is 110 ms, then 70 ms for every later tick.
                if (CleanGarbageAnimationActivity.this.stepDelay > 100) {
                    CleanGarbageAnimationActivity.this.stepDelay = CleanGarbageAnimationActivity.this.stepDelay - 40;
                }
                // Strictly positive check: with 314572800 bytes in 32 steps, ticks 1 to 31 show a
                // value, and tick 32 leaves exactly 0, shows 0 and queues message 1.
                if (CleanGarbageAnimationActivity.this.remainingSize > 0) {
                    CleanGarbageAnimationActivity.this.showSizeText(CleanGarbageAnimationActivity.this.sizeValueText, CleanGarbageAnimationActivity.this.sizeUnitText, CleanGarbageAnimationActivity.this.remainingSize);
                    CleanGarbageAnimationActivity.this.handler.postDelayed(this, (long) CleanGarbageAnimationActivity.this.stepDelay);
                    return;
                }
                CleanGarbageAnimationActivity.this.showSizeText(CleanGarbageAnimationActivity.this.sizeValueText, CleanGarbageAnimationActivity.this.sizeUnitText, 0);
                Message message = Message.obtain();
                message.what = 1;
                CleanGarbageAnimationActivity.this.handler.sendMessageDelayed(message, 500);
            }
        }, 0);
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep it alive; a
     * message arriving after the activity is collected is dropped. It uses the no-argument Handler
     * constructor and is created in initUi, so it runs on the thread that called onCreate.
     */
    static class ActivityHandler extends Handler {
        WeakReference<CleanGarbageAnimationActivity> activityRef;

        private ActivityHandler(CleanGarbageAnimationActivity cleanGarbageAnimationActivity) {
            this.activityRef = new WeakReference<>(cleanGarbageAnimationActivity);
        }

        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (this.activityRef != null && this.activityRef.get() != null) {
                this.activityRef.get().onMessageReceived(message);
            }
        }
    }

    /**
     * Only message 1 is handled: it swaps the progress layout for the result layout, runs
     * showFinishView and calls onFinishAnimation 1200 ms later; other codes are ignored.
     */
    public void onMessageReceived(Message message) {
        switch (message.what) {
            case 1:
                this.progressLayout.setVisibility(View.GONE);
                this.resultLayout.setVisibility(View.VISIBLE);
                showFinishView();
                this.resultLayout.postDelayed(new Runnable() {
                    public void run() {
                        CleanGarbageAnimationActivity.this.onFinishAnimation();
                    }
                }, 1200);
                return;
            default:
                return;
        }
    }

    /**
     * Same countdown as startCountdown, used for the "size" extra and for onNewIntent. It leaves
     * totalSizeBytes and sourceTag untouched, waits 120 ms and then 90 ms between ticks, and keeps
     * ticking while the value is zero or more, so a size that divides evenly shows 0 for one extra
     * tick. Nothing is posted when the handler is null, as after onDestroy.
     */
    public void startCleanCountdown(long sizeBytes, String pageTag) {
        this.remainingSize = sizeBytes;
        this.source = pageTag;
        // number of countdown steps depends on the size range
        int stepCount;
        // Same size bands as startCountdown; for example 209715200 bytes gives 18 steps of
        // 11650844 bytes.
        if (sizeBytes >= 209715200 && (sizeBytes <= 209715200 || sizeBytes >= 524288000) && (sizeBytes <= 524288000 || sizeBytes >= 838860800)) {
            stepCount = 36;
            if ((sizeBytes <= 838860800 || sizeBytes >= 1073741824) && sizeBytes <= 1073741824) {
                stepCount = 18;
            }
        } else {
            stepCount = 32;
        }
        this.sizeStep = sizeBytes / stepCount;
        if (this.sizeStep <= 10) {
            this.sizeStep = 10;
        }
        this.stepDelay = 150;
        if (this.handler != null) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    CleanGarbageAnimationActivity.this.remainingSize = CleanGarbageAnimationActivity.this.remainingSize - CleanGarbageAnimationActivity.this.sizeStep;
                    if (CleanGarbageAnimationActivity.this.stepDelay > 100) {
                        CleanGarbageAnimationActivity.this.stepDelay = CleanGarbageAnimationActivity.this.stepDelay - 30;
                    }
                    if (CleanGarbageAnimationActivity.this.remainingSize >= 0) {
                        CleanGarbageAnimationActivity.this.showSizeText(CleanGarbageAnimationActivity.this.sizeValueText, CleanGarbageAnimationActivity.this.sizeUnitText, CleanGarbageAnimationActivity.this.remainingSize);
                        CleanGarbageAnimationActivity.this.handler.postDelayed(this, (long) CleanGarbageAnimationActivity.this.stepDelay);
                        return;
                    }
                    CleanGarbageAnimationActivity.this.showSizeText(CleanGarbageAnimationActivity.this.sizeValueText, CleanGarbageAnimationActivity.this.sizeUnitText, 0);
                    Message message = Message.obtain();
                    message.what = 1;
                    CleanGarbageAnimationActivity.this.handler.sendMessageDelayed(message, 500);
                }
            }, 0);
        }
    }

    /**
     * Chooses how the countdown starts. A speed-up launch from a notification calls
     * BackgroundProcessCleaner.ރ and posts "killback". If the "mobile_last_send_too_much_memory"
     * time is within three minutes and the launch is not from a bubble, it zeroes notifySize and
     * runs a zero-size startCountdown, which ends on its first tick. Otherwise, with both sizes
     * zero it queues message 1 after 500 ms. With only size it runs startCleanCountdown after 200
     * ms; with only notifySize it runs startCountdown after 600 ms.
     */
    public void dispatchStartAction() {
        if (this.accFromNotify) {
            boolean recentlyWarned = System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("mobile_last_send_too_much_memory") <= 180000;
            if (recentlyWarned && !this.fromBubble) {
                BackgroundProcessCleaner.ރ();
                startRotateDelayed();
                this.notifySize = 0;
                PreferenceHelper.getInstance().putBoolean("notify_speed_red_point", false);
                startCountdown(0, "ACCELERATE");
                RxBus.post("killback", "");
                return;
            }
            // Outside that window the red-point flag is cleared through
            // PreferenceHelper.getStore() rather than getInstance(), and the flow continues to the
            // size checks below.
            PreferenceHelper.getStore().putBoolean("notify_speed_red_point", false);
            BackgroundProcessCleaner.ރ();
            RxBus.post("killback", "");
        }
        startRotateDelayed();
        // A shortcut launch outside the three-minute window uses the value from RandomUtil.Ϳ(200, 900)
        // as MiB converted to bytes. For example, 300 becomes 314572800.
        if (this.fromShortCut && System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("mobile_last_send_too_much_memory") > 180000) {
            this.size = Double.valueOf(((double) RandomUtil.Ϳ(200, 900)) * 1024.0d * 1024.0d).longValue();
            recordCleanTime();
        }
        // The tags are filled here because onFinishAnimation and buildFinishBundle switch on them,
        // a switch on a null String throws, and no countdown sets them on this path.
        if (this.size == 0 && this.notifySize == 0) {
            if (this.sourceTag == null) {
                this.sourceTag = "ACCELERATE";
            }
            if (this.source == null) {
                this.source = "ACCELERATE";
            }
            Message message = Message.obtain();
            message.what = 1;
            this.handler.sendMessageDelayed(message, 500);
            return;
        }
        if (this.notifySize == 0 && this.size != 0) {
            showSizeText(this.sizeValueText, this.sizeUnitText, this.size);
            this.sizeValueText.postDelayed(new Runnable() {
                public void run() {
                    CleanGarbageAnimationActivity.this.startCleanCountdown(CleanGarbageAnimationActivity.this.size, CleanGarbageAnimationActivity.this.page);
                }
            }, 200);
            return;
        }
        // A nonzero size here means notifySize is nonzero too, since the branches above took the
        // other cases; that combination returns without a countdown or message 1.
        if (this.size != 0 || this.notifySize == 0) {
            return;
        }
        // Only a notification size is present. It is counted down by startCountdown after 600 ms,
        // skipped if the activity is already finishing or destroyed.
        showSizeText(this.sizeValueText, this.sizeUnitText, this.notifySize);
        this.sizeValueText.postDelayed(new Runnable() {
            public void run() {
                if (CleanGarbageAnimationActivity.this.isFinishing() || CleanGarbageAnimationActivity.this.handler == null) {
                    return;
                }
                CleanGarbageAnimationActivity.this.startCountdown(CleanGarbageAnimationActivity.this.notifySize, CleanGarbageAnimationActivity.this.page);
            }
        }, 600);
    }

    /**
     * Copies launch extras into fields. "size" is accepted as a numeric string or as a long; a
     * string that is not a number makes Long.parseLong throw, and the same holds for
     * "sizeFromNotification". "doNotSaveStates" sets fromBubble just as "fromBubble" does.
     * fromShortCut, fromNotification, fromBubble and fromBackHome are only set to true here, while
     * the speed-up and lock flags are assigned both ways.
     */
    public void readIntentExtras() {
        String stringExtra = getIntent().getStringExtra("size");
        getIntent().getStringExtra("killactivity");
        if (stringExtra != null) {
            this.size = Long.parseLong(stringExtra);
        } else {
            this.size = getIntent().getLongExtra("size", 0L);
        }
        if (getIntent().getStringExtra("page") != null) {
            this.page = getIntent().getStringExtra("page");
        } else {
            this.page = "accelerate";
        }
        if (getIntent().getBooleanExtra("from_short_cut", false)) {
            this.fromShortCut = true;
        }
        if (getIntent().getStringExtra("sizeFromNotification") != null) {
            this.notifySize = Long.parseLong(getIntent().getStringExtra("sizeFromNotification"));
        }
        if (getIntent().getBooleanExtra("fromNotification", false)) {
            this.fromNotification = true;
        }
        if (getIntent().getBooleanExtra("fromBubble", false)) {
            this.fromBubble = true;
        }
        if (getIntent().getBooleanExtra("doNotSaveStates", false)) {
            this.fromBubble = true;
        }
        if (getIntent().getBooleanExtra("accFromNormalNotify", false)) {
            this.accFromNormalNotify = true;
        } else {
            this.accFromNormalNotify = false;
        }
        if (getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            this.fromBackHome = true;
        }
        if (getIntent().getBooleanExtra("accfromnotify", false)) {
            this.accFromNotify = true;
            // Posts "AccFromNotify" on RxBus as soon as the flag is read, before initUi runs.
            RxBus.post("AccFromNotify", "");
        } else {
            this.accFromNotify = false;
        }
        if (getIntent().getBooleanExtra("accFromUmengNotify", false)) {
            this.accFromUmengNotify = true;
        } else {
            this.accFromUmengNotify = false;
        }
        this.cleanFromWechat = getIntent().getBooleanExtra("cleanFromWechat", false);
        this.cleanWeChatFromNotify = getIntent().getBooleanExtra("cleanWeChatFromNotify", false);
        getIntent().getStringExtra("clickFromNotification");
        // After these two steps animationDone is true when either key_from_float or
        // clickBubbleInNoBubbleTime is true.
        if (getIntent().getBooleanExtra("key_from_float", false)) {
            animationDone = true;
        } else {
            animationDone = false;
        }
        if (animationDone || getIntent().getBooleanExtra("clickBubbleInNoBubbleTime", false)) {
            animationDone = true;
        } else {
            animationDone = false;
        }
        if (getIntent().getBooleanExtra("key_from_lock", false)) {
            this.fromLock = true;
        } else {
            this.fromLock = false;
        }
    }

    /**
     * Launches the finish page once. With isTransformed set, it posts "finishtickanimation" with
     * sourceTag and uses buildFinishBundle. Otherwise it builds the bundle here from source and
     * size, adding key_from_push, key_from_finish_func_entrance and key_from_func_dialog, which
     * buildFinishBundle lacks. Both paths stop the fall animation before exitActivity.
     */
    public void onFinishAnimation() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        if (this.isTransformed) {
            RxBus.post("finishtickanimation", this.sourceTag);
            Bundle finishBundle = buildFinishBundle(this.sourceTag, Long.valueOf(this.totalSizeBytes));
            if (this.fallCleanLayout != null) {
                this.fallCleanLayout.stopAnimation();
            }
            exitActivity(finishBundle);
            return;
        }
        RxBus.post("finishtickanimation", this.source);
        Bundle bundle = new Bundle();
        PageJumpTime.ԩ = System.currentTimeMillis();
        // Cases match exactly, so when a countdown passes the default lowercase page "accelerate"
        // as source, no "from" entry and no RxBus size post are added.
        switch (this.source) {
            case "WECHAT":
                bundle.putInt("from", 10003);
                break;
            case "ACCELERATE":
                // This branch posts size, the value from the extras or the shortcut pick, whereas
                // buildFinishBundle posts totalSizeBytes.
                RxBus.post("ACCELERATE_PAGE_SELECT_SIZE", Long.valueOf(this.size));
                bundle.putInt("from", 10001);
                break;
            case "CLEAN":
                if (!this.fromLock) {
                    bundle.putInt("from", 10002);
                } else {
                    bundle.putInt("from", 10052);
                }
                break;
            default:
                break;
        }
        // A zero size is reported as "0MB" rather than passed to FileSizeFormatter.Ԫ.
        String totalSizeText = "0MB";
        if (this.size != 0) {
            totalSizeText = FileSizeFormatter.Ԫ(this.size);
        }
        bundle.putString("totalSize", totalSizeText);
        bundle.putStringArrayList("key_finish_transformation", this.finishTransformation);
        if (this.fromBubble || this.fromNotification) {
            bundle.putBoolean("isFromBubble", true);
        }
        if (this.fromBackHome) {
            bundle.putBoolean("key_from_push", true);
        }
        bundle.putBoolean("key_from_float", animationDone);
        bundle.putBoolean("key_from_finish_func_entrance", this.finishFuncEntrance);
        bundle.putBoolean("key_from_func_dialog", exitRequested);
        if (this.fallCleanLayout != null) {
            this.fallCleanLayout.stopAnimation();
        }
        exitActivity(bundle);
    }

    /**
     * Creates the handler, so it must run before anything posts to it. It sets the title and
     * subtitle from page in either letter case and leaves the layout's text for other pages. When
     * both sizes are zero and the warning time is under three minutes old, it queues message 1
     * after 500 ms and skips fallCleanLayout.setMode. dispatchStartAction may then queue a second
     * message 1, which the finished flag absorbs.
     */
    public void initUi() {
        LogUtils.d("Trace CleanAnd...Animation run in the acc...");
        this.finishFuncEntrance = getIntent().getBooleanExtra("key_from_finish_func_entrance", false);
        exitRequested = getIntent().getBooleanExtra("key_from_func_dialog", false);
        this.handler = new ActivityHandler(this);
        String str = this.page;
        switch (str) {
            case "WECHAT":
            case "wechat":
                this.titleText.setText("清理完成");
                this.subtitleText.setText("微信更轻更快");
                break;
            case "accelerate":
            case "ACCELERATE":
                LogUtils.d("Trace CleanAnd...Animation run in the acc...");
                this.titleText.setText("加速完成");
                this.subtitleText.setText("速度已提升");
                break;
            case "CLEAN":
            case "clean":
                this.titleText.setText("清理完成");
                this.subtitleText.setText("手机洁净如新");
                break;
            default:
                break;
        }
        if (this.size == 0 && this.notifySize == 0 && System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("mobile_last_send_too_much_memory") < 180000) {
            Message message = Message.obtain();
            message.what = 1;
            this.handler.sendMessageDelayed(message, 500);
            return;
        }
        this.fallCleanLayout.setMode(this.page);
    }

    /**
     * Starts the icon rotation after 500 ms, posted on the icon view rather than the handler; each
     * call builds a fresh pair of animators.
     */
    public void startRotateDelayed() {
        this.loadingIcon.postDelayed(new Runnable() {
            public void run() {
                CleanGarbageAnimationActivity.this.startRotation(CleanGarbageAnimationActivity.this.loadingIcon);
            }
        }, 500);
    }
}
