/*
 * Runs a timed network speed-up animation and then opens the finish page with the result.
 * initViews binds the views, reads the launch flags and starts a short needle wobble. When the
 * wobble ends, buildSpeedText picks a starting speed and startSpeedAnimation plays the gauge, arc
 * and step animators together, each step adding to currentSpeed through updateSpeedStep. When that
 * set ends, showFinalResult computes the growth percent against baseSpeed, swaps views in a
 * ConstraintSet transition and chains two flips, after which the result may be saved and
 * gotoFinishPage runs. currentSpeed, baseSpeed and percent are shared across these steps, so
 * buildSpeedText must run before any step and showFinalResult before gotoFinishPage.
 */
package com.example.cleanappcoldmerge.ui.main.wifispeed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.cleaner.PageJumpTime;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.SpHelper;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.NetworkStateUtil;
import android.support.v4.cleaner.GarbageEvent;
import android.support.v4.cleaner.FinishPageLauncher;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.example.cleanappcoldmerge.bean.wifi.SignalBean;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.example.cleanappcoldmerge.ui.main.video.Rotate3dAnimation;
import com.example.cleanappcoldmerge.view.wifispeed.AdvTextSwitcher;
import com.example.cleanappcoldmerge.view.wifispeed.WifiSpeedProgressView;
import com.example.cleanappcoldmerge.view.wifispeed.WifiSpeedView;
import com.qingli.ds.clear.R;

import java.text.DecimalFormat;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: WIFI网络加速过程
 */

public class WifiSpeedAnimActivity extends BaseActivity {
    /**
     * Held so onDestroy can cancel the opening needle wobble.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Holds the four animators started in startSpeedAnimation; cancelling it in onDestroy also
     * stops the local speedAnimator created there, which the field of the same name does not
     * reference.
     */
    private AnimatorSet animatorSet;
    private Rotate3dAnimation flipAnimation;
    private final Random random = new Random();
    private AdvTextSwitcher textSwitcher;
    private ConstraintLayout rootLayout;
    private ProgressBar loadingProgress;
    private TextView speedText;
    private View frontView;
    private TextView speedUnitText;
    private ImageView needleImage;
    private ImageView resultImage;
    private TextView increaseText;
    private TextView percentText;
    private ProgressBar speedProgressBar;
    private WifiSpeedProgressView progressView;
    private WifiSpeedView speedView;
    /**
     * Speeds are kept in KB/s throughout; any value of 1024 or more is displayed divided by 1024
     * with an MB/s suffix.
     */
    private float currentSpeed;
    /**
     * Starting speed that the final percentage is measured against; set once in buildSpeedText and
     * not changed by the steps.
     */
    private float baseSpeed;
    /**
     * One decimal place, so 1124.864 formats as 1124.9; the separator follows the default locale,
     * which is why saveOptimizeResult turns a comma back into a dot.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Growth percentage text built in showFinalResult and passed to the finish page, so it is null
     * if gotoFinishPage runs earlier.
     */
    private String percent;
    private boolean fromCheck;
    private boolean fromFuncDialog;
    private boolean fromWifiPop;//wifi提示弹窗
    private boolean backHomeAfterFinish;//加速完成后是否返回首页
    private ValueAnimator speedAnimator;
    private boolean fromNetworkOptimize;//网络优化页面跳转过来的
    //进行步骤
    private int stepIndex = -1;

    /**
     * Reused for the single layout change in showFinalResult; clone there overwrites whatever it
     * held before.
     */
    private final ConstraintSet constraintSet = new ConstraintSet();

