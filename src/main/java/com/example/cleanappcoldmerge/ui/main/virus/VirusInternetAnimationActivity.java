/*
 * Shows a timed network-optimisation animation. It reads eight boolean preference flags and turns
 * up to four of the enabled ones into ordered stages, each with a label and an icon. While an
 * image spins, a progress bar counts from 0 to 100, and the tick runnable chosen by startProgress
 * swaps the stage label and icon as progress crosses equal shares of the bar. It then stops the
 * spin and sends message what=1 through mHandler; onMessage waits 500 ms, records the clean, calls
 * FinishPageLauncher, clears all eight flags and closes the activity. Back and menu keys are
 * swallowed, so the sequence runs to the end unless the activity is destroyed.
 */
package com.example.cleanappcoldmerge.ui.main.virus;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.FinishPageLauncher;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.qingli.ds.clear.R;

public class VirusInternetAnimationActivity extends BaseActivity implements MessageListener {

    /**
     * Number of enabled flags found by loadStages, from 0 to 8. Only values 1 to 4 fill a stage
     * slot, and the value passed to startProgress is clamped to 1..4.
     */
    private int showPicNumber;
    /**
     * Read from the intent extra CLEAN_NUMBER, default 0, and only logged here.
     */
    private int cleanNumber;

    /**
     * Labels of up to four stages, filled in check order by setStage; a slot no enabled flag
     * reaches keeps the empty string set in initViews.
     */
    private String firstStageText;
    private String secondStageText;
    private String thirdStageText;
    private String fourthStageText;

    /**
     * Icons matching the stage labels above; a slot never filled stays null.
     */
    private Drawable firstStageIcon;
    private Drawable secondStageIcon;
    private Drawable thirdStageIcon;
    private Drawable fourthStageIcon;

    /**
     * Shared tick counter from 0 to 100, raised by one per tick; it drives both the bar and the
     * choice of the current stage.
     */
    private int progress;
    /**
     * Kept so that the final tick and onDestroy can stop the endless spin.
     */
    private ObjectAnimator rotateAnimator;

    ProgressBar progressBar;
    ImageView stageIcon;
    ImageView rotateImage;
    TextView stageText;
    TextView progressText;

