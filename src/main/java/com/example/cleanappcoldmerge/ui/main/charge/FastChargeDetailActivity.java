/*
 * Shows a battery charging screen that switches between a draining state, a normal charging state
 * and a boosted "极致快充" state, drawn with two progress bars, a charging view, a background light
 * and a toggle bar. initChargeData reads the battery level and stored speed figures, then updateUI
 * picks a state from BatteryUtil.isCharging, the power-connected flag and the percentage. A
 * broadcast receiver re-runs updateUI 500 ms after power is connected or disconnected, and
 * refreshes the percentage on battery changes. The boost choice is stored under
 * "hasOpenSpeedCharge" and flipped by openSpeedCharge or closeSpeedCharge when the toggle bar is
 * tapped. Progress loops run on TaskExecutor threads that sleep between steps and post each step
 * back with runOnUiThread; each loop's last step starts the next, so the bars cycle until the
 * activity finishes or power is disconnected.
 */
package com.example.cleanappcoldmerge.ui.main.charge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.BatteryUtil;
import android.support.v4.cleaner.ClickUtils;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.SpHelper;
import android.support.v4.cleaner.SpanUtil;
import android.support.v4.cleaner.TaskExecutor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.common.baseapp.ActivityStack;
import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;
import com.example.cleanappcoldmerge.ui.main.charge.view.FastChargeBgLight;
import com.example.cleanappcoldmerge.ui.main.charge.view.FastChargingView;
import com.example.cleanappcoldmerge.view.ShimmerLayout;
import com.qingli.ds.clear.R;