    /**
     * Inclusive on both ends: nextInt(max - min + 1) yields 0..max-min, so randomInt(28, 36) can
     * return any of 28 through 36.
     */
    private int randomInt(int min, int max) {
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * Used only for the delayed text switch in showFinalResult; onPause clears it when the
     * activity is finishing.
     */
    private Handler handler = new Handler();

    //启动需要的动画
    private void startNeedleRotation() {
        // Swings the needle from 0 to 15 degrees around its centre; with REVERSE mode and one
        // repeat it goes out and back, 500 ms each way, about one second in all.
        rotateAnimation = new RotateAnimation(0f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        needleImage.setAnimation(rotateAnimation);
        //重复规则
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        //线性动画
        rotateAnimation.setInterpolator(new LinearInterpolator());
        //动画监听器
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener can fire after the user leaves, so the speed phase starts only
                // while the activity is still alive.
                if (!WifiSpeedAnimActivity.this.isFinishing()) {
                    loadingProgress.setVisibility(View.GONE);
                    speedText.setVisibility(View.VISIBLE);
                    //设置速度文本
                    speedText.setText(buildSpeedText());
                    // buildSpeedText is called just before this, so currentSpeed and baseSpeed are
                    // set before the first step adds to them.
                    speedView.layoutLines();//进入速度加速
                    //开始加速阶段动画
                    startSpeedAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //重复一次
        rotateAnimation.setRepeatCount(1);
        //动画持续时间
        rotateAnimation.setDuration(500);
        //执行旋转动画
        needleImage.startAnimation(rotateAnimation);
    }

    /**
     * Returns a value from min up to but not including max, since nextFloat is below 1;
     * randomFloat(3, 5) gives 3.0 to just under 5.0.
     */
    private float randomFloat(int min, int max) {
        float v = random.nextFloat();
        return min + v * (max - min);
    }


    //启动加速阶段动画
    private void startSpeedAnimation() {
        // Posted so the animators are built after speedView has been laid out, since their end
        // value depends on getSpeedViewHeight.
        speedView.post(new Runnable() {
            @Override
            public void run() {
                //速度动画
                final ValueAnimator speedAnimator = ValueAnimator.ofInt(0, speedView.getSpeedViewHeight() * 2);
                speedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Runs from 0 to twice the speed view height over 2100 ms, the same length
                        // as the needle and arc animators.
                        int value = (int) animation.getAnimatedValue();
                        speedView.updateSpeed(value);
                    }
                });
                speedAnimator.setInterpolator(new LinearInterpolator());
                speedAnimator.setDuration(2100);

                // Linear over 1750 ms, the animated int moves through 0, 1 and 2, so the listener
                // sees three changes and runs three increment steps, ending 350 ms before the
                // other animators finish.
                ValueAnimator stepAnimator = ValueAnimator.ofInt(0, 2);
                stepAnimator.setDuration(1750);
                stepAnimator.setInterpolator(new LinearInterpolator());
                stepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int current = (int) animation.getAnimatedValue();
                        // stepIndex starts at -1, so the first frame with value 0 already counts
                        // as a change and triggers the first step.
                        if (stepIndex != current) {
                            // Advances the message before updateSpeedStep; stepIndex is updated
                            // only afterwards, which is why updateSpeedStep logs stepIndex + 1 as
                            // the current step number.
                            textSwitcher.showNextText();
                            updateSpeedStep();
                            stepIndex = current;
                        }
                    }
                });


                //指针旋转动画
                ObjectAnimator needleRotation = ObjectAnimator.ofFloat(needleImage, "rotation", -40, 220);
                needleRotation.setInterpolator(new LinearInterpolator());
                needleRotation.setDuration(2100);

                //圆弧动画
                ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, 260);
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        progressView.setProgress(value);
                    }
                });
                progressAnimator.setInterpolator(new LinearInterpolator());
                progressAnimator.setDuration(2100);

                //创建动画集
                animatorSet = new AnimatorSet();
                // All four run in parallel; the set ends when the longest, the 2100 ms ones, end.
                animatorSet.playTogether(speedAnimator, stepAnimator, needleRotation, progressAnimator);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Skipped when finishing so no result views or flips are started on a
                        // closing activity.
                        if (!WifiSpeedAnimActivity.this.isFinishing()) {
                            //加速阶段结束，显示最终结果
                            showFinalResult();
                        }
                    }
                });
                animatorSet.start();//启动动画
            }
        });
    }

    //展示最终结果
    private void showFinalResult() {
        // 恢复速度值的动画
        speedAnimator = ValueAnimator.ofInt(0, speedView.getSpeedViewHeight() * 2);
        // Assigned to the field so onDestroy can cancel this replay of the speed view.
        speedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                speedView.updateSpeed(value);
            }
        });
        speedAnimator.setDuration(1000);
        speedAnimator.start();



        //百分比
        percent = decimalFormat.format((currentSpeed - baseSpeed) / baseSpeed * 100f);
        SpanUtils builder = new SpanUtils();
        builder.append("+" + percent).setFontSize(30, true);
        builder.append("%").setFontSize(12, true);
        percentText.setText(builder.create());

        //速度设置
        if (currentSpeed >= 1024) {
            //加速提升MB
            SpanUtils builder1 = new SpanUtils();
            builder1.append(decimalFormat.format(currentSpeed / 1024));
            builder1.append("MB/s").setFontSize(23, true);
            speedUnitText.setText(builder1.create());
        } else {
            SpanUtils builder1 = new SpanUtils();
            builder1.append(decimalFormat.format(currentSpeed));
            builder1.append("KB/s").setFontSize(23, true);
            speedUnitText.setText(builder1.create());
        }

        //设置结果状态
        constraintSet.clone(rootLayout);
        // Must come before applyTo so the visibility changes are animated rather than applied at
        // once.
        TransitionManager.beginDelayedTransition(rootLayout);
        // 4 is View.INVISIBLE, so this view keeps its space while the others are removed with
        // GONE.
        constraintSet.setVisibility(R.id.a49, 4);
        constraintSet.setVisibility(R.id.a4_, View.GONE);
        constraintSet.setVisibility(R.id.ll_top, View.GONE);
        // Per initViews, a4a is loadingProgress, a4b speedText, a4d speedProgressBar, a4e
        // increaseText and a4h speedUnitText.
        constraintSet.setVisibility(R.id.a4a, View.GONE);//隐藏进度条
        constraintSet.setVisibility(R.id.a4b, View.GONE);//隐藏当前速度文本
        constraintSet.setVisibility(R.id.a4c, View.GONE);
        constraintSet.setVisibility(R.id.a4d, View.GONE);//隐藏增速进度条
        constraintSet.setVisibility(R.id.a4e, View.GONE);//隐藏增速文本
        constraintSet.setVisibility(R.id.a4f, View.VISIBLE);
        constraintSet.setVisibility(R.id.a4h, View.VISIBLE);//显示最终速度文本
        //应用过渡动画
        constraintSet.applyTo(rootLayout);

        //延时一段执行文本切换动画
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // textSwitcher is checked because this runs after a delay.
                if (textSwitcher != null)
                    textSwitcher.showNextText();
            }
        }, 500);

        //对动画执行对勾的动画
        flipAnimation = new Rotate3dAnimation(this, 0, 90, frontView.getWidth() / 2, frontView.getHeight() / 2, 1.0f, true);
        flipAnimation.setDuration(500); // 设置翻转动画时长
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new AccelerateInterpolator());

        // 设置动画监听器,从loading转换为对勾的过程
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only after the first flip is frontView hidden and resultImage shown, so the
                // second flip starts on the newly visible image.
                if (!WifiSpeedAnimActivity.this.isFinishing()) {
                    frontView.setVisibility(View.INVISIBLE);
                    resultImage.setVisibility(View.VISIBLE);
                    //设置完成之后
                    //设置翻转动画
                    final Rotate3dAnimation flipAnimationOther = new Rotate3dAnimation(WifiSpeedAnimActivity.this, 270, 360, resultImage.getWidth() / 2, resultImage.getHeight() / 2, 1f, false);
                    flipAnimationOther.setDuration(500); // 设置翻转动画时长
                    flipAnimationOther.setFillAfter(true);
                    flipAnimationOther.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The 500 ms pause lets the finished image stay on screen before the
                            // finish page opens.
                            if (resultImage != null) {
                                resultImage.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted only for launches flagged key_from_check, before
                                        // the result is saved and the page changes.
                                        if (fromCheck) {
                                            RxBus.post("update_memory_func_score", "");
                                        }
                                        // Must run before gotoFinishPage, while speedText still
                                        // holds the final speed.
                                        saveOptimizeResult();
                                        gotoFinishPage();
                                    }
                                }, 500);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    flipAnimationOther.setInterpolator(new DecelerateInterpolator());
                    resultImage.startAnimation(flipAnimationOther); // 开始翻转动画
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        frontView.startAnimation(flipAnimation); // 开始翻转动画
    }

    private void saveOptimizeResult() {
        // Acts only when launched from network optimisation and a stored SignalBean exists;
        // otherwise nothing is written or posted.
        if (fromNetworkOptimize && SpHelper.getObject("network_optimize_wifi_info", SignalBean.class) != null) {
            SignalBean signalBean = SpHelper.getObject("network_optimize_wifi_info", SignalBean.class);
            // speedText holds the speed after the last step, as written by updateSpeedStep.
            String speed = speedText.getText().toString();
            if (!TextUtils.isEmpty(speed)) {
                //12.0KB/s -> 12.0
                signalBean.setCurSpeed(Float.parseFloat(speed.substring(0, speed.length() - 4).replace(',', '.')));
                signalBean.setSpeedUnit(speed.substring(speed.length() - 4));
                SpHelper.putObject("network_optimize_wifi_info", signalBean);
                // Posted only after the updated bean has been written back.
                RxBus.post("wifi_optimize_finish", "");
            }
        }
    }

    /**
     * Sets currentSpeed and baseSpeed and returns the text for the first displayed speed; the
     * source is a stored SignalBean, a random figure, or one derived from the Wi-Fi link speed.
     */
    private SpannableStringBuilder buildSpeedText() {
        if (fromNetworkOptimize && SpHelper.getObject("network_optimize_wifi_info", SignalBean.class) != null) {
            SignalBean signalBean = SpHelper.getObject("network_optimize_wifi_info", SignalBean.class);
            currentSpeed = signalBean.getCurSpeed();
            // A stored speed with an M unit is scaled to KB/s, so 2.5 MB/s becomes 2560.
            if (signalBean.getSpeedUnit().contains("M")) {
                currentSpeed = currentSpeed * 1024;
            }
            baseSpeed = signalBean.getOriginSpeed();
            // An origin speed of 0 would make the later percentage divide by zero, so the current
            // speed is used, and growth is then measured from it.
            if (baseSpeed == 0) {
                baseSpeed = currentSpeed;
            }
            if (currentSpeed >= 1024) {
                SpanUtils builder = new SpanUtils();
                builder.append(decimalFormat.format(currentSpeed / 1024));
                builder.append("MB/s").setFontSize(12, true);
                return builder.create();
            }
            SpanUtils builder = new SpanUtils();
            builder.append(decimalFormat.format(currentSpeed));
            builder.append("KB/s").setFontSize(12, true);
            return builder.create();
        }

        // When NetworkStateUtil.ԩ returns false, the start is random in 1024..1843 KB/s, always at
        // least 1024, so it shows as MB/s, for example 1536 as "1.5MB/s".
        if (!NetworkStateUtil.ԩ(this)) {
            //蜂窝
            //蜂窝设置为随机网速开始
            currentSpeed = randomInt(1024, 1843);
            baseSpeed = currentSpeed;
            if (currentSpeed >= 1024) {
                SpanUtils builder = new SpanUtils();
                builder.append(decimalFormat.format(currentSpeed / 1024));
                builder.append("MB/s").setFontSize(12, true);
                return builder.create();
            }
            SpanUtils builder = new SpanUtils();
            builder.append(decimalFormat.format(currentSpeed));
            builder.append("KB/s").setFontSize(12, true);
            return builder.create();
        } else {
            try {
                Context appContext = this.getApplicationContext();
                WifiManager mWifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    LogUtils.i("wifispeed", "当前wifi最大网速:  " + connectionInfo.getLinkSpeed() + "Mbps");
                    // The link speed is divided by a random 28 to 36 and scaled by 1024: a 144
                    // link with divisor 32 gives 4.5, stored as 4608 KB/s and shown as "4.5MB/s".
                    float wifiSpeedTest = (connectionInfo.getLinkSpeed() / (float) (randomInt(28, 36))) * 1024;
                    currentSpeed = wifiSpeedTest;
                    baseSpeed = wifiSpeedTest;
                    // A zero or negative link speed drops through to the random fallback below, as
                    // does a null connection info or any exception.
                    if (currentSpeed > 0) {
                        if (currentSpeed >= 1024) {
                            SpanUtils builder = new SpanUtils();
                            builder.append(decimalFormat.format(currentSpeed / 1024));
                            builder.append("MB/s").setFontSize(12, true);
                            return builder.create();
                        }
                        SpanUtils builder = new SpanUtils();
                        builder.append(decimalFormat.format(currentSpeed));
                        builder.append("KB/s").setFontSize(12, true);
                        return builder.create();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            //WIFI展示模拟5.0-8.0M/s
            float wifiSpeed = randomFloat(5, 8);
            currentSpeed = wifiSpeed * 1024;
            baseSpeed = currentSpeed;
            SpanUtils builder = new SpanUtils();
            builder.append(decimalFormat.format(wifiSpeed));
            builder.append("MB/s").setFontSize(12, true);
            return builder.create();
        }

    }

    //更新加速过程
    private void updateSpeedStep() {
        // Computes one step's increase, shows it, adds it to currentSpeed and refreshes the speed
        // text; called once per step from the step animator.
        float inc = 0;
        if (fromNetworkOptimize && SpHelper.getObject("network_optimize_wifi_info", SignalBean.class) != null) {
            //外部提供的值，则为外部值
            SignalBean signalBean = SpHelper.getObject("network_optimize_wifi_info", SignalBean.class);
            // Taken from the stored bean and scaled to KB/s for an M unit, so launches from
            // network optimisation do not use the random percentage.
            inc = signalBean.getRandomUpdateSpeed();
            if (signalBean.getSpeedUnit().contains("M")) {
                inc = inc * 1024;
            }
        } else {
            inc = computeIncrement();
        }
        LogUtils.i("wifispeed", "加速" + (stepIndex + 1) + ":   " + inc + "KB/s");
        // The first step swaps the spinner for the increase text; later steps find them already
        // switched.
        if (increaseText.getVisibility() == View.GONE) {
            increaseText.setVisibility(View.VISIBLE);
        }
        if (speedProgressBar.getVisibility() == View.VISIBLE) {
            speedProgressBar.setVisibility(View.GONE);
        }
        if (inc >= 1024) {
            SpanUtils builder = new SpanUtils();
            builder.append(decimalFormat.format(inc / 1024));
            builder.append("MB/s").setFontSize(12, true);
            increaseText.setText(builder.create());
        } else {
            SpanUtils builder = new SpanUtils();
            builder.append(decimalFormat.format(inc));
            builder.append("KB/s").setFontSize(12, true);
            increaseText.setText(builder.create());
        }
        // Steps compound: each increase is taken from the speed after the previous step.
        currentSpeed = currentSpeed + inc;
        if (currentSpeed >= 1024) {
            SpanUtils builder = new SpanUtils();
            builder.append(decimalFormat.format(currentSpeed / 1024));
            builder.append("MB/s").setFontSize(12, true);
            speedText.setText(builder.create());
        } else {
            SpanUtils builder = new SpanUtils();
            builder.append(decimalFormat.format(currentSpeed));
            builder.append("KB/s").setFontSize(12, true);
            speedText.setText(builder.create());
        }
        LogUtils.i("wifispeed", "当前速度" + (stepIndex + 1) + ":   " + speedText.getText());
    }

    /**
     * Returns 3% to 5% of the current speed, e.g. 4% of 1000 KB/s is 40 KB/s.
     */
    private float computeIncrement() {
        float randomPer = randomFloat(3, 5);  //3%-5%加速提升
        return currentSpeed * randomPer / 100f;
    }

    @Override
    protected void onDestroy() {
        //释放动画，避免泄露
        super.onDestroy();
        // Each animation is cancelled only if it was created; the flip and replay exist only once
        // showFinalResult has run.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (speedAnimator != null) {
            speedAnimator.cancel();
        }
        if (flipAnimation != null) {
            flipAnimation.cancel();
        }
    }

    /**
     * 配置返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu are consumed while this screen is shown, so the animation sequence cannot
        // be left by those keys.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending delayed callbacks are removed only when the activity is finishing, not on an
        // ordinary pause.
        if (isFinishing()) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
        isFinishing();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Resource IDs map to fields here; showFinalResult hides and shows several of them by ID
        // through the ConstraintSet.
        textSwitcher = findViewById(R.id.a4i);
        rootLayout = findViewById(R.id.a43);
        loadingProgress = findViewById(R.id.a4a);
        speedText = findViewById(R.id.a4b);
        frontView = findViewById(R.id.a45);
        speedUnitText = findViewById(R.id.a4h);
        needleImage = findViewById(R.id.a46);
        resultImage = findViewById(R.id.tr);
        increaseText = findViewById(R.id.a4e);
        percentText = findViewById(R.id.a4g);
        speedProgressBar = findViewById(R.id.a4d);
        progressView = findViewById(R.id.a47);
        speedView = findViewById(R.id.a44);
        //评分过来的
        fromCheck = getIntent().getBooleanExtra("key_from_check", false);
        fromFuncDialog = getIntent().getBooleanExtra("key_from_func_dialog", false);
        // Five messages for the switcher, advanced three times by the steps and once by
        // showFinalResult.
        textSwitcher.setTexts(new String[]{"正在分析网络带宽", "正在优化CDN加速", "正在优化QoS能力", "正在提升上网速度", "恭喜您,加速成功!"});
        textSwitcher.setAnimations(R.anim.a7, R.anim.aa);
        // Started before fromNetworkOptimize is read, which still works because that flag is first
        // used in buildSpeedText, called from the rotation's end callback after this method
        // returns.
        startNeedleRotation();
        fromWifiPop = getIntent() != null && getIntent().getBooleanExtra("key_from_wifi_pop", false);
        //是否从 通知栏提示过来的
        if (getIntent().getBooleanExtra("from_notify", false)) {
            //记录通知点击时间
            PreferenceHelper.getInstance().putLong("mobile_notification_one_hour_clicked_state", System.currentTimeMillis());
            //标记已加速
            PreferenceHelper.getInstance().putBooleanValue("mobile_wifi_state_has_speeded", true);
        }
        fromNetworkOptimize = getIntent().getBooleanExtra("key_from_network_optimize", false);
        System.currentTimeMillis();
    }

    /**
     * Packs the result and launch flags into a bundle and hands it to FinishPageLauncher.Ϳ; it
     * relies on percent and currentSpeed from showFinalResult.
     */
    public void gotoFinishPage() {
        Bundle extras = new Bundle();
        // 10046 for launches flagged key_from_check, otherwise 10024.
        extras.putInt("from", fromCheck ? 10046 : 10024);
        extras.putString("wifi_percent", percent);
        extras.putFloat("wifi_speed", currentSpeed);
        if (getIntent() != null) {
            extras.putBoolean("key_wifi_from_main", getIntent().getBooleanExtra("key_wifi_from_main", false));
            extras.putBoolean("key_from_float_pop", getIntent().getBooleanExtra("key_from_float_pop", false));
            if (fromCheck) {
                //评分展示
                extras.putInt("key_check_score", getIntent().getIntExtra("key_check_score", 0));
            }
        }
        extras.putBoolean("key_from_check", fromCheck);
        extras.putBoolean("key_from_wifi_pop", fromWifiPop);
        extras.putBoolean("key_from_func_dialog", fromFuncDialog);
        LogUtils.d("Xyz push isBackHomeAfterFinish5:" + backHomeAfterFinish);
        // key_from_push is added only when backHomeAfterFinish is true.
        if (backHomeAfterFinish) {
            extras.putBoolean("key_from_push", true);//结束后返回到首页
        }
        // Stores the current time in PageJumpTime.ԩ and posts a GarbageEvent(8, 0L) on the default
        // EventBus before FinishPageLauncher.Ϳ is called.
        PageJumpTime.ԩ = System.currentTimeMillis();
        EventBus.getDefault().post(new GarbageEvent(8, 0L));
        extras.putString("page_from", "page_from_network_speed");
        FinishPageLauncher.Ϳ(this, extras);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_speed;
    }

}
