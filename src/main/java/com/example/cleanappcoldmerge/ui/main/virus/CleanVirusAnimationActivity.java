/*
 * Plays a timed progress screen for privacy items whose flags are set in PreferenceHelper, then
 * records the result and closes. initViews binds the views, starts the endless spinner and calls
 * addCleanItems. addCleanItems fills up to four title and icon slots and passes the count to
 * startProgressAnimation. Its tick runnable raises progress by one every 20 ms and shows the slot
 * for the current band. At 100 it stops the spinner and sends message 1 to the handler, which has
 * this activity set as its listener. onMessage then waits 500 ms, writes the result, clears the
 * item flags and finishes.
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

public class CleanVirusAnimationActivity extends BaseActivity implements MessageListener {

    /**
     * Current percentage from 0 to 100, shared by the tick runnables; it is incremented from
     * below, so it never passes 100.
     */
    private int progress;
    /**
     * Spinner animator from startRotation; it is cancelled on the final tick and again in
     * onDestroy.
     */
    private ObjectAnimator rotateAnimator;

    @Override

    public int getLayoutResId() {
        return R.layout.activity_virus_clean;
    }


    @Override
    public void initViews() {
        // The tick runnables and onMessage write to the views bound here, so they must be bound
        // before addCleanItems posts the first tick.
        progressBar = (ProgressBar) findViewById(R.id.a21);
        stageIconView = (ImageView) findViewById(R.id.a1x);
        spinnerView = (ImageView) findViewById(R.id.a1w);
        RelativeLayout layoutTopWideBg = (RelativeLayout) findViewById(R.id.a1y);
        RelativeLayout layoutBottomWideBg = (RelativeLayout) findViewById(R.id.a1v);
        stageText = (TextView) findViewById(R.id.a20);
        progressText = (TextView) findViewById(R.id.a1z);

        // The count and titles are reset before addCleanItems refills them. Slots beyond the count
        // keep empty strings, but the band logic only shows slots up to the count.
        this.showPicNumber = 0;
        this.stageTitle1 = "";
        this.stageTitle2 = "";
        this.stageTitle3 = "";
        this.stageTitle4 = "";

        addCleanItems();
        // This runs after addCleanItems has posted the first tick. That tick only runs 100 ms
        // later, so it still starts from 0 and the bar goes 1 to 100.
        progress = 0;
        startRotation(spinnerView);
        // Defaults to 0 when the launching intent has no CLEAN_NUMBER extra.
        this.cleanNumber = getIntent().getIntExtra("CLEAN_NUMBER", 0);
        getIntent().getBooleanExtra("key_from_func_dialog", false);
        LogUtils.d("Zwx kill privacyNumber mCleanNumber:" + cleanNumber);
        // Any message already sent from addCleanItems is only queued at this point, not handled
        // inline.
        this.handler.setListener(this);
        getIntent().getBooleanExtra("backHomeFromNotify", false);
        System.currentTimeMillis();


    }

    @Override
    public void initEvents() {

    }

    /**
     * Each enabled flag takes the next number in this fixed order. saveItem keeps only numbers 1
     * to 4, but every enabled flag is still counted. Counts above four run as four; zero sends
     * message 1 at once.
     */
    private void addCleanItems() {

        // The fixed order decides which items reach the four slots. With only pay, dns, qos,
        // firewall and anti-hijacking set, the count is 5 and slots 1 to 4 get the first four. The
        // run then uses four-band timing.
        if (PreferenceHelper.getInstance().getBoolean("mobile_message_whether_peep")) {
            this.showPicNumber = this.showPicNumber + 1;
            // Each drawable here serves two items, such as w_ for this and the chat item, so an
            // icon alone does not tell items apart.
            saveItem(this.showPicNumber, "优化加密信息防止被偷窥", getResources().getDrawable(R.drawable.w_));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_pay_environment_security")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "优化支付环境", getResources().getDrawable(R.drawable.wb));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_ip_whether_leak")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "优化手机IP防止泄露", getResources().getDrawable(R.drawable.wa));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_address_book_whether_leak")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "优化通讯录防止泄露", getResources().getDrawable(R.drawable.w7));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_camera_do_not_peep")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "优化手机摄像头防偷窥", getResources().getDrawable(R.drawable.w7));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_microphone_prevent_eavesdrop")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "优化手机麦克风防窃听", getResources().getDrawable(R.drawable.w8));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_photo_album_privacy_safe")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "手机相册信息加密", getResources().getDrawable(R.drawable.wc));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_chat_message_encrypt")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "手机聊天信息加密", getResources().getDrawable(R.drawable.w_));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_wifi_encrypt")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "优化WIFi网络", getResources().getDrawable(R.drawable.wd));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_dns_security")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "优化DNS安全", getResources().getDrawable(R.drawable.w9));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_arp_attack")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "优化ARP攻击", getResources().getDrawable(R.drawable.w8));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_ssl_security")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "优化加固SSL安全", getResources().getDrawable(R.drawable.wc));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_qos_quality")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "优化Qos质量安全", getResources().getDrawable(R.drawable.wb));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_firewall_service")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "优化防火墙服务", getResources().getDrawable(R.drawable.w9));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_ip_protect")) {
            this.showPicNumber = this.showPicNumber + 1;
            saveItem(this.showPicNumber, "优化IP保护服务", getResources().getDrawable(R.drawable.wa));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_anti_hijacking")) {
            this.showPicNumber++;
            saveItem(this.showPicNumber, "优化网络拦截服务", getResources().getDrawable(R.drawable.wd));
        }
        LogUtils.d("Zwx kill CleanAnimation mShowPicNumber:" + this.showPicNumber);
        // Called only after every flag has been read, so all filled slots are in place before any
        // tick runs.
        startProgressAnimation(showPicNumber);

    }


    // Steps the progress bar up to 100, showing each collected item for an equal share of the range.
    private void startProgressAnimation(int showPicNumber) {
        // Each case posts one runnable on the handler with a 100 ms delay, and from then on it
        // reposts itself on progressBar every 20 ms. A full run is about 100 ticks, roughly 2 s
        // plus the start delay.
        switch (Math.min(showPicNumber, 4)) {
            case 1:
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A tick still reposts itself on the tick that reaches 100. The next tick
                        // sees 100, stops the spinner, sends message 1 and does not repost, which
                        // ends the loop.
                        if (progress < 100) {
                            progress++;
                            progressBar.setProgress(progress);
                            progressText.setText(progress + "");
                            progressBar.postDelayed(this, 20);
                            // With one slot the title stays on slot 1 throughout. On the tick that
                            // reaches 100 only the title is set, and the icon from the earlier
                            // tick stays.
                            if (progress <= 0 || progress >= 100) {
                                stageText.setText(stageTitle1);
                                return;
                            }
                            stageText.setText(stageTitle1);
                            stageIconView.setBackground(stageIcon1);
                            return;
                        } else if (progress >= 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            spinnerView.clearAnimation();
                            spinnerView.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message message = Message.obtain();
                            message.what = 1;
                            // In the one-item case message 1 is delayed by 300 ms; the other cases
                            // send it at once.
                            handler.sendMessageDelayed(message, 300L);
                            return;
                        } else {
                            return;
                        }
                    }
                }, 100);
                return;
            case 2:
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progress < 100) {
                            progress++;
                            progressBar.setProgress(progress);
                            progressText.setText(progress + "");
                            progressBar.postDelayed(this, 20);
                            // Two bands: 1 to 50 shows slot 1 and 51 to 100 shows slot 2; both
                            // later branches show slot 2.
                            if (progress > 0 && progress <= 50) {
                                stageText.setText(stageTitle1);
                                stageIconView.setBackground(stageIcon1);
                                return;
                            } else if (progress <= 50 || progress > 100) {
                                stageText.setText(stageTitle2);
                                stageIconView.setBackground(stageIcon2);
                                return;
                            } else {
                                stageText.setText(stageTitle2);
                                stageIconView.setBackground(stageIcon2);
                                return;
                            }
                        } else if (progress == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            spinnerView.clearAnimation();
                            spinnerView.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                            return;
                        } else {
                            return;
                        }
                    }
                }, 100);
                return;
            case 3:
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progress < 100) {
                            progress++;
                            progressBar.setProgress(progress);
                            progressText.setText(progress + "");
                            progressBar.postDelayed(this, 20);
                            // Three bands: 1 to 33 shows slot 1, 34 to 66 slot 2 and 67 to 100
                            // slot 3. For example, 50 fails both outer tests and falls to the else
                            // for slot 2.
                            if (progress > 0 && progress <= 33) {
                                stageText.setText(stageTitle1);
                                stageIconView.setBackground(stageIcon1);
                            } else if (progress <= 33 || progress > 66) {
                                if (progress <= 66 || progress > 100) {
                                    stageText.setText(stageTitle3);
                                    stageIconView.setBackground(stageIcon3);
                                } else {
                                    stageText.setText(stageTitle3);
                                    stageIconView.setBackground(stageIcon3);
                                }
                            } else {
                                stageText.setText(stageTitle2);
                                stageIconView.setBackground(stageIcon2);
                            }
                        } else if (progress == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            spinnerView.clearAnimation();
                            spinnerView.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }, 100);
                return;
            case 4:
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progress < 100) {
                            progress++;
                            progressBar.setProgress(progress);
                            progressText.setText(progress + "");
                            progressBar.postDelayed(this, 20);
                            // Four bands of 25: 1 to 25 shows slot 1, 26 to 50 slot 2, 51 to 75
                            // slot 3 and 76 to 100 slot 4. Trace for 60: the first test fails and
                            // the second passes since 60 > 50. The inner test fails because 60 is
                            // neither at most 50 nor above 75, so slot 3 shows.
                            if (progress > 0 && progress <= 25) {
                                stageText.setText(stageTitle1);
                                stageIconView.setBackground(stageIcon1);
                            } else if (progress <= 25 || progress > 50) {
                                if (progress <= 50 || progress > 75) {
                                    stageText.setText(stageTitle4);
                                    stageIconView.setBackground(stageIcon4);
                                } else {
                                    stageText.setText(stageTitle3);
                                    stageIconView.setBackground(stageIcon3);
                                }
                            } else {
                                stageText.setText(stageTitle2);
                                stageIconView.setBackground(stageIcon2);
                            }
                        } else if (progress == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            spinnerView.clearAnimation();
                            spinnerView.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }, 100);
                return;
            default:
                // With no enabled flags no progress runs. Message 1 goes straight to the handler,
                // so the screen closes after onMessage's delay.
                this.handler.sendEmptyMessage(1);
                return;
        }
    }

    /**
     * Numbers outside 1 to 4 are ignored. addCleanItems passes strictly rising numbers, so no slot
     * is written twice.
     */
    private void saveItem(int number, String title, Drawable photo) {
        switch (number) {
            case 1:
                this.stageTitle1 = title;
                this.stageIcon1 = photo;
                return;
            case 2:
                this.stageTitle2 = title;
                this.stageIcon2 = photo;
                return;
            case 3:
                this.stageTitle3 = title;
                this.stageIcon3 = photo;
                return;
            case 4:
                this.stageTitle4 = title;
                this.stageIcon4 = photo;
                return;
            default:
        }
    }


    /**
     * One turn from 0 to 359 degrees every 1500 ms, repeated until cancelled. The linear
     * interpolator keeps the speed steady, where the default accelerate-decelerate interpolator
     * would slow at each turn.
     */
    private void startRotation(ImageView spinner) {
        this.rotateAnimator = ObjectAnimator.ofFloat(spinner, "rotation", 0.0f, 359.0f);
        this.rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.rotateAnimator.setInterpolator(new LinearInterpolator());
        this.rotateAnimator.setDuration(1500);
        this.rotateAnimator.start();
    }

    // Clears the flags of all items once they have been shown as optimized.
    private void resetVirusPrefs() {
        // Writes false to the same 16 keys addCleanItems reads, so a later launch finds no items
        // unless they are set again.
        PreferenceHelper.getInstance().putBooleanValue("mobile_ip_whether_leak", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_address_book_whether_leak", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_message_whether_peep", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_pay_environment_security", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_camera_do_not_peep", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_microphone_prevent_eavesdrop", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_photo_album_privacy_safe", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_chat_message_encrypt", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_ssl_security", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_arp_attack", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_wifi_encrypt", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_dns_security", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_qos_quality", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_firewall_service", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_ip_protect", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_anti_hijacking", false);
    }

    private void recordCleanResult(int virusNum) {

        // Sets the day flag before handing this activity to FinishPageLauncher.Ԩ; onMessage calls
        // this before resetVirusPrefs and finish.
        PreferenceHelper.getInstance().putBooleanValue("mobile_whether_clean_virus_day", true);
        FinishPageLauncher.Ԩ(this, false);
    }

    /**
     * Bound in initViews and written by the tick runnables and onMessage.
     */
    ImageView spinnerView;
    ProgressBar progressBar;
    TextView progressText;

    TextView stageText;
    ImageView stageIconView;
    /**
     * Slots filled by saveItem. Icons of unfilled slots stay null, and the band logic never shows
     * those slots.
     */
    private Drawable stageIcon1;
    private Drawable stageIcon2;
    private Drawable stageIcon3;
    private Drawable stageIcon4;
    private String stageTitle1;
    private String stageTitle2;
    private String stageTitle3;
    private String stageTitle4;

    /**
     * Picks the code that onMessage passes to recordCleanResult; it starts false.
     */
    private boolean cleanedToday = false;
    private int cleanNumber;
    /**
     * Count of enabled flags from addCleanItems, from 0 up to 16; it may exceed the four slots.
     */
    private int showPicNumber;
    /**
     * Carries the first tick and message 1; onDestroy clears this same instance.
     */
    private final ForwardingHandler handler = new ForwardingHandler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the queued first tick and any pending message 1, so onMessage is not reached
        // through the handler after destroy.
        handler.removeCallbacksAndMessages(null);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back and menu are consumed by returning true, so neither leaves the screen during
            // the run; other keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFinishing();
    }

    @Override
    public void onMessage(Message message) {
        // Only message 1 is acted on. The 500 ms wait is posted on progressBar, and
        // recordCleanResult gets 10053 when cleanedToday is set, otherwise 10017.
        if (message.what == 1) {
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cleanedToday) {
                        recordCleanResult(10053);
                    } else {
                        recordCleanResult(10017);
                    }
                    // Flags are cleared only after the result is recorded, and finish comes last.
                    resetVirusPrefs();
                    finish();
                }
            }, 500L);
        }
    }
}