public class FastChargeDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView intro_tv;
    private TextView chatging_state;
    private TextView time_hit;
    private RelativeLayout relativeLayout;
    private FastChargeBgLight bgLight;
    private TextView tv_battery;
    private TextView rightBarTitle;
    private TextView rightBarDate;
    private TextView rightBarTime;
    private ProgressBar normal_charging_progress;
    private ProgressBar fast_charging_progress;
    private TextView stateText, intro_content;
    private ImageView wireless_charge;
    private ImageView fast_charge;
    private ImageView efficiency_charge;
    private TextView intro_label1;
    private TextView intro_label2;
    private TextView intro_label3;
    private ProgressBar pb_open_close;
    private TextView state_introduce;


    /**
     * Estimated minutes to full at the normal rate, set by showNormalChargeState and later
     * compared with totalChagerTime to report the minutes saved.
     */
    private int totalChaTime;
    private View lightLeft, lightRight;
    private ImageView lightIconLeft, lightIconRight;
    private FastChargingView chargingView;
    private ShimmerLayout shimmerLayout;

    private int batteryPercent;
    /**
     * Estimated minutes to full at the boosted rate, set by showSpeedChargingState; stays 0 until
     * that method runs with the battery below 100.
     */
    private int totalChagerTime =0;
    /**
     * Capacity figure from BatteryUtil.getStartCapacity; subtracted from the current capacity for
     * the charge estimates and divided by gushu for the drain estimate.
     */
    private double startAvailableTime;
    /**
     * Per-minute drain figure; 1.8 is only the fallback, since initChargeData overwrites it from
     * the stored "consumeSpeed" value.
     */
    private float gushu = 1.8f;
    /**
     * Fallback of 53.3; initChargeData overwrites it from the stored "chargeSpeed" value before
     * any estimate uses it.
     */
    private float chageSpeed = 53.3f; //充电速度
    /**
     * Extra boost rate, set to 20% of chageSpeed; with 53.3 it is 10.66, so the boosted estimate
     * divides by 63.96.
     */
    private double chargingA;//单位毫安

    /**
     * Kept in a field so onPause and onDestroy can cancel a toggle animation still running when
     * the screen closes.
     */
    private ValueAnimator animator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fast_charge_detail_layout;
    }

    @Override
    public void onLayoutReady() {

    }

    /**
     * 给文字末尾三个字符着色
     *
     * @param str
     * @param offColor
     * @return
     */
    private static SpannableString styleString(String str, String offColor) {
        SpannableString s = new SpannableString(str);
        ForegroundColorSpan bold = new ForegroundColorSpan(Color.parseColor(offColor));
        // For "每分钟0mA+0mA" the span covers the final "0mA"; the string must have at least three
        // characters, or the computed start is negative and setSpan throws.
        s.setSpan(bold, str.length() - 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    public void init() {
        // findView must come first, because setListener and initChargeData both use the views it
        // assigns.
        findView();

        setListener();
        initChargeData();
    }

    private void findView() {
        intro_tv = findViewById(R.id.navigation_title);
        time_hit = findViewById(R.id.kv);
        relativeLayout = findViewById(R.id.ro);
        bgLight = findViewById(R.id.ku);
        tv_battery = findViewById(R.id.kz);
        rightBarTitle = findViewById(R.id.kx);
        rightBarDate = findViewById(R.id.l0);
        rightBarTime = findViewById(R.id.l1);
        normal_charging_progress = findViewById(R.id.l2);
        fast_charging_progress = findViewById(R.id.l3);
        stateText = findViewById(R.id.l4);
        fast_charge = findViewById(R.id.l5);
        wireless_charge = findViewById(R.id.l6);
        efficiency_charge = findViewById(R.id.l8);
        intro_label1 = findViewById(R.id.l9);
        intro_label2 = findViewById(R.id.lk);
        intro_label3 = findViewById(R.id.ln);
        intro_content = findViewById(R.id.ky);
        pb_open_close = findViewById(R.id.ks);
        state_introduce = findViewById(R.id.lp);
        lightLeft = findViewById(R.id.lq);
        lightIconLeft = findViewById(R.id.lr);
        lightRight = findViewById(R.id.ls);
        lightIconRight = findViewById(R.id.lt);
        chargingView = findViewById(R.id.kt);
        shimmerLayout = findViewById(R.id.fe);
        chatging_state = findViewById(R.id.lo);
    }

    /**
     * 此处通过广播接收 接入电源，拔出电源，电池的变化
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the three actions added in setListener reach this receiver.
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED:
                    LogUtils.d("batteryPercent action changed !");
                    // The level is multiplied by 100 and truncated to an int; only the text and
                    // the battery view are refreshed here, and updateUI is not re-run.
                    batteryPercent = (int) (BatteryUtil.getLevel(AppContext.getContext()) * 100);
                    tv_battery.setText(batteryPercent + "%");
                    // 20 or less shows LOW, 21 to 50 shows MIDDLE, anything above shows NORMAL.
                    if (batteryPercent <= 20) {
                        chargingView.setBatteryStatus(FastChargingView.BatteryLevel.LOW);
                    } else if (batteryPercent <= 50) {
                        chargingView.setBatteryStatus(FastChargingView.BatteryLevel.MIDDLE);
                    } else {
                        chargingView.setBatteryStatus(FastChargingView.BatteryLevel.NORMAL);
                    }

                    break;

                case Intent.ACTION_POWER_CONNECTED:

                    // Setting isPowerChanged makes the delayed updateUI take the charging branch
                    // even if BatteryUtil.isCharging does not yet report charging; updateUI clears
                    // the flag again.
                    isPowerChanged = true;
                    isPowerDisconnect = false;
                    // The 500 ms delay lets the system's charging state settle before the screen
                    // is rebuilt.
                    relativeLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateUI();
                        }
                    }, 500);
                    break;

                case Intent.ACTION_POWER_DISCONNECTED:

                    // isPowerDisconnect makes both progress loops break on their next step; it is
                    // cleared again only by a connect broadcast.
                    isPowerDisconnect = true;
                    // The boost is dropped both in memory and in storage, so a later updateUI
                    // reading the stored value sees it as off.
                    hasOpenSpeedCharge = false;
                    relativeLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateUI();
                        }
                    }, 500);
                    //重置极速充电的状态
                    SpHelper.putBoolean("hasOpenSpeedCharge", false);
                    break;

            }
        }
    };

    @Override
    protected void initSystemBar() {
        super.initSystemBar();
        immerseHelper.setTarget(findViewById(R.id.e6));
        immerseHelper.config(true, 0.2f);
        immerseHelper.apply();
    }

    private void setListener() {
        relativeLayout.setOnClickListener(this);
        pb_open_close.setOnClickListener(this);

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter1.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter1.addAction(Intent.ACTION_BATTERY_CHANGED);

        try {
            // If registration fails the exception is only printed, and the screen keeps working
            // without live battery or power updates.
            registerReceiver(broadcastReceiver, intentFilter1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by ClickUtils.isFastClick(800) are dropped before any state changes, so one
        // quick double tap does not start the toggle twice.
        if (ClickUtils.isFastClick(800)){
            return;
        }
        switch (v.getId()) {
            case R.id.ks:
                //开启/关闭按钮
                userHasClickView = true;
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                //执行选中/取消选中状态
                closeSpeedCharge();
                break;
            case R.id.ro:
                //返回
                finish();
                break;
        }
    }

    //电源拔出旗帜
    private boolean isPowerDisconnect;
    //电源接入旗帜
    private boolean isPowerChanged;

    /**
     * 更新不同状态下的页面UI
     */
    private void updateUI() {
        boolean charging = BatteryUtil.isCharging(this);
        // The charging branch is taken when the system reports charging or when a connect
        // broadcast just arrived.
        if (charging || isPowerChanged) {
            normal_charging_progress.setProgressDrawable(getResources().getDrawable(R.drawable.hs));
            isPowerChanged = false;
            // The boost choice is re-read from storage each time, so it follows what
            // openSpeedCharge, onSpeedChargeClosed or the disconnect broadcast last stored.
            hasOpenSpeedCharge = SpHelper.getBoolean("hasOpenSpeedCharge");
            LogUtils.iTag("jdoe","FastChargeDetailActivity;initData hasOpenSpeedCharge:"+hasOpenSpeedCharge);

            // At 100% no progress loop or light is started; only texts, icons and the bar colour
            // change.
            if (batteryPercent == 100) {//充电完成
                if (hasOpenSpeedCharge) {
                    //加速
                    showSpeedChargingState();
                } else {

                    //常规
                    chargingView.setState("普通充电");
                    rightBarTime.setText("每分钟" + 0 + "mA");
                }
                rightBarDate.setText("已充满,及时拔出充电线");
                updateProgressColor();
            } else {//充电中  未充满
                // Below 100% the charging view, bolts and background light start, then one of the
                // two progress loops; the bolt and light speed is set 700 ms later.
                chargingView.start();
                chargingView.showBolts();
                bgLight.setVisibility(View.VISIBLE);
                scheduleShowBgLight();

                if (hasOpenSpeedCharge) {
                    //加速
                    showSpeedChargingState();
                    startSpeedProgress();

                    fast_charging_progress.setVisibility(View.VISIBLE);
                    normal_charging_progress.setVisibility(View.GONE);

                    bgLight.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startSpeedAnimation();
                        }
                    }, 700);

                } else {
                    //常规
                    startNormalProgress();

                    normal_charging_progress.setVisibility(View.VISIBLE);
                    fast_charging_progress.setVisibility(View.GONE);

                    showNormalChargeState();
                    bgLight.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startNormalAnimation();
                        }
                    }, 700);

                }
            }

            intro_content.setText("充电速度:");
            rightBarTitle.setText("充电时长:");

            // The light icons used by the draining state are hidden while charging.
            lightRight.clearAnimation();
            lightIconLeft.setVisibility(View.GONE);
            lightIconRight.setVisibility(View.GONE);
            lightLeft.setVisibility(View.GONE);
            lightRight.setVisibility(View.GONE);
        } else {

            // 耗电中  非极速充电模式

            time_hit.setVisibility(View.VISIBLE);
            fast_charging_progress.setVisibility(View.GONE);
            normal_charging_progress.setVisibility(View.VISIBLE);
            // The draining state shows the level only as secondary progress on the normal bar.
            normal_charging_progress.setSecondaryProgress(batteryPercent);

            //底部按钮状态变更
            chargingView.setState("电池耗电中");
            //停止滴管动画
            chargingView.cancelAnimations();
            if (!BatteryUtil.isCharging(this) || batteryPercent == 100) {
                updateProgressColor();
            }


            state_introduce.setText("开启极致快充（提升20%充电速度）");
            rightBarTitle.setText("可用时长:");
            // The quotient is truncated to an int and multiplied by 72 before formatting; with
            // startAvailableTime 3600 and gushu 1.8 this gives 2000, then 144000.
            int chargeTimePark = (int) (startAvailableTime/gushu);
            LogUtils.iTag("jdoe","FastChargeDetailActivity;updateUI 可用时长:"+chargeTimePark+"分钟");

            long availableTime = chargeTimePark * 72;
            rightBarDate.setText(ClickUtils.formatTime(availableTime));
            // The same formatted text shown on screen is saved under "batteryAvailableTime".
            SpHelper.putString("batteryAvailableTime",ClickUtils.formatTime(availableTime));
            intro_content.setText("耗电速度:");
            rightBarTime.setText("每分钟" + String.format("%.1f", gushu) + "mA");
            lightRight.clearAnimation();
            lightIconLeft.setVisibility(View.VISIBLE);
            lightIconRight.setVisibility(View.VISIBLE);

            lightLeft.setVisibility(View.VISIBLE);
            lightRight.setVisibility(View.VISIBLE);
            bgLight.setVisibility(View.GONE);

            fast_charge.setImageResource(R.drawable.xiaomili_charge_h1_normal);
            efficiency_charge.setImageResource(R.drawable.xiaomili_charge_h2_normal);
            wireless_charge.setImageResource(R.drawable.xiaomili_charge_h3_normal);
            // Hides the background light only if it is currently shown.
            scheduleHideBgLight();
        }
    }

    private void startNormalProgress() {
        // The loop sleeps between steps, so it runs on a TaskExecutor thread and reaches the views
        // only through runOnUiThread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                animateNormalProgress();
            }
        });
    }

    private void startSpeedProgress() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                animateSpeedProgress();
            }
        });
    }

    private void scheduleShowBgLight() {
        // The isBgShow check keeps repeated calls from stacking show requests, and a full battery
        // never gets the light.
        if (!isBgShow && batteryPercent < 100)
            bgLight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBgLight();
                }
            }, 500);
    }

    private void scheduleHideBgLight() {
        // showBgLight sets isBgShow, so this only queues a hide after a show has run.
        if (isBgShow)
            bgLight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideBgLight();
                }
            }, 500);
    }


    /**
     * 根据不同的电量显示不同的的颜色
     */
    private void updateProgressColor() {
        // Below 20 uses drawable hw, 20 to 49 uses hu, 50 and above uses hs; the level goes in as
        // secondary progress.
        normal_charging_progress.setSecondaryProgress(batteryPercent);
        if (batteryPercent < 20) {
            normal_charging_progress.setProgressDrawable(getResources().getDrawable(R.drawable.hw));
        } else if (batteryPercent > 49) {
            normal_charging_progress.setProgressDrawable(getResources().getDrawable(R.drawable.hs));
        } else {
            normal_charging_progress.setProgressDrawable(getResources().getDrawable(R.drawable.hu));
        }
    }


    private void closeSpeedCharge() {
        boolean charging = BatteryUtil.isCharging(this);//是否正在充电
        // The toggle flips the current state: boosted closes, anything else opens.
        if (hasOpenSpeedCharge) {
            // The close animation runs only while charging and after showSpeedChargingState has
            // put the boosted text in the label.
            if (charging && state_introduce.getText().toString().contains("极致充电中")) {

                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        animateCloseProgress();
                    }
                });
            }
            state_introduce.setText("正在关闭极致快充模式");
            //关闭极速充电的动画效果
            bgLight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onSpeedChargeClosed();
                }
            }, 1000 + 100);
        } else {
            openSpeedCharge();
        }
    }


    private boolean hasOpenSpeedCharge;

    /**
     * 显示普通充电的样式
     */
    private void showNormalChargeState() {
        // Normal estimate: remaining capacity divided by chageSpeed, e.g. (4000 - 1000) / 53.3 =
        // 56 minutes, multiplied by 60 before formatting.
        if (batteryPercent != 100) {
            rightBarTime.setText("每分钟" + String.format("%.1f", chageSpeed) + "mA");//单位：毫安 /分钟
            totalChaTime = (int) ((BatteryUtil.getCapacity(this) - startAvailableTime) / chageSpeed);//单位：分钟
            LogUtils.iTag("jdoe","FastChargeDetailActivity;fastChargeNormalState 充电时长:"+totalChaTime+"分钟");
            rightBarDate.setText("充满需" + ClickUtils.formatTime(totalChaTime*60));//单位：分钟
        }
        if (batteryPercent == 100) {
            rightBarTime.setText("每分钟" + 0 + "mA");//单位：毫安 /分钟
        }
        time_hit.setVisibility(View.VISIBLE);
        state_introduce.setText("开启极致快充（提升20%充电速度）");
        chargingView.setState("普通充电");
        fast_charge.setImageResource(R.drawable.xiaomili_charge_h1_normal);
        efficiency_charge.setImageResource(R.drawable.xiaomili_charge_h2_normal);
        wireless_charge.setImageResource(R.drawable.xiaomili_charge_h3_normal);
    }

    private boolean openSpeed;
    private void openSpeedCharge() {
        state_introduce.setText("正在开启极致快充模式");
        // At 100% the light is not scheduled, but the toggle animation below still runs.
        if (batteryPercent != 100) scheduleShowBgLight();
        // Fills the toggle bar from 0 to 100 over 1100 ms; the result is only decided once it
        // ends.
        animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                pb_open_close.setProgress(animatedValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The boost is committed only if still charging at the end; otherwise the label
                // returns to the offer text and nothing is stored.
                time_hit.setVisibility(View.INVISIBLE);

                if (BatteryUtil.isCharging(FastChargeDetailActivity.this)) {
                    SpHelper.putBoolean("hasOpenSpeedCharge", true);
                    if (batteryPercent != 100) {
                        bgLight.setDuration(1500);
                        chargingView.showBolts();
                    }
                    hasOpenSpeedCharge = true;
                    showSpeedChargingState();
                } else {
                    state_introduce.setText("开启极致快充（提升20%充电速度）");
                }
                // Set in both outcomes so onResume shows the toast that matches the current
                // charging state.
                openSpeed = true;
            }
        });
        animator.setDuration(1000 + 100);
        animator.start();
    }

    private void backToHome() {
        //主页面不存在时先启动主页面，再返回
        if (!ActivityStack.getInstance().containsActivity(MobileHomeActivity.class)) {
            startActivity(MobileHomeActivity.class);
        }
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is routed through backToHome and reported as handled.
            case KeyEvent.KEYCODE_BACK:
                backToHome();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleanup happens here only when finishing. The receiver is also unregistered in
        // onDestroy, and a failed unregister is only logged.
        if (isFinishing()) {
            //反注册广播
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            chargingView.stop();
            //停止背光效果动画
            bgLight.stopAnimation();
            if (animator != null) {
                animator.cancel();
                animator = null;
            }

            shimmerLayout.stopShimmer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the onPause cleanup for the case where onPause ran while the activity was not
        // finishing.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        shimmerLayout.stopShimmer();
        if (immerseHelper != null) {
            immerseHelper = null;
        }
        if (taskHandle != null) {
            taskHandle.cancel();
        }
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开启提示
        if (openSpeed){
            if (BatteryUtil.isCharging(this)){
                ToastUtils.showShort("开启成功,充电速度提升20%");
            }else {
                ToastUtils.showShort("充电下才能开启极致快充");
            }
            openSpeed = false;
        }
    }

    private boolean userHasClickView = false;
    private boolean isBgShow = false;

    private void initChargeData() {
        shimmerLayout.startShimmer();


        chargingView.setActivity(this);
        //耗电量
        startAvailableTime = BatteryUtil.getStartCapacity();
        gushu =  SpHelper.getFloat("consumeSpeed", 1.8f);
        LogUtils.iTag("jdoe","FastChargeDetailActivity;initData 耗电速度:"+gushu);
        chageSpeed = SpHelper.getFloat("chargeSpeed", 53.3f);
        LogUtils.iTag("jdoe","FastChargeDetailActivity;initData 充电速度:"+chageSpeed);
        // chargingA is derived once here, so a later change to chageSpeed would not update it.
        chargingA = chageSpeed * 0.2;

        intro_tv.setText("极致快充");
        // The percentage must be set before updateUI, which branches on it.
        batteryPercent = (int) (BatteryUtil.getLevel(this) * 100);
        tv_battery.setText(batteryPercent + "%");

        //更新各个条目的高亮文字
        intro_label1.setText(SpanUtil.highlight(getString(R.string.ku), "最快", "#FD9F0B"));
        intro_label2.setText(SpanUtil.highlight(getString(R.string.kb), "最安全", "#FD9F0B"));
        intro_label3.setText(SpanUtil.highlight(getString(R.string.dn), "延长电池使用寿命", "#FD9F0B"));

        updateUI();
        //通知主页更新
        RxBus.post("refresh_score_badge", "");
        long ta = System.currentTimeMillis();

    }

    public void animateNormalProgress() {
        // Up to 100 steps of 40 ms, about 4 seconds per cycle; the loop stops as soon as the
        // activity is finishing or power is disconnected.
        int i = 1;
        while (i < 101) {
            try {
                if (!isFinishing()&&!isPowerDisconnect) {
                    final int finalI = i;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onNormalProgressUpdate(finalI);

                        }
                    });
                    Thread.sleep(40);
                    i++;
                }else {
                    break;
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * 更新进度条
     *
     * @param i
     */
    public void onNormalProgressUpdate(int i) {
        // The last step starts the next loop, either this one again or the speed loop if the user
        // tapped the toggle meanwhile.
        if (i == 100) {
            if (userHasClickView) {
                fast_charging_progress.setVisibility(View.VISIBLE);
                normal_charging_progress.setVisibility(View.GONE);
                // The speed bar is reset so its next cycle starts from empty.
                fast_charging_progress.setProgress(0);
                fast_charging_progress.setSecondaryProgress(0);
                userHasClickView = false;
                startSpeedProgress();
            } else {
                startNormalProgress();
            }
        }
        normal_charging_progress.setSecondaryProgress(i);
        // Only the secondary progress moves; the primary stays at 0.
        normal_charging_progress.setProgress(0);
    }

    public void animateSpeedProgress() {
        // Runs 72 steps of 25 ms, about 1.8 seconds; speed grows by 0.5 per step and stops growing
        // at 30, reached at step 60.
        double speed = 0;
        for (int i = 1; i < 73; i++) {
            try {
                if (!isFinishing()&&!isPowerDisconnect) {
                    try {
                        if (speed < 30){
                            speed=speed+0.5;
                        }
                        final int finalI = i;

                        final double finalSpeed = speed;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onSpeedProgressUpdate(finalI, finalSpeed);
                            }
                        });
                        Thread.sleep(25);
                    } catch (Exception e) {

                    }
                }else {
                    break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void onSpeedProgressUpdate(int i, double speed) {
        // On the last step the loop repeats, or hands back to the normal loop if the user tapped
        // the toggle meanwhile.
        if (i == 72) {
            if (userHasClickView) {
                normal_charging_progress.setVisibility(View.VISIBLE);
                fast_charging_progress.setVisibility(View.GONE);
                userHasClickView = false;
                startNormalProgress();
            }else {
                startSpeedProgress();
            }
        }


        fast_charging_progress.setSecondaryProgress(i);
        // The primary bar runs ahead of the secondary by speed; at step 10 it is 10 + 5 = 15, at
        // step 72 it is 72 + 30 = 102.
        fast_charging_progress.setProgress((int) (i + speed));
    }

    public void animateCloseProgress() {

        // 100 steps of 10 ms empty-to-full the toggle bar in about 1 second, matching the 1100 ms
        // delay in closeSpeedCharge.
        for (int i = 1; i < 101; i++) {
            try {
                final int finalI = i;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCloseProgressUpdate(finalI);
                    }
                });
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 取消开启加速动画
     *
     * @param i
     */
    public void onCloseProgressUpdate(int i) {
        // The hint text is hidden when the toggle bar reaches 100.
        if (i == 100) {
            time_hit.setVisibility(View.INVISIBLE);
        }
        pb_open_close.setProgress(i);
    }


    public void onSpeedChargeClosed() {
        // Runs from a delayed post, so it is skipped if the activity finished during the wait.
        if (isFinishing()){
            return;
        }

        hasOpenSpeedCharge = false;
        //删除该数据
        SpHelper.putBoolean("hasOpenSpeedCharge", false);
        // Below 100% the light slows to 3000 ms, against 1500 ms in the boosted state.
        if (batteryPercent != 100) {
            bgLight.setDuration(3000);
            chargingView.showBolts();
        }
        showNormalChargeState();
    }

    public void hideBgLight() {
        // Runs from a delayed post, so finishing activities are skipped; isBgShow is cleared so
        // scheduleShowBgLight may show it again.
        if (!isFinishing()){
            bgLight.setVisibility(View.GONE);
            bgLight.setAlpha(0f);
            bgLight.stopAnimation();
            isBgShow = false;
        }
    }

    public void showBgLight() {
        // initPaint runs before startAnimation, and alpha returns to 1 after hideBgLight set it to
        // 0.
        bgLight.initPaint();
        bgLight.startAnimation();
        bgLight.setAlpha(1f);
        isBgShow = true;
    }

    public void startNormalAnimation() {
        if (!isFinishing()){
            bgLight.setDuration(3000);
            chargingView.showBolts();
        }
    }

    public void startSpeedAnimation() {
        if (!isFinishing()){
            bgLight.setDuration(1500);
            chargingView.showBolts();
        }
    }

    /**
     * 展示加速充电状态
     */
    public void showSpeedChargingState() {
        chatging_state.setBackground(getResources().getDrawable(R.drawable.hr));
        state_introduce.setText("极致充电中（点击可关闭）");
        chargingView.setState("极致快充");
        time_hit.setVisibility(View.INVISIBLE);
        // 80% or less highlights one icon, 81 to 99 two, and 100% all three along with the
        // saved-time line.
        if (batteryPercent <= 80) {
            fast_charge.setImageResource(R.drawable.xiaomili_charge_h1_selected);
        } else if (batteryPercent == 100) {
            fast_charge.setImageResource(R.drawable.xiaomili_charge_h1_selected);
            efficiency_charge.setImageResource(R.drawable.xiaomili_charge_h3_selected);
            wireless_charge.setImageResource(R.drawable.xiaomili_charge_h2_selected);

            rightBarTime.setText(styleString("每分钟" + 0 + "mA+" + 0 + "mA", "#2fbe6c"));
            // Saved minutes are the normal estimate minus the boosted one, e.g. 56 - 46 = 10; at
            // 100% neither is recomputed, so the values from earlier calls are used, and only a
            // positive difference is shown.
            if ((totalChaTime - totalChagerTime)>0){
                stateText.setVisibility(View.VISIBLE);
                stateText.setText("本次充电为您节省" + (totalChaTime - totalChagerTime) + "分钟");
            }
        } else {
            fast_charge.setImageResource(R.drawable.xiaomili_charge_h1_selected);
            wireless_charge.setImageResource(R.drawable.xiaomili_charge_h2_selected);
        }

        if (batteryPercent != 100) {
            // Shows the normal rate plus chargingA times 1.2 with the extra part highlighted; with
            // 53.3 this reads "每分钟53.3mA+12.8mA".
            rightBarTime.setText(SpanUtil.highlight("每分钟" + String.format("%.1f", chageSpeed) + "mA+" +
                            String.format("%.1f", chargingA * 1.2)  + "mA",
                    String.format("%.1f", chargingA * 1.2) + "mA", "#2fbe6c"));

            // Boosted estimate divides by chageSpeed + chargingA, e.g. (4000 - 1000) / 63.96 = 46
            // minutes after truncation.
            totalChagerTime = (int) ((BatteryUtil.getCapacity(FastChargeDetailActivity.this) - startAvailableTime) / (chageSpeed + chargingA));//单位：分钟
            LogUtils.iTag("jdoe","FastChargeDetailActivity;fastChargeSpeedState 充电时长:"+totalChagerTime+"分钟");
            rightBarDate.setText("充满需" + ClickUtils.formatTime(totalChagerTime*60));

        }
    }

}