    /**
     * Carries the first delayed tick and the completion message; its queue is what onDestroy
     * empties.
     */
    private final ForwardingHandler mHandler = new ForwardingHandler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops whatever is still queued on mHandler, such as the first 100 ms tick or a pending
        // what=1 message, so the finish flow does not start after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_virus_clean;
    }

    @Override
    public void initViews() {
        // Views must be bound before loadStages, because the tick runnable it schedules writes to
        // progressBar, progressText, stageText, stageIcon and rotateImage.
        progressBar = (ProgressBar) findViewById(R.id.a21);
        stageIcon = (ImageView) findViewById(R.id.a1x);
        rotateImage = (ImageView) findViewById(R.id.a1w);
        RelativeLayout btnContainer = (RelativeLayout) findViewById(R.id.a1y);
        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.a1v);
        stageText = (TextView) findViewById(R.id.a20);
        progressText = (TextView) findViewById(R.id.a1z);
        // Registers this activity, whose onMessage handles the what=1 completion message, as
        // mHandler's listener.
        mHandler.setListener(this);
        showPicNumber = 0;
        // Reset before loadStages so that slots with no enabled flag show an empty label.
        firstStageText = "";
        secondStageText = "";
        thirdStageText = "";
        fourthStageText = "";
        loadStages();
        // This reset still comes before the first tick, which runs from mHandler's queue at least
        // 100 ms after startProgress posts it.
        progress = 0;
        startRotation(rotateImage);


        // Only logged; nothing else here reads cleanNumber.
        cleanNumber = getIntent().getIntExtra("CLEAN_NUMBER", 0);
        LogUtils.d("Dev kill privacyNumber mCleanNumber:" + cleanNumber);
        getIntent().getBooleanExtra("backHomeFromNotify", false);
    }

    @Override
    public void initData() {

    }

    /**
     * Checks the eight flags in a fixed order and gives each enabled one the next stage number, so
     * check order decides stage order. Example: WiFi, ARP and firewall enabled gives a count of 3,
     * stages 1 to 3 in that order, and case 3. With more than four enabled, setStage ignores
     * numbers above 4, so only the first four in check order are shown, though the count keeps
     * rising.
     */
    private void loadStages() {
        if (PreferenceHelper.getInstance().getBoolean("mobile_wifi_encrypt")) {
            showPicNumber = showPicNumber + 1;
            setStage(showPicNumber, "优化WIFi网络", getResources().getDrawable(R.drawable.wd));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_dns_security")) {
            showPicNumber = showPicNumber + 1;
            setStage(showPicNumber, "优化DNS安全", getResources().getDrawable(R.drawable.w9));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_arp_attack")) {
            showPicNumber = showPicNumber + 1;
            setStage(showPicNumber, "优化ARP攻击", getResources().getDrawable(R.drawable.w8));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_ssl_security")) {
            showPicNumber = showPicNumber + 1;
            setStage(showPicNumber, "优化加固SSL安全", getResources().getDrawable(R.drawable.wc));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_qos_quality")) {
            showPicNumber = showPicNumber + 1;
            setStage(showPicNumber, "优化Qos质量安全", getResources().getDrawable(R.drawable.wb));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_firewall_service")) {
            showPicNumber = showPicNumber + 1;
            setStage(showPicNumber, "优化防火墙服务", getResources().getDrawable(R.drawable.w9));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_ip_protect")) {
            showPicNumber = showPicNumber + 1;
            setStage(showPicNumber, "优化IP保护服务", getResources().getDrawable(R.drawable.wa));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_anti_hijacking")) {
            showPicNumber = showPicNumber + 1;
            setStage(showPicNumber, "优化网络拦截服务", getResources().getDrawable(R.drawable.wd));
        }

        // Clamp examples: zero enabled flags gives case 1 with an empty first label and a null
        // icon; six enabled flags gives case 4.
        LogUtils.d("Dev kill InternetAnimation mShowPicNumber:" +showPicNumber);
        // Only counts 1 to 4 have a case, so the count is clamped to that range and the bar
        // always runs to completion.
        startProgress(Math.min(Math.max(showPicNumber, 1), 4));
    }

    /**
     * Posts one runnable on mHandler after 100 ms. Each run adds 1 to progress and re-posts itself
     * every 20 ms through progressBar, so the bar fills in about 100 ticks, roughly 2 s. The run
     * after progress reaches 100 takes the completion branch, which does not re-post, so the chain
     * ends there. number sets how 1..100 is split into equal stage bands.
     */
    private void startProgress(int number) {
        switch (number) {
            // One stage: the first label and icon stay shown for the whole run.
            case 1: {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (progress < 100) {
                            progress++;
                            progressBar.setProgress(progress);
                            progressText.setText("" + progress);
                            progressBar.postDelayed(this, 20); // 设置延迟时间为20毫秒
                            // At 100 this keeps the first-stage text and icon.
                            if (progress <= 0 || progress >= 100) {
                                stageText.setText(firstStageText);
                                return;
                            }
                            stageText.setText(firstStageText);
                            stageIcon.setBackground(firstStageIcon);

                        } else if (progress >= 100) {
                            // Runs once, on the tick after progress hits 100. It stops the spin,
                            // shows the finished image and, in this case only, waits 300 ms before
                            // sending what=1.
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            rotateImage.clearAnimation();
                            rotateImage.setBackground(getResources().getDrawable(R.drawable.p_));
                            // what=1 is the only code onMessage acts on.
                            Message message = Message.obtain();
                            message.what = 1;
                            mHandler.sendMessageDelayed(message, 300);
                        }
                    }
                }, 100); // 设置延迟时间为100毫秒
                break;
            }
            // Two stages: progress 1 to 50 shows the first, 51 to 100 the second.
            case 2: {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (progress < 100) {
                            progress++;
                            progressBar.setProgress(progress);
                            progressText.setText("" + progress);
                            progressBar.postDelayed(this, 20); // 设置延迟时间为20毫秒
                            if (progress > 0 && progress <= 50) {
                                stageText.setText(firstStageText);
                                stageIcon.setBackground(firstStageIcon);
                            } else if (progress > 50 && progress <= 100) {
                                stageText.setText(secondStageText);
                                stageIcon.setBackground(secondStageIcon);
                            } else {
                                stageText.setText(secondStageText);
                                stageIcon.setBackground(secondStageIcon);
                            }
                        } else if (progress == 100) {
                            // Same completion as case 1, except that what=1 is sent at once
                            // instead of after 300 ms.
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            rotateImage.clearAnimation();
                            rotateImage.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message message = Message.obtain();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        }
                    }
                }, 100); // 设置延迟时间为100毫秒
                break;
            }
            // Three bands: 1 to 33 first, 34 to 66 second, 67 to 100 third; for example, progress
            // 34 switches to the second label.
            case 3: {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (progress < 100) {
                            progress++;
                            progressBar.setProgress(progress);
                            progressText.setText("" + progress);
                            progressBar.postDelayed(this, 20); // 设置延迟时间为20毫秒
                            if (progress > 0 && progress <= 33) {
                                stageText.setText(firstStageText);
                                stageIcon.setBackground(firstStageIcon);
                            } else if (progress > 33 && progress <= 66) {
                                stageText.setText(secondStageText);
                                stageIcon.setBackground(secondStageIcon);
                            } else if (progress > 66 && progress <= 100) {
                                stageText.setText(thirdStageText);
                                stageIcon.setBackground(thirdStageIcon);
                            } else {
                                stageText.setText(thirdStageText);
                                stageIcon.setBackground(thirdStageIcon);
                            }
                        } else if (progress == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            rotateImage.clearAnimation();
                            rotateImage.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message message = Message.obtain();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        }
                    }
                }, 100); // 设置延迟时间为100毫秒
                break;
            }
            // Four bands of 25: 1 to 25, 26 to 50, 51 to 75, and 76 to 100, the last reached
            // through the final else.
            case 4: {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (progress < 100) {
                            progress++;
                            progressBar.setProgress(progress);
                            progressText.setText("" + progress);
                            progressBar.postDelayed(this, 20); // 设置延迟时间为20毫秒
                            if (progress > 0 && progress <= 25) {
                                stageText.setText(firstStageText);
                                stageIcon.setBackground(firstStageIcon);
                            } else if (progress > 25 && progress <= 50) {
                                stageText.setText(secondStageText);
                                stageIcon.setBackground(secondStageIcon);
                            } else if (progress > 50 && progress <= 75) {
                                stageText.setText(thirdStageText);
                                stageIcon.setBackground(thirdStageIcon);
                            } else {
                                stageText.setText(fourthStageText);
                                stageIcon.setBackground(fourthStageIcon);
                            }
                        } else if (progress == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            rotateImage.clearAnimation();
                            rotateImage.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message message = Message.obtain();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        }
                    }
                }, 100); // 设置延迟时间为100毫秒
                break;
            }
        }
    }

    // 设置stage数据
    private void setStage(int stageNumber, String text, Drawable icon) {
        // Numbers outside 1..4 fall through with no effect, which is why flags past the fourth
        // enabled one are dropped.
        switch (stageNumber) {
            case 1:
                firstStageText = text;
                firstStageIcon = icon;
                break;
            case 2:
                secondStageText = text;
                secondStageIcon = icon;
                break;
            case 3:
                thirdStageText = text;
                thirdStageIcon = icon;
                break;
            case 4:
                fourthStageText = text;
                fourthStageIcon = icon;
                break;
        }
    }

    private void startRotation(ImageView startImage) {
        // Rotates from 0 to 359 degrees at constant speed, one turn every 1500 ms, repeating until
        // cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(startImage, "rotation", 0f, 359f);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1500);
        rotateAnimator.start();
    }

    /**
     * Clears all eight flags that loadStages reads, so a later launch finds none enabled until
     * they are set again.
     */
    private void resetVirusFlags() {
        PreferenceHelper.getInstance().putBooleanValue("mobile_ssl_security", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_arp_attack", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_wifi_encrypt", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_dns_security", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_qos_quality", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_firewall_service", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_ip_protect", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_anti_hijacking", false);
    }

    @Override
    public void onMessage(Message msg) {
        // After a 500 ms pause, records the clean, resets the flags and closes; with case 1 the
        // total wait after the bar fills is 300 + 500 ms.
        if (msg.what == 1) {
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    markCleanDone(10017);
                    resetVirusFlags();
                    finish();
                }
            }, 500);
        }
    }

    private void markCleanDone(int type) {
        // Marks the virus clean as done in preferences before handing off to FinishPageLauncher.
        PreferenceHelper.getInstance().putBooleanValue("mobile_whether_clean_virus_day", true);
        FinishPageLauncher.Ԩ(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu are consumed so the animation cannot be left or interrupted by a menu;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
