/*
 * Runs a timed battery-cooling sequence on one handler, then opens the finish page. onCreate
 * queues two chains: message 1 spawns a snowflake every 100 ms, and message 2, after one second,
 * counts the shown temperature down to the reading. Each later step posts the next, so the order
 * is fixed: 2 leads to 3 (the shake is cleared and the explosion starts), 3 leads to 4 after 1500
 * ms (the text is hidden and the snow fades), and 4 leads to 5 (events are posted and the finish
 * page opens). The handler shares the activity's fields, and onDestroy drops all queued messages.
 */
package com.example.cleanappcoldmerge.ui.main.battery;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.cleaner.PageJumpTime;
import android.support.v4.cleaner.BatteryTempUtil;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.GarbageEvent;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.support.v4.cleaner.RandomUtil;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.example.cleanappcoldmerge.ui.main.battery.view.CleanLikeCircleRippleView;
import com.example.cleanappcoldmerge.ui.main.battery.view.SnowLayout;
import com.example.cleanappcoldmerge.view.accelerate.ChangedExplosionField;
import com.qingli.ds.clear.R;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class BatteryCoolingActivity extends Activity
{
    /**
     * Target the countdown stops at, and the exact value shown when it ends.
     */
    private float batteryTemperature;
    /**
     * Kept so onDestroy can cancel the latest shake built by createShakeAnimation.
     */
    private TranslateAnimation shakeAnimation;
    SnowLayout snowLayout;
    RelativeLayout explosionLayout;
    TextView temperatureText;
    /**
     * Amount subtracted per 100 ms tick: one twenty-second of 20% of the target, so about 22 ticks
     * close the 20% gap.
     */
    private float temperatureStep;
    /**
     * Value currently on screen; starts at 1.2 times the target and falls toward it.
     */
    private float displayedTemperature;
    /**
     * Set from the key_from_check extra; when true, step 5 also posts update_memory_func_score.
     */
    private boolean fromCheck;
    /**
     * Snowflakes spawned so far; step 1 stops rescheduling itself once this reaches 25.
     */
    private int tickCount;

    /**
     * Only logs; no step of the sequence waits on the shake's callbacks.
     */
    class ShakeAnimationListener implements Animation.AnimationListener
    {
        public void onAnimationEnd(Animation animation)
        {
            LogUtils.d("ZwxAnim onAnimationEnd");
        }

        public void onAnimationRepeat(Animation animation)
        {
            LogUtils.d("ZwxAnim onAnimationRepeat");
        }

        public void onAnimationStart(Animation animation)
        {
            LogUtils.d("ZwxAnim onAnimationStart");
        }
    }

    /**
     * startSnowing and updateBatteryTemperature only post delayed messages, so both chains start
     * after onCreate returns; temperatureText must be found first because updateBatteryTemperature
     * writes to it directly.
     */
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cool_battery);
        ImmersiveStatusBar statusBarHelper = ImmersiveStatusBar.ࢢ(this);
        statusBarHelper.ࡧ(true, 0.2f);
        statusBarHelper.ސ();
        ImageView ripple_bg1 = findViewById(R.id.il);
        RelativeLayout rl_result_black_holes = findViewById(R.id.ik);
        snowLayout = (SnowLayout) findViewById(R.id.ke);
        CleanLikeCircleRippleView ripple = (CleanLikeCircleRippleView) findViewById(R.id.ij);
        explosionLayout = (RelativeLayout) findViewById(R.id.kc);
        ImageView fire = (ImageView) findViewById(R.id.im);
        ImageView c_result_heat_1 = (ImageView) findViewById(R.id.in);
        ImageView c_result_heat_2 = (ImageView) findViewById(R.id.io);
        ImageView c_result_heat_3 = (ImageView) findViewById(R.id.ip);
        temperatureText = findViewById(R.id.kd);
        startSnowing();
        updateBatteryTemperature();
        logPageTiming();
    }

    /**
     * Removing all handler messages matters most: otherwise a queued step could still open the
     * finish page after the activity is destroyed.
     */
    protected void onDestroy()
    {
        super.onDestroy();
        SnowLayout snowLayout2 = snowLayout;
        if (snowLayout2 != null) {
            snowLayout2.cancelAnimation();
        }
        TranslateAnimation translateAnimation = shakeAnimation;
        if (translateAnimation != null) {
            translateAnimation.cancel();
            shakeAnimation = null;
        }
        Handler handler2 = handler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Back and menu are consumed, so the user cannot leave mid-sequence; other keys get the
     * default handling.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return i == KeyEvent.KEYCODE_MENU || super.onKeyDown(i, keyEvent);
    }

    protected void onPause()
    {
        super.onPause();
        isFinishing();
    }

    /**
     * The "#.0" pattern keeps exactly one decimal digit, e.g. 41.6818 becomes "41.7"; the
     * separator follows the default locale.
     */
    private String formatTemperature(float f) {
        return new DecimalFormat("#.0").format((double) f).toString();
    }

    /**
     * Only key_from_check is kept, in fromCheck.
     */
    private void logPageTiming() {
        fromCheck = getIntent().getBooleanExtra("key_from_check", false);
        getIntent().getBooleanExtra("key_from_func_dialog", false);
        getIntent().getBooleanExtra("backHomeFromNotify", false);
        // Logs the milliseconds since PageJumpTime.ԫ, then stores the current time in PageJumpTime.Ԭ.
        LogUtils.d("performance--\u4ece\u7535\u6c60\u7ba1\u7406\u9875\u9762\u8df3\u8f6c\u81f3\u7535\u6c60\u964d\u6e29\u9875\u9762\u65f6\u95f4-->" + (System.currentTimeMillis() - PageJumpTime.ԫ));
        PageJumpTime.Ԭ = System.currentTimeMillis();
        System.currentTimeMillis();
    }

    /**
     * Step 4 is queued only here, 1500 ms after the explosion starts.
     */
    private void startExplosion(RelativeLayout relativeLayout) {
        ChangedExplosionField.getInstance(this).explode(relativeLayout);
        Message obtain = Message.obtain();
        obtain.what = 4;
        handler.sendMessageDelayed(obtain, 1500);
    }

    // 1: spawn snow, 2: count the temperature down, 3: explode, 4: fade the snow, 5: finish
    public class BatteryHandler extends Handler
    {
        /**
         * Step 1 runs its own 100 ms loop alongside the 2 to 5 chain, which each case advances by
         * posting the next number.
         */
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    // Runs 25 times, once at 300 ms and then every 100 ms; after that the loop
                    // ends without posting anything.
                    if (tickCount < 25) {
                        SnowLayout snowLayout = BatteryCoolingActivity.this.snowLayout;
                        if (snowLayout != null) {
                            snowLayout.getInitView();
                        }
                        tickCount++;
                        Message obtain = Message.obtain();
                        obtain.what = 1;
                        handler.sendMessageDelayed(obtain, 100);
                        return;
                    }
                    return;
                case 2:
                    // Example: a target of 35 starts the display near 42 and subtracts about 0.318
                    // per tick, so roughly 22 ticks (about 2.2 s) reach it.
                    displayedTemperature -= temperatureStep;
                    // When the new value is no longer above the target, the exact target is shown
                    // instead, so float drift never leaves a value below it on screen.
                    if (displayedTemperature > batteryTemperature) {
                        TextView textView = temperatureText;
                        if (textView != null) {
                            textView.setText(formatTemperature(displayedTemperature) + "℃");
                        }
                        Message obtain2 = Message.obtain();
                        obtain2.what = 2;
                        handler.sendMessageDelayed(obtain2, 100);
                        return;
                    }
                    TextView textView2 = temperatureText;
                    if (textView2 != null) {
                        // Plain float concatenation, e.g. "35.0℃", not formatTemperature.
                        textView2.setText(batteryTemperature + "℃");
                        temperatureText.startAnimation(createShakeAnimation(5));
                    }
                    Message obtain3 = Message.obtain();
                    obtain3.what = 3;
                    // 800 ms outlasts the 600 ms shake, so the shake has finished when step 3
                    // clears it.
                    handler.sendMessageDelayed(obtain3, 800);
                    return;
                case 3:
                    TextView textView3 = temperatureText;
                    if (textView3 != null) {
                        textView3.clearAnimation();
                    }
                    RelativeLayout relativeLayout = explosionLayout;
                    if (relativeLayout != null) {
                        // If explosionLayout is null the chain ends here and steps 4 and 5 never
                        // run.
                        startExplosion(relativeLayout);
                        return;
                    }
                    return;
                case 4:
                    TextView textView4 = temperatureText;
                    if (textView4 != null) {
                        textView4.setVisibility(View.GONE);
                    }
                    SnowLayout snowLayout2 = snowLayout;
                    if (snowLayout2 != null) {
                        snowLayout2.fadeOutFlakes();
                    }
                    snowLayout.fadeOutFlakes();
                    Message obtain4 = Message.obtain();
                    obtain4.what = 5;
                    // Sent without delay, so the finish page opens while the 1800 ms snow fades
                    // are still running.
                    handler.sendMessage(obtain4);
                    return;
                case 5:
                    RxBus.post("backFromBatteryCooling", "");
                    RxBus.post("refresh_score_badge", "");
                    if (fromCheck) {
                        RxBus.post("update_memory_func_score", "");
                    }
                    finishCooling();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread building the activity, the main
     * thread.
     */
    public Handler handler = new BatteryCoolingActivity.BatteryHandler();

    private void finishCooling() {
        openFinishPage();
    }

    /**
     * Posts a GarbageEvent on the default EventBus before starting FinishActivity with the
     * page_from_battery_cool source.
     */
    private void openFinishPage() {
        EventBus.getDefault().post(new GarbageEvent(7, 0L));
        FinishActivity.startFinish(this, "page_from_battery_cool", true);
    }

    /**
     * BatteryTempUtil.Ԩ is called separately for the log, each range test and the stored value, so
     * these can come from different readings.
     */
    private void updateBatteryTemperature() {
        LogUtils.i("ZwxSnows", "batteryTemp---:" + BatteryTempUtil.Ԩ(this));
        // Readings at or below 20 or at or above 50 are replaced by the value of RandomUtil.Ϳ(32, 40).
        if (BatteryTempUtil.Ԩ(this) <= 20 || BatteryTempUtil.Ԩ(this) >= 50) {
            batteryTemperature = (float) RandomUtil.Ϳ(32, 40);
        } else {
            batteryTemperature = (float) BatteryTempUtil.Ԩ(this);
        }
        // Example: a target of 35 starts the display at about 42; the step set below is sized so
        // that 22 steps remove this 20%.
        displayedTemperature = (float) (batteryTemperature * 1.2);
        LogUtils.i("ZwxSnows", "after battery_temp:" + batteryTemperature);
        // Written before any tick, so the first value appears in plain float form rather than
        // through formatTemperature.
        temperatureText.setText(displayedTemperature + "℃");
        temperatureStep = (float) (batteryTemperature * 0.2 / 22.0);
        Message obtain = Message.obtain();
        obtain.what = 2;
        handler.sendMessageDelayed(obtain, 1000);
    }

    /**
     * Only the first snow tick is posted here; step 1 reschedules the rest.
     */
    private void startSnowing() {
        Message obtain = Message.obtain();
        obtain.what = 1;
        handler.sendMessageDelayed(obtain, 300);
    }

    /**
     * Moves the view between 0 and 10 px horizontally and between -1 and 2 px vertically, and
     * CycleInterpolator(i) repeats that i times within the 600 ms, so 5 gives five swings.
     */
    public Animation createShakeAnimation(int i) {
        shakeAnimation = new TranslateAnimation(0.0f, 10.0f, -1.0f, 2.0f);
        shakeAnimation.setInterpolator(new CycleInterpolator((float) i));
        shakeAnimation.setDuration(600);
        shakeAnimation.setAnimationListener(new ShakeAnimationListener());
        return shakeAnimation;
    }
}
