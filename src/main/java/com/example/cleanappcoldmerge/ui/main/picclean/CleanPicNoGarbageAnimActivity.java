/*
 * Plays a timed "no pictures to clean" animation and then hands off to the finish page. initViews
 * starts four looping fades and a ripple and queues message 25 for three seconds later. When
 * message 25 arrives, dispatchHandlerMessage calls FinishPageLauncher, stores the current time as
 * a preference, and cancels every fade collected in animations. isPaused and animationDone are
 * shared between the lifecycle callbacks and message 25, so message 33 is sent whether the pause
 * comes before or after the animation ends.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.FinishPageLauncher;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.ui.main.picclean.view.CleanCircleRippleView;
import com.qingli.ds.clear.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片清理--无图片的动画
 */
public class CleanPicNoGarbageAnimActivity extends BaseActivity {
    /**
     * Created in initViews, so it must not be touched before then; both onPause and finish
     * dereference it.
     */
    CleanPicNoGarbageAnimActivity.WeakActivityHandler handler;
    private TextView titleText;
    private TextView subtitleText;
    ImageView picImage1;
    ImageView picImage2;
    ImageView picImage3;
    ImageView picImage4;
    private ImageView doneImage;
    CleanCircleRippleView rippleView;

    /**
     * Every fade started by startFlashAnimation is added here so message 25 and onDestroy can
     * cancel them all.
     */
    Set<Animation> animations = new HashSet<>();
    /**
     * Set by onPause and cleared by onResume; message 25 reads it to decide whether to send 33
     * right away.
     */
    private volatile boolean isPaused = false;
    private volatile boolean animationDone = false;

    /**
     * 闪烁动画
     *
     * @param view 闪烁imageview的控件
     */
    private AlphaAnimation startFlashAnimation(View view, long durationMillis) {
        // Stays null if creating the animation throws; the outer catch then returns null.
        AlphaAnimation alphaAnimation = null;
        try {
            view.setVisibility(View.VISIBLE);
            // Fades from fully transparent to opaque. With RESTART and INFINITE repeat, each cycle
            // jumps back to transparent, which gives the blink.
            alphaAnimation = new AlphaAnimation(0, 1);
            try {
                alphaAnimation.setDuration(durationMillis);
                alphaAnimation.setRepeatMode(Animation.RESTART);
                alphaAnimation.setRepeatCount(Animation.INFINITE);
                animations.add(alphaAnimation);
                view.startAnimation(alphaAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alphaAnimation;
    }

    /**
     * Passes this activity to FinishPageLauncher.Ϳ; message 25 calls it after the three-second
     * delay.
     */
    private void openResultPage() {
        FinishPageLauncher.Ϳ(this);
    }

    private void dispatchHandlerMessage(Message message) {
        switch (message.what) {
            case 33:
                LogUtils.i("picclean", "CleanNoGarbageAnimActivity---doHandlerMsg----127--   = ");
                break;
            case 34:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case 25:
                LogUtils.i("picclean", "CleanNoGarbageAnimActivity  --- 100");

                // Set before the pause check so a later onPause sees it and sends 33 itself.
                animationDone = true;
                if (isPaused) {
                    handler.sendEmptyMessage(33);
                }


                LogUtils.i("picclean", "CleanNoGarbageAnimActivity  --- 105");
                LogUtils.i("picclean", "CleanNoGarbageAnimActivity  --- isPaused =    " + isPaused);
                // Runs whether or not the activity is paused.
                openResultPage();
                PreferenceHelper.getInstance().putLong("mobile_home_pic_clean_data_time", System.currentTimeMillis());

                if (rippleView != null) {
                    rippleView.resetRipple();
                }
                // Cancels the infinite fades, which would otherwise keep repeating.
                if (animations != null) {
                    for (Animation anim : animations) {
                        LogUtils.i("picclean", "CleanNoGarbageAnimActivity---doHandlerMsg----121-- cancel  = " + anim);
                        anim.cancel();
                    }
                }
                // Sets each image's drawable alpha to 255 (fully opaque) after the fades stop.
                if (picImage1 != null) {
                    picImage1.setImageAlpha(255);
                }
                if (picImage2 != null) {
                    picImage2.setImageAlpha(255);
                }
                if (picImage3 != null) {
                    picImage3.setImageAlpha(255);
                }
                if (picImage4 != null) {
                    picImage4.setImageAlpha(255);
                }

                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Drops pending messages, such as a still-queued 25, so they are not handled after finish.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the infinite fades and the ripple when the screen goes away, including when
        // message 25 never ran.
        if (animations != null) {
            for (Animation anim : animations) {
                anim.cancel();
            }
        }

        if (rippleView != null) {
            rippleView.stopAnimation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the key, so back does not close the screen during the
            // animation.
            case KeyEvent.KEYCODE_BACK:
                //屏蔽返回键
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // Covers the case where message 25 already ran before this pause.
        if (animationDone) {
            handler.sendEmptyMessage(33);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void initViews() {

        // The no-argument Handler constructor uses the current thread's looper, so messages are
        // handled on the thread that runs initViews.
        handler = new WeakActivityHandler(this);

        // This single delayed message ends the animation. Nothing else in the code sends 25, so
        // the finish page opens 3000 ms after initViews.
        handler.sendEmptyMessageDelayed(25, 3000);
        titleText = (TextView) findViewById(R.id.fi);
        subtitleText = (TextView) findViewById(R.id.to);
        ImmersiveStatusBar barConfig = ImmersiveStatusBar.ࢢ(this);
        barConfig.ࡨ(R.id.jo);
        barConfig.ࡤ(R.color.gg);
        barConfig.ࡧ(true, 0.2f);
        barConfig.ސ();

        RelativeLayout nogarbageup = (RelativeLayout) findViewById(R.id.fh);
        doneImage = (ImageView) findViewById(R.id.tm);
        doneImage.setVisibility( View.VISIBLE);
        titleText.setTextColor(ContextCompat.getColor(this, R.color.gk));

        picImage1 = (ImageView) findViewById(R.id.im);
        picImage2 = (ImageView) findViewById(R.id.in);
        picImage3 = (ImageView) findViewById(R.id.io);
        picImage4 = (ImageView) findViewById(R.id.tn);
        //设置4个图标闪动
        startFlashAnimation(picImage1, 600);
        startFlashAnimation(picImage2, 700);
        startFlashAnimation(picImage3, 800);
        startFlashAnimation(picImage4, 900);
        rippleView = (CleanCircleRippleView) findViewById(R.id.ij);
        rippleView.setVisibility(View.VISIBLE);
        rippleView.startAnimation();
        // Queued on the decor view, so the text changes run after the current main-thread work,
        // not inside initViews.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                subtitleText.setVisibility(View.VISIBLE);
                titleText.setText(getString(R.string.bg));
                subtitleText.setText(getString(R.string.ba));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_garbage_anim_activity;
    }

    @Override
    public void initEvents() {

    }

    /**
     * Holds the activity only weakly, so a pending delayed message does not keep a closed activity
     * in memory.
     */
    static class WeakActivityHandler extends Handler {
        WeakReference<CleanPicNoGarbageAnimActivity> activityRef;

        private WeakActivityHandler(CleanPicNoGarbageAnimActivity context) {
            activityRef = new WeakReference<CleanPicNoGarbageAnimActivity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message if the activity has already been collected.
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dispatchHandlerMessage(msg);
            }
        }
    }
}
