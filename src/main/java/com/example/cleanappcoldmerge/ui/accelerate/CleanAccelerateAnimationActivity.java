/*
 * Plays a full-screen memory-acceleration sequence. It counts a displayed byte size down to zero,
 * plays exit animations, shows a result, and then opens a finish page with a bundle that describes
 * how the screen was entered. initView binds the views, creates the AnimationHandler, reads the
 * intent extras and calls startAccelerate, in that order. From there, control passes through
 * delayed Handler messages (3, then 4, then 1, then 2) and through self-reposting countdown
 * Runnables that share remainingSize, stepSize and tickDelay. The preference key
 * mobile_last_send_too_much_memory acts as a three-minute gate: a run within 180000 ms of the last
 * saved time skips the countdown and goes straight to the result.
 */
package com.example.cleanappcoldmerge.ui.accelerate;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Region;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.cleaner.PageJumpTime;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.BackgroundProcessCleaner;
import android.support.v4.cleaner.FileSizeFormatter;
import android.support.v4.cleaner.DisplayUtil;
import android.support.v4.cleaner.FinishPageLauncher;
import android.support.v4.cleaner.RandomUtil;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.ui.accelerate.view.BrokenPieceAnimator;
import com.example.cleanappcoldmerge.ui.accelerate.view.BrokenPieceStyle;
import com.example.cleanappcoldmerge.ui.accelerate.view.BrokenView;
import com.example.cleanappcoldmerge.view.AccIconLayout;
import com.example.cleanappcoldmerge.view.HookView;
import com.example.cleanappcoldmerge.view.SpeedLineBgView;
import com.qingli.ds.clear.R;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds the view references and the mutable animation state used by the handler messages; every
 * timed step after initView goes through uiHandler or a view's postDelayed queue.
 */
public class CleanAccelerateAnimationActivity extends BaseActivity {
    AccIconLayout accIconLayout;
    SpeedLineBgView speedLineBg;
    ConstraintLayout contentLayout;
    RelativeLayout resultLayout;
    HookView hookView;
    ImageView iconImage;
    ImageView flyImage, sparkImage1, sparkImage2, sparkImage3, sparkImage4;
    ImageView pulseImage;
    TextView resultText;
    TextView sizeValueText;
    TextView sizeUnitText;
    /**
     * Bytes shown when the screen is not opened with a notification size; read from the "size"
     * extra or replaced by a random megabyte value for shortcut launches.
     */
    private long needToCleanSize;
    /**
     * Bytes taken from the "sizeFromNotification" extra; handleSizeState picks its countdown
     * branch by which of this and needToCleanSize is zero.
     */
    private long notifySize;
    /**
     * Last string produced by updateSizeText; showResult(false) reuses it in the result sentence.
     */
    private String sizeText;
    private String fromType;
    private String killActivity;
    private boolean fromShortCut;
    private boolean doNotSaveStates;
    /**
     * Countdown value lowered by stepSize on each tick; the countdown ends once it drops below (or
     * to) zero.
     */
    private long remainingSize;
    private long stepSize;
    /**
     * Milliseconds between countdown ticks; it starts at 150 and shrinks on the early ticks so the
     * count speeds up.
     */
    private int tickDelay;
    /**
     * Static, so a value read from one intent stays visible to the handler's message-1 runnable
     * and to later instances until the next readIntentExtras overwrites it.
     */
    private static boolean fromCheck;
    private String lastFromType;
    private String clickFromNotification;
    private AnimationHandler uiHandler;
    private Animation rotateAnimation;
    private AlphaAnimation alphaAnimation;
    private AnimationDrawable animationDrawable;
    private ObjectAnimator translateAnimator;
    private ObjectAnimator iconAnimator;
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator starsAnimator;
    private ObjectAnimator flyAnimator;
    /**
     * Counts how many times message 4 has rescheduled itself; it stops rescheduling once this
     * passes 2.
     */
    private int pulseCount;
    /**
     * Shared by the icon slide-up in message 3 and the pulse-image slide in animateIconFade, so
     * both move for the same 1000 ms.
     */
    private int translateDuration = 1000;
    private boolean fromNotification;
    private boolean fromBubble;
    private boolean accFromNotify;
    private boolean fromFinishFuncEntrance;
    private boolean backHomeFromNotify;
    private boolean fromFloat;
    private boolean fromLock;
    private ArrayList<String> finishTransformation;
    private boolean cleanWeChatFromNotify;
    private boolean accFromNormalNotify;
    private boolean accFromUmengNotify;
    private boolean fromFloatPop;
    private boolean fromLauncherAuto;
    private String page;
    private boolean fromFuncDialog;
    private RelativeLayout starsLayout;
    /**
     * Set on the first finishAndNavigate call so that a repeated message 2 cannot launch the
     * finish page twice.
     */
    private boolean finishDispatched;

    /**
     * Starts an endless 0-to-1 alpha fade on the view, restarting from transparent each cycle; the
     * caller decides the period.
     */
    private AlphaAnimation fadeLoop(View view, long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(alphaAnimation);
        return alphaAnimation;
    }

    /**
     * Countdown used for notification sizes. It also records lastFromType and stops at
     * remainingSize <= 0. Example: 300 MB is 314572800 bytes, divisor 44, so the step is 7149381.
     * After 44 ticks, 36 bytes remain, and tick 45 ends the count.
     */
    private void startCleanCountdown(long totalSize, String fromType) {
        remainingSize = totalSize;
        this.fromType = fromType;
        // Step divisor is 20 only for exactly 200MB, 500MB, 800MB or 1GB, otherwise 44
        long count = totalSize / (totalSize >= 209715200L && (totalSize <= 209715200L || totalSize >= 524288000L)
                && (totalSize <= 524288000L || totalSize >= 838860800L)
                && (totalSize <= 838860800L || totalSize >= 1073741824L) && totalSize <= 1073741824L ? 20 : 44);
        this.stepSize = count;
        lastFromType = fromType;
        // Floor for tiny sizes: 300 bytes gives 300 / 44 = 6, raised to 10. A size of 0 gives step
        // 10, so the first tick goes to -10 and ends at once.
        if (count <= 10) {
            this.stepSize = 10;
        }
        // Delay trace: the first tick runs immediately and lowers the delay 150 to 120, the next
        // lowers it to 90, and 90 stays because it is no longer above 100.
        tickDelay = 150;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remainingSize -= stepSize;
                if (tickDelay > 100) {
                    tickDelay -= 30;
                }
                // Message 1 is sent 500 ms after zero is shown, which leads to playExitAnimations.
                if (remainingSize <= 0) {
                    updateSizeText(sizeValueText, sizeUnitText, 0);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    uiHandler.sendMessageDelayed(msg, 500);
                    return;
                }
                updateSizeText(sizeValueText, sizeUnitText, remainingSize);
                uiHandler.postDelayed(this, tickDelay);
            }
        }, 0);
    }

    /**
     * Slides the view up by offset pixels. Message 3 passes an offset of the icon height minus
     * DisplayUtil.ԩ(this, 100f), which is the same position animateIconAway later starts from.
     */
    private void animateTranslateUp(View view, int duration, int offset) {
        translateAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, -offset);
        translateAnimator.setDuration(duration);
        translateAnimator.start();
        // Adding the listener right after start still catches the end, because ObjectAnimator
        // begins on a later frame.
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (iconImage != null) {
                    // Requires the icon's background to be an AnimationDrawable; any other
                    // background makes this cast throw when the slide finishes.
                    animationDrawable = (AnimationDrawable) iconImage.getBackground();
                    animationDrawable.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Keeps the full string from FileSizeFormatter.ԫ in sizeText and writes a separately derived
     * string into each view; null views are skipped so the field still updates.
     */
    private void updateSizeText(TextView valueView, TextView unitView, long size) {
        sizeText = FileSizeFormatter.ԫ(size);
        if (valueView != null) {
            valueView.setText(FileSizeFormatter.ԭ(sizeText));
        }
        if (unitView != null) {
            unitView.setText(FileSizeFormatter.Ԭ(sizeText));
        }
    }

    /**
     * Reached only when the intent has isFromMainClick and the page extra is exactly "ACCELERATE";
     * the log lines read the same preferences the condition tests.
     */
    private void checkAdForAccelerate(String page) {
        if ("ACCELERATE".equals(page)) {
            LogUtils.d("Zwx acclerate PreferenceHelper.getInstance().getInt(Constants.MOBILE_AD_SY_JSFH_HEAD_SWITCH):" + PreferenceHelper.getInstance().getInt("mobile_ad_sy_jsfh_head_switch"));
            LogUtils.d("Zwx acclerate needToBeCleanSize > 0:" + (needToCleanSize > 0));
            LogUtils.d("Zwx acclerate System.currentTimeMillis() - PreferenceHelper.getInstance().getLong(Constants.MOBILE_HOME_PAGE_BACK_AD_SHOW_TIME) > PreferenceHelper.getInstance().getLong(Constants.MOBILE_HOME_PAGE_BACK_AD_DURATION):" + (System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("mobile_home_page_back_ad_show_time") > PreferenceHelper.getInstance().getLong("mobile_home_page_back_ad_duration")));
            LogUtils.d("Zwx acclerate PreferenceHelper.getInstance().getBoolean(Constants.MOBILE_HOME_PAGE_BACK_AD_SHOW_TIME_OVER):" + PreferenceHelper.getInstance().getBoolean("mobile_home_page_back_ad_show_time_over"));
            // Evaluated left to right, so shouldShowSpeedBackAd, which writes a counter, runs only
            // when the head switch is 1. The last two tests need the time since the last show to
            // exceed the stored duration and the over flag to be false.
            if (PreferenceHelper.getInstance().getInt("mobile_ad_sy_jsfh_head_switch") == 1 && shouldShowSpeedBackAd()
                    && System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("mobile_home_page_back_ad_show_time") > PreferenceHelper.getInstance().getLong("mobile_home_page_back_ad_duration")
                    && !PreferenceHelper.getInstance().getBoolean("mobile_home_page_back_ad_show_time_over")) {
                LogUtils.d("Zwx acclerate mobile_ad_sy_jsfh_head_code ------mobile has request ad------");
            }
        }
    }

    /**
     * Each shown caller passes true, giving the fixed completion text; the false branch would
     * embed sizeText. The fade keeps its end state because of fillAfter, and message 2 follows
     * 1100 ms later to leave the screen.
     */
    private void showResult(boolean isShow) {
        if (resultLayout != null) {
            resultLayout.setVisibility(View.VISIBLE);
        }
        if (hookView != null) {
            hookView.setVisibility(View.VISIBLE);
            hookView.startAnimation();
        }
        if (resultText != null) {
            if (isShow) {
                resultText.setText("加速已完成");
                LogUtil.info("CleanAccelerateAnimatio", "加速完成？22222");
            } else {
                resultText.setText("为您清理了" + sizeText + "内存");
                LogUtil.info("CleanAccelerateAnimatio", "加速完成？3333333");
            }
        }
        alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        if (resultText != null) {
            resultText.startAnimation(alphaAnimation);
        }
        showStars();
        Message msg = Message.obtain();
        msg.what = 2;
        uiHandler.sendMessageDelayed(msg, 1100);
    }

    /**
     * Short path when the last clean was under three minutes ago or both sizes are zero: the
     * rocket flies off, and the icon and content hide at once. After 650 ms the result shows with
     * no countdown and no exit animations.
     */
    private void startAccelerate() {
        if (isCleanedRecently() || (needToCleanSize == 0 && notifySize == 0)) {
            animateFlyAway();
            iconImage.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showResult(true);
                }
            }, 650);
        } else {
            // Long path: the countdown is set up now, while message 3 starts the motion 650 ms
            // later, so the numbers start changing before the icon moves.
            handleSizeState();
            Message msg = Message.obtain();
            msg.what = 3;
            uiHandler.sendMessageDelayed(msg, 650);
        }
        System.currentTimeMillis();
    }

    /**
     * Countdown used for needToCleanSize. Unlike startCleanCountdown, it ends only when
     * remainingSize goes below zero and its delay shrinks by 40. For exactly 200 MB (step
     * 10485760), tick 20 shows 0, and tick 21 goes negative and ends it.
     */
    private void startAccelerateCountdown(long totalSize, String fromType) {
        remainingSize = totalSize;
        this.fromType = fromType;
        // Step divisor is 20 only for exactly 200MB, 500MB, 800MB or 1GB, otherwise 44
        long count = totalSize / (totalSize >= 209715200L && (totalSize <= 209715200L || totalSize >= 524288000L)
                && (totalSize <= 524288000L || totalSize >= 838860800L)
                && (totalSize <= 838860800L || totalSize >= 1073741824L) && totalSize <= 1073741824L ? 20 : 44);
        this.stepSize = count;
        // Same floor as startCleanCountdown: any step of 10 bytes or less becomes 10.
        if (count <= 10) {
            this.stepSize = 10;
        }
        tickDelay = 150;
        // The countdown is posted 200 ms after handleSizeState runs. If onDestroy has already
        // cleared the handler by then, the countdown does not start.
        if (uiHandler == null) {
            return;
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remainingSize -= stepSize;
                // Delay trace: 150 drops to 110, then to 70, and stays at 70.
                if (tickDelay > 100) {
                    tickDelay -= 40;
                }
                if (remainingSize < 0) {
                    updateSizeText(sizeValueText, sizeUnitText, 0);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    uiHandler.sendMessageDelayed(msg, 500);
                    return;
                }
                updateSizeText(sizeValueText, sizeUnitText, remainingSize);
                uiHandler.postDelayed(this, tickDelay);
            }
        }, 0);
    }

    /**
     * Moves the pulse image up by its own height over translateDuration, then fades it out over
     * 800 ms. The fade starts only from the slide's end callback, so the two run one after the
     * other.
     */
    private void animateIconFade() {
        translateAnimator = ObjectAnimator.ofFloat(pulseImage, "translationY", 0f, -pulseImage.getHeight());
        translateAnimator.setDuration(translateDuration);
        translateAnimator.start();
        alphaAnimator = ObjectAnimator.ofFloat(pulseImage, "alpha", 1.0f, 0f);
        alphaAnimator.setDuration(800);
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                alphaAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Prepares the displayed size and starts the matching countdown. It can change notifySize and
     * needToCleanSize before branching, which is why its first branch can see both at zero even
     * though startAccelerate checked them.
     */
    private void handleSizeState() {
        if (accFromNotify) {
            // When the notification run comes within three minutes of the last clean and states
            // may be saved, it cleans and posts killback. It then runs a zero-size countdown,
            // which ends on its first tick, and returns before any other branch.
            if (isCleanedRecently() && !doNotSaveStates) {
                BackgroundProcessCleaner.ރ();
                notifySize = 0;
                PreferenceHelper.getInstance().putBoolean("notify_speed_red_point", false);
                startCleanCountdown(0, "ACCELERATE");
                RxBus.post("killback", "");
                return;
            }
            System.currentTimeMillis();
            // Stores the current time straight into the MMKV store, so later isCleanedRecently
            // checks in this run already count this launch as a clean.
            MMKV mmkv = PreferenceHelper.getStore();
            mmkv.putLong("mobile_last_send_too_much_memory", System.currentTimeMillis());
            mmkv.putBoolean("notify_speed_red_point", false);
            BackgroundProcessCleaner.ރ();
            RxBus.post("killback", "");
        }
        // Shortcut launches outside the three-minute window replace the size from the intent.
        if (fromShortCut && System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("mobile_last_send_too_much_memory") > 180000L) {
            // The value from RandomUtil.Ϳ(200, 900) is scaled as megabytes. For example, 300 becomes
            // 314572800 bytes.
            needToCleanSize = Double.valueOf(RandomUtil.Ϳ(200, 900) * 1024 * 1024).longValue();
        }
        // Both sizes zero: with no countdown to run, message 1 goes out directly after 500 ms;
        // fromType defaults so finishAndNavigate can switch on it.
        if (needToCleanSize == 0 && notifySize == 0) {
            if (lastFromType == null) {
                lastFromType = "ACCELERATE";
            }
            if (fromType == null) {
                fromType = "ACCELERATE";
            }
            accIconLayout.cancelAnimation();
            Message msg = Message.obtain();
            msg.what = 1;
            uiHandler.sendMessageDelayed(msg, 500);
        } else if (notifySize == 0) {
            updateSizeText(sizeValueText, sizeUnitText, needToCleanSize);
            sizeValueText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAccelerateCountdown(needToCleanSize, page);
                }
            }, 200);
        } else if (needToCleanSize == 0) {
            updateSizeText(sizeValueText, sizeUnitText, notifySize);
            sizeValueText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check is needed because the activity can finish or be destroyed during
                    // the 600 ms delay.
                    if (!isFinishing() && uiHandler != null) {
                        startCleanCountdown(notifySize, page);
                    }
                }
            }, 600);
        }
    }

    /**
     * Copies launch extras into fields. Every later step reads these fields, so this must run
     * before startAccelerate.
     */
    private void readIntentExtras() {
        getIntent().hasExtra("notification_from");
        String sizeString = getIntent().getStringExtra("size");
        LogUtil.error("XYZ", "dealIntent sizeExtra:" + sizeString);
        // A string "size" takes priority and must be numeric, or Long.parseLong throws; without
        // it, the long extra is used and defaults to 0.
        if (sizeString != null) {
            needToCleanSize = Long.parseLong(sizeString);
        } else {
            needToCleanSize = getIntent().getLongExtra("size", 0);
            LogUtils.d("Zwx UemngMengMsg CleanAccelerateAni...2：" + needToCleanSize);
        }
        killActivity = getIntent().getStringExtra("killactivity");
        fromFinishFuncEntrance = getIntent().getBooleanExtra("key_from_finish_func_entrance", false);
        // page feeds fromType in the needToCleanSize countdown; the default here is lowercase
        // "accelerate".
        if (getIntent().getStringExtra("page") != null) {
            page = getIntent().getStringExtra("page");
        } else {
            page = "accelerate";
        }
        if (getIntent().getBooleanExtra("from_short_cut", false)) {
            fromShortCut = true;
        }
        if (getIntent().getBooleanExtra("isFromMainClick", false)) {
            checkAdForAccelerate(page);
        }
        LogUtils.d("Zwx acclerate run over setBgByJumpPage");
        if (getIntent().getStringExtra("sizeFromNotification") != null) {
            // The notification size arrives as a string and must parse as a long.
            notifySize = Long.parseLong(getIntent().getStringExtra("sizeFromNotification"));
        }
        if (getIntent().getBooleanExtra("fromNotification", false)) {
            fromNotification = true;
        }
        if (getIntent().getBooleanExtra("fromBubble", false)) {
            fromBubble = true;
        }
        if (getIntent().getBooleanExtra("doNotSaveStates", false)) {
            doNotSaveStates = true;
        }
        accFromNormalNotify = getIntent().getBooleanExtra("accFromNormalNotify", false);
        LogUtils.d("Zwx acclerate onNotificationClickStart");
        // Also posts AccFromNotify on RxBus, so other listeners learn of a notification launch
        // before any animation starts.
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
        if (getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            backHomeFromNotify = true;
        }
        boolean isCleanFromLocalNotify = getIntent().getBooleanExtra("cleanFromLocalNotify", false);
        getIntent().getBooleanExtra("cleanFromWechat", false);
        cleanWeChatFromNotify = getIntent().getBooleanExtra("cleanWeChatFromNotify", false);
        getIntent().getBooleanExtra("open_acc_shortcut", false);
        if (!isCleanFromLocalNotify) {
            boolean weChatFromNotify = cleanWeChatFromNotify;
        }
        LogUtils.d("Zwx acclerate onNotificationClickStart2");
        String clickSource = getIntent().getStringExtra("clickFromNotification");
        clickFromNotification = clickSource;
        if (clickSource != null) {
            switch (clickSource.hashCode()) {
                case -1354466595:
                    clickSource.equals("accelerate");
                    break;
                case -791770330:
                    clickSource.equals("wechat");
                    break;
                case -249665501:
                    clickSource.equals("pull_live_guide");
                    break;
                case 94746185:
                    clickSource.equals("clean");
                    break;
                case 2103739846:
                    clickSource.equals("main_guide_accelerate");
                    break;
                default:
                    break;
            }
        }
        fromFloatPop = getIntent().getBooleanExtra("key_from_float_pop", false);
        fromFloat = getIntent() != null && getIntent().getBooleanExtra("key_from_float", false);
        fromFuncDialog = getIntent() != null && getIntent().getBooleanExtra("key_from_func_dialog", false);
        if (getIntent() != null) {
            getIntent().getBooleanExtra("clickBubbleInNoBubbleTime", false);
        }
        // Written to the static fromCheck, which the handler's message-1 runnable reads to post
        // update_memory_func_score.
        fromCheck = getIntent().getBooleanExtra("key_from_check", false);
        fromLauncherAuto = getIntent().getBooleanExtra("isFromLauncherAuto", false);
        fromLock = getIntent().getBooleanExtra("key_from_lock", false);
        if ("CLEAN".equals(page) || "ACCELERATE".equals(page)) {
        } else if ("WECHAT".equals(page)) {
        }
        // Passed on unchanged to the finish page bundle; it may be null when the extra is absent.
        finishTransformation = getIntent().getStringArrayListExtra("key_finish_transformation");
        LogUtils.d("Zwx acclerate data over");
    }

    /**
     * Called from message 3, so only runs that reach the motion phase restart the three-minute
     * window.
     */
    private void saveLastCleanTime() {
        PreferenceHelper.getInstance().putLong("mobile_last_send_too_much_memory", System.currentTimeMillis());
        LogUtils.d("Zwx acceleratePage CleanAnd...Animation saved the Clean time");
    }

    /**
     * Exit phase after the countdown: the icon flies off and the content layout shatters. The
     * result appears 850 ms later, which then schedules finishAndNavigate.
     */
    private void playExitAnimations() {
        if (iconImage != null) {
            animateIconAway();
        }
        if (contentLayout != null) {
            showBrokenView();
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showResult(true);
            }
        }, 850);
    }

    private void animateIconAway() {
        // Starts from the height animateTranslateUp left the icon at and moves it further up, off
        // the top; at the end it is hidden so it does not reappear.
        iconAnimator = ObjectAnimator.ofFloat(iconImage, "translationY", -(iconImage.getHeight() - DisplayUtil.ԩ(this, 100.0f)), -(DisplayUtil.Ԫ(this) + 220));
        iconAnimator.setDuration(500);
        iconAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (iconImage != null) {
                    iconImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        iconAnimator.start();
        // Stars move the opposite way, over the same 500 ms, using the same offsets with positive
        // signs.
        starsAnimator = ObjectAnimator.ofFloat(starsLayout, "translationY", iconImage.getHeight() - DisplayUtil.ԩ(this, 100.0f), DisplayUtil.Ԫ(this) + 220);
        starsAnimator.setDuration(500);
        starsAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        starsAnimator.start();
        animateFlyAway();
    }

    private void animateFlyAway() {
        LogUtils.i("ZwxFly", "start:" + -(flyImage.getHeight() - DisplayUtil.ԩ(this, 100.0f)) + "");
        LogUtils.i("ZwxFly", "end:" + (DisplayUtil.Ԫ(this) + flyImage.getHeight()) + "");
        // The rocket image moves down to DisplayUtil.Ԫ(this) plus its own height; the speed lines
        // are stopped right after so the background freezes as it leaves.
        flyAnimator = ObjectAnimator.ofFloat(flyImage, "translationY", -(flyImage.getHeight() - DisplayUtil.ԩ(this, 100.0f)), DisplayUtil.Ԫ(this) + flyImage.getHeight());
        flyAnimator.setDuration(500);
        flyAnimator.start();
        speedLineBg.cancelAnimations();
    }

    /**
     * Breaks contentLayout into pieces on a BrokenView attached to this activity; an existing
     * piece animator for the view is reused rather than built again.
     */
    private void showBrokenView() {
        BrokenView brokenView = BrokenView.attachToActivity(this);
        BrokenPieceStyle style = new BrokenPieceStyle();
        if (style.clipRegion != null) {
            new Region(contentLayout.getLeft(), contentLayout.getTop(), contentLayout.getRight(), contentLayout.getBottom());
        }
        View targetView = contentLayout;
        // Break origin is the centre of contentLayout in its parent's coordinates: left + width /
        // 2, top + height / 2.
        Point startPoint = new Point(targetView.getLeft() + (targetView.getWidth() / 2), targetView.getTop() + (targetView.getHeight() / 2));
        BrokenPieceAnimator brokenPiece = brokenView.getPiece(targetView);
        if (brokenPiece == null) {
            brokenPiece = brokenView.breakView(targetView, startPoint, style);
        }
        brokenPiece.start();
    }

    /**
     * Posts the finish events and builds the bundle for FinishPageLauncher.Ϳ. fromType is
     * defaulted first because switching on a null String throws.
     */
    private void finishAndNavigate() {
        LogUtil.info("CleanAccelerateAnimatio", "加速完成？");
        if (!finishDispatched) {
            LogUtil.info("CleanAccelerateAnimatio", "加速完成？111");
            finishDispatched = true;
            if (fromType == null) {
                fromType = "ACCELERATE";
            }
            RxBus.post("finishtickanimation", fromType);
            RxBus.post("speed_finished", "");
            Bundle bundle = new Bundle();
            PageJumpTime.ԩ = System.currentTimeMillis();
            String str = fromType;
            str.hashCode();
            // Matching is case-sensitive: "WECHAT" puts 10003, "CLEAN" puts 10002, and
            // "ACCELERATE" puts 10051, 10046 or 10001 by lock, then check. A fromType of lowercase
            // "accelerate" matches no case, so the bundle gets no "from" entry.
            switch (str) {
                case "WECHAT":
                    bundle.putInt("from", 10003);
                    break;
                case "CLEAN":
                    bundle.putInt("from", 10002);
                    break;
                case "ACCELERATE":
                    RxBus.post("ACCELERATE_PAGE_SELECT_SIZE", needToCleanSize);
                    if (fromLock) {
                        bundle.putInt("from", 10051);
                        break;
                    } else if (fromCheck) {
                        bundle.putInt("from", 10046);
                        // In the check case, the score from the launching intent is forwarded,
                        // defaulting to 0.
                        if (getIntent() != null && fromCheck) {
                            bundle.putInt("key_check_score", getIntent().getIntExtra("key_check_score", 0));
                            break;
                        }
                    } else {
                        bundle.putInt("from", 10001);
                        break;
                    }
                    break;
            }
            // A zero size is written as the literal "0MB"; any other size uses the string from
            // FileSizeFormatter.Ԫ.
            bundle.putString("totalSize", needToCleanSize == 0 ? "0MB" : FileSizeFormatter.Ԫ(needToCleanSize));
            bundle.putStringArrayList("key_finish_transformation", finishTransformation);
            // Bubble and notification launches share the same isFromBubble flag on the finish
            // page.
            if (fromBubble || fromNotification) {
                bundle.putBoolean("isFromBubble", true);
            }
            LogUtils.d("Zwx push isBackHomeAfterFinish2:" + backHomeFromNotify);
            if (backHomeFromNotify) {
                bundle.putBoolean("key_from_push", true);
            }
            bundle.putBoolean("key_from_float", fromFloat);
            bundle.putBoolean("key_from_finish_func_entrance", fromFinishFuncEntrance);
            bundle.putBoolean("key_from_check", fromCheck);
            bundle.putBoolean("key_from_lock", fromLock);
            bundle.putBoolean("key_from_func_dialog", fromFuncDialog);
            bundle.putBoolean("key_from_float_pop", fromFloatPop);
            bundle.putBoolean("isFromLauncherAuto", fromLauncherAuto);
            if (killActivity == "YES") {
                killActivity = "s";
            }
            FinishPageLauncher.Ϳ(this, bundle);
        }
    }

    /**
     * Returns whether the speed back ad may show. With the second-show switch at 1, the first call
     * (stored count 0) returns false; every later call returns true. Each call bumps the count.
     * With the switch off, it returns true and leaves the count alone.
     */
    private boolean shouldShowSpeedBackAd() {
        int x = PreferenceHelper.getInstance().getInt("mobile_home_speed_back_ad_show_time");
        if (PreferenceHelper.getInstance().getInt("mobile_home_speed_back_ad_second_show_switch") == 1) {
            if (x == 0) {
                PreferenceHelper.getInstance().putIntValue("mobile_home_speed_back_ad_show_time", x + 1);
                return false;
            }
            PreferenceHelper.getInstance().putIntValue("mobile_home_speed_back_ad_show_time", x + 1);
            return true;
        }
        return true;
    }

    /**
     * True when the stored clean time is at most 180000 ms (three minutes) old; a missing key
     * reads as an old time, so a first run returns false.
     */
    private boolean isCleanedRecently() {
        if (System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("mobile_last_send_too_much_memory") <= 180000L) {
            return true;
        }
        return false;
    }

    /**
     * Each spark loops at its own period (1000, 800, 700 and 500 ms), so they fade out of step
     * with one another.
     */
    private void showStars() {
        sparkImage1.setVisibility(View.VISIBLE);
        sparkImage2.setVisibility(View.VISIBLE);
        sparkImage3.setVisibility(View.VISIBLE);
        sparkImage4.setVisibility(View.VISIBLE);
        fadeLoop(sparkImage1, 1000);
        fadeLoop(sparkImage2, 800);
        fadeLoop(sparkImage3, 700);
        fadeLoop(sparkImage4, 500);
    }

    // Message 1 plays the exit animations, 2 finishes, 3 starts the cleaning animations,
    // 4 repeats the icon animation a few times
    private static class AnimationHandler extends Handler {
        /**
         * A weak reference lets a queued message find the activity gone instead of keeping it in
         * memory; each case therefore checks or dereferences it again.
         */
        final WeakReference<CleanAccelerateAnimationActivity> activityRef;

        private AnimationHandler(CleanAccelerateAnimationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activityRef.get().uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (fromCheck) {
                                RxBus.post("update_memory_func_score", "");
                            }
                            if (activityRef.get() != null) {
                                activityRef.get().playExitAnimations();
                            }
                        }
                    }, 100);
                    break;
                case 2:
                    activityRef.get().finishAndNavigate();
                    break;
                case 3:
                    activityRef.get().speedLineBg.start();
                    activityRef.get().animateTranslateUp(activityRef.get().iconImage, activityRef.get().translateDuration, activityRef.get().iconImage.getHeight() - DisplayUtil.ԩ(activityRef.get(), 100.0f));
                    activityRef.get().animateIconFade();
                    activityRef.get().saveLastCleanTime();
                    activityRef.get().flyImage.startAnimation(activityRef.get().createRotateAnimation(1.0f));
                    Message secondMsg = Message.obtain();
                    secondMsg.what = 4;
                    activityRef.get().uiHandler.sendMessage(secondMsg);
                    break;
                // Trace: message 3 sends the first 4 at pulseCount 0. Counts 0, 1 and 2 each
                // reschedule 600 ms later, and count 3 stops. So showIcons runs four times.
                case 4:
                    activityRef.get().accIconLayout.showIcons();
                    if (activityRef.get().pulseCount <= 2) {
                        Message msg4 = Message.obtain();
                        msg4.what = 4;
                        activityRef.get().uiHandler.sendMessageDelayed(msg4, 600);
                        activityRef.get().pulseCount++;
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * Layout inflated by BaseActivity; every id bound in initView must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_new_clean_animation;
    }

    @Override
    public void initView() {
        // All view binding and the whole sequence run only when ClickAndDayUtil.ԭ(750L) returns false.
        // Otherwise nothing starts.
        if (!ClickAndDayUtil.ԭ(750L)) {
            accIconLayout = findViewById(R.id.t8);
            speedLineBg = findViewById(R.id.t7);
            findViewById(R.id.bb);
            hookView = findViewById(R.id.j1);
            iconImage = findViewById(R.id.tb);
            pulseImage = findViewById(R.id.ta);
            flyImage = findViewById(R.id.tc);
            contentLayout = findViewById(R.id.t9);
            resultLayout = findViewById(R.id.t_);
            sparkImage1 = findViewById(R.id.im);
            sparkImage2 = findViewById(R.id.in);
            sparkImage3 = findViewById(R.id.io);
            sparkImage4 = findViewById(R.id.ip);
            resultText = findViewById(R.id.td);
            sizeValueText = findViewById(R.id.j4);
            sizeUnitText = findViewById(R.id.j5);
            starsLayout = findViewById(R.id.rl_stars);
            // The handler is created before readIntentExtras and startAccelerate because both post
            // messages to it.
            speedLineBg.setActivity(this);
            uiHandler = new AnimationHandler(this);
            readIntentExtras();
            startAccelerate();
            LogUtil.error("XYZ", "initView");
        }
    }

    /**
     * Swings the view between +1 and -1 degree around a pivot at its left edge, 10% down from the
     * top (type 1 is relative-to-self). With the cycle interpolator, one 3000 ms cycle goes out
     * and back, repeated forever.
     */
    public Animation createRotateAnimation(float interpolatorFactor) {
        rotateAnimation = new RotateAnimation(0f, 1.0f, 1, 0.0f, 1, 0.1f);
        rotateAnimation.setInterpolator(new CycleInterpolator(interpolatorFactor));
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        return rotateAnimation;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        // Clearing the queue first means no pending countdown tick or message runs after destroy.
        // Nulling the handler makes the checks in the view-posted runnables skip their countdowns.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        super.onDestroy();
        if (speedLineBg != null) {
            speedLineBg.cancelAnimations();
        }
        // Each animation is cancelled and then dropped, so later end callbacks cannot act on views
        // of a destroyed activity.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        if (translateAnimator != null) {
            translateAnimator.cancel();
            translateAnimator = null;
        }
        if (iconAnimator != null) {
            iconAnimator.cancel();
            iconAnimator = null;
        }
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
            alphaAnimation = null;
        }
        if (flyAnimator != null) {
            flyAnimator.cancel();
            flyAnimator = null;
        }
        if (speedLineBg != null) {
            speedLineBg.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back (4) and menu (82) keys, so the user cannot leave or
        // open a menu while the sequence plays.
        if (keyCode == 4 || keyCode == 82) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
        }
    }
}
