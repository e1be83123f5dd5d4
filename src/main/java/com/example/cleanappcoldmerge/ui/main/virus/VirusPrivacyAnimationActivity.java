/*
 * Plays a timed privacy-optimisation screen. initView reads the launch intent, and prepareItems
 * turns up to eight stored preference flags into at most four stage labels and icons. runProgress
 * then drives a 0–100 counter that changes the shown stage as it climbs. When the counter passes
 * 100, the tick stops the spinner and sends message 1 through ForwardingHandler to onMessage,
 * which waits 500 ms, marks the clean as done, clears all eight flags and finishes. prepareItems
 * must fill the stage fields before the first tick reads them.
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

/**
 * 隐私环境安全——优化页面
 */
public class VirusPrivacyAnimationActivity extends BaseActivity implements MessageListener {

    /**
     * These views are looked up in initView and are read by the ticks and onMessage, so nothing
     * may touch them before initView runs.
     */
    ProgressBar progressBar;
    TextView stageTextView;
    TextView progressTextView;
    ImageView stageIconView;
    ImageView rotateImageView;
    /**
     * Endless spinner made by startRotation; it is cancelled by the finishing tick or by
     * onDestroy.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Counter shared by the tick runnable: each tick adds 1 up to 100, and the value picks which
     * stage is shown.
     */
    private int progress;

    /**
     * Stage labels filled in order by setStageItem; initView resets them to empty strings before
     * prepareItems fills them.
     */
    private String stageText1;
    private String stageText2;
    private String stageText3;
    private String stageText4;

    /**
     * Icons paired with the labels above; a slot left unfilled stays null, but runProgress only
     * shows as many stages as prepareItems counted.
     */
    private Drawable stageIcon1;
    private Drawable stageIcon2;
    private Drawable stageIcon3;
    private Drawable stageIcon4;
    /**
     * True when the activity is launched with from_notify "1"; it forces the message, album and
     * chat items in regardless of their flags.
     */
    private boolean fromNotify;
    /**
     * Built while the activity is constructed on the main thread, so it posts to the main looper;
     * initView makes this activity its listener.
     */
    private final ForwardingHandler handler = new ForwardingHandler();
    private int cleanNumber;
    /**
     * Number of items prepareItems found; it can exceed 4, but only the first four become stages.
     */
    private int picNumber;
    /**
     * Taken from the backHomeFromNotify extra; when true, the finishing step also stores the
     * current time.
     */
    private boolean backHomeFromNotify;

    @Override
    public int getLayoutId() {
        return R.layout.activity_virus_clean;
    }

    @Override
    public void initData() {

    }

    /**
     * Checks the eight flags in a fixed order and gives each true one the next slot, so this order
     * is the display order. Example: not launched from a notification, with only the pay and IP
     * flags set, picNumber ends at 2, stage 1 is payment, stage 2 is IP, and runProgress(2) splits
     * the bar at 50. From a notification, the message, album and chat items are always counted,
     * giving at least 3.
     */
    private void prepareItems() {
        if (PreferenceHelper.getInstance().getBoolean("mobile_message_whether_peep") || fromNotify) {
            picNumber++;
            setStageItem(picNumber, "优化加密信息防止被偷窥", getResources().getDrawable(R.drawable.w_));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_pay_environment_security")) {
            picNumber++;
            setStageItem(picNumber, "优化支付环境", getResources().getDrawable(R.drawable.wb));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_ip_whether_leak")) {
            picNumber++;
            setStageItem(picNumber, "优化手机IP防止泄露", getResources().getDrawable(R.drawable.wa));
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_address_book_whether_leak")) {
            picNumber++;
            setStageItem(picNumber, "优化通讯录防止泄露", getResources().getDrawable(R.drawable.w7));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_camera_do_not_peep")) {
            picNumber++;
            setStageItem(picNumber, "优化手机摄像头防偷窥", getResources().getDrawable(R.drawable.w7));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_microphone_prevent_eavesdrop")) {
            picNumber++;
            setStageItem(picNumber, "优化手机麦克风防窃听", getResources().getDrawable(R.drawable.w8));
        }
        if (PreferenceHelper.getInstance().getBoolean("mobile_photo_album_privacy_safe") || fromNotify) {
            picNumber++;
            setStageItem(picNumber, "手机相册信息加密", getResources().getDrawable(R.drawable.wc));
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_chat_message_encrypt") || fromNotify) {
            picNumber++;
            setStageItem(picNumber, "手机聊天信息加密", getResources().getDrawable(R.drawable.w_));
        }
        LogUtils.d("Zwx kill PrivacyAnimation mShowPicNumber:" + picNumber);
        // picNumber must become 3 here, because runProgress(0) would take the default branch, post
        // no tick, and the page would never finish.
        if (picNumber == 0) {
            // 没有待优化项时展示默认的三项
            setStageItem(1, "优化加密信息防止被偷窥", getResources().getDrawable(R.drawable.w_));
            setStageItem(2, "手机相册信息加密", getResources().getDrawable(R.drawable.wc));
            setStageItem(3, "手机聊天信息加密", getResources().getDrawable(R.drawable.w_));
            picNumber = 3;
        }

        // Capped at 4 because only four slots exist: with six flags set, runProgress(4) runs and
        // setStageItem has already dropped items five and six.
        runProgress(Math.min(picNumber, 4));
    }


    @Override
    public void initView() {
        progressBar = findViewById(R.id.a21);
        stageIconView = findViewById(R.id.a1x);

        rotateImageView = findViewById(R.id.a1w);
        RelativeLayout wechatRl = findViewById(R.id.a1y);
        RelativeLayout ll_back = findViewById(R.id.a1v);


        stageTextView = findViewById(R.id.a20);
        progressTextView = findViewById(R.id.a1z);
        handler.setListener(this);
        // A notification launch uses fixed values, a clean count of 3 and fromNotify true; any
        // other launch reads CLEAN_NUMBER (default 0) and clears fromNotify.
        cleanNumber = 3;
        fromNotify = true;
        // Only the exact string "1" counts as a notification launch; a missing or different extra
        // takes the else branch.
        if (getIntent().getStringExtra("from_notify") != null && "1".equals(getIntent().getStringExtra("from_notify"))) {
            LogUtils.d("Zwx from_notify notReal");
        } else {
            cleanNumber = getIntent().getIntExtra("CLEAN_NUMBER", 0);
            fromNotify = false;
        }
        // Reset so that prepareItems always numbers slots from 1.
        picNumber = 0;
        stageText1 = "";
        stageText2 = "";
        stageText3 = "";
        stageText4 = "";
        prepareItems();
        // Resetting progress after prepareItems is still early enough, because the first tick is
        // posted 100 ms later on this same main thread.
        progress = 0;


        if (getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            backHomeFromNotify = true;
        }

        startRotation(rotateImageView);
        LogUtils.d("Zwx kill privacyNumber mCleanNumber:" + cleanNumber);
    }

    /**
     * Starts one self-repeating tick. The first run comes after 100 ms, and each run below 100
     * adds 1, updates the bar and number, and re-posts itself every 20 ms. Progress therefore
     * reaches 100 at about 100 + 99 × 20 = 2080 ms, and the next run at about 2100 ms does the
     * finish. Any number other than 1 to 4 posts nothing.
     */
    private void runProgress(int number) {
        switch (number) {
            case 1:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progress < 100) {
                            progress++;
                            progressBar.setProgress(progress);
                            progressTextView.setText("" + progress);
                            // Re-posted before the stage update, so the chain continues even when
                            // the return below ends this run early.
                            progressBar.postDelayed(this, 20);

                            // Only true on the tick that reaches 100; that tick sets the label and
                            // leaves the icon unchanged.
                            if (progress <= 0 || progress >= 100) {
                                stageTextView.setText(stageText1);
                                return;
                            }
                            stageTextView.setText(stageText1);
                            stageIconView.setBackground(stageIcon1);
                        } else if (progress >= 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            rotateImageView.clearAnimation();
                            rotateImageView.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message message = Message.obtain();
                            // Message 1 reaches onMessage through ForwardingHandler; here it is
                            // delayed 300 ms, while the other cases send it at once.
                            message.what = 1;
                            handler.sendMessageDelayed(message, 300);
                        }
                    }
                }, 100);
                break;
            case 2:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progress < 100) {
                            progress++;
                            progressBar.setProgress(progress);
                            progressTextView.setText("" + progress);
                            progressBar.postDelayed(this, 20);
                            // Halves: ticks 1–50 show stage 1 and ticks 51–100 show stage 2.
                            if (progress > 0 && progress <= 50) {
                                stageTextView.setText(stageText1);
                                stageIconView.setBackground(stageIcon1);
                            } else if (progress > 50 && progress <= 100) {
                                stageTextView.setText(stageText2);
                                stageIconView.setBackground(stageIcon2);
                            } else {
                                stageTextView.setText(stageText2);
                                stageIconView.setBackground(stageIcon2);
                            }
                        } else if (progress == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            rotateImageView.clearAnimation();
                            rotateImageView.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }, 100);
                break;
            case 3:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progress < 100) {
                            progress++;
                            progressBar.setProgress(progress);
                            progressTextView.setText("" + progress);
                            progressBar.postDelayed(this, 20);
                            // Thirds with integer bounds: ticks 1–33 show stage 1, 34–66 show
                            // stage 2 and 67–100 show stage 3.
                            if (progress > 0 && progress <= 33) {
                                stageTextView.setText(stageText1);
                                stageIconView.setBackground(stageIcon1);
                            } else if (progress > 33 && progress <= 66) {
                                stageTextView.setText(stageText2);
                                stageIconView.setBackground(stageIcon2);
                            } else if (progress > 66 && progress <= 100) {
                                stageTextView.setText(stageText3);
                                stageIconView.setBackground(stageIcon3);
                            } else {
                                stageTextView.setText(stageText3);
                                stageIconView.setBackground(stageIcon3);
                            }
                        } else if (progress == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            rotateImageView.clearAnimation();
                            rotateImageView.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }, 100);
                break;
            case 4:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progress < 100) {
                            progress++;
                            progressBar.setProgress(progress);
                            progressTextView.setText("" + progress);
                            progressBar.postDelayed(this, 20);
                            // Quarters: ticks 1–25, 26–50 and 51–75 show stages 1 to 3, and
                            // anything above 75 shows stage 4.
                            if (progress > 0 && progress <= 25) {
                                stageTextView.setText(stageText1);
                                stageIconView.setBackground(stageIcon1);
                            } else if (progress > 25 && progress <= 50) {
                                stageTextView.setText(stageText2);
                                stageIconView.setBackground(stageIcon2);
                            } else if (progress > 50 && progress <= 75) {
                                stageTextView.setText(stageText3);
                                stageIconView.setBackground(stageIcon3);
                            } else {
                                stageTextView.setText(stageText4);
                                stageIconView.setBackground(stageIcon4);
                            }
                        } else if (progress == 100) {
                            if (rotateAnimator != null) {
                                rotateAnimator.cancel();
                            }
                            rotateImageView.clearAnimation();
                            rotateImageView.setBackground(getResources().getDrawable(R.drawable.p_));
                            Message message = Message.obtain();
                            message.what = 1;

                            handler.sendMessage(message);
                        }
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Stores a label and icon in slot 1 to 4 and ignores any other number, which is how items past
     * the fourth are dropped.
     */
    private void setStageItem(int number, String name, Drawable drawable) {
        switch (number) {
            case 1:
                this.stageText1 = name;
                this.stageIcon1 = drawable;
                break;
            case 2:
                this.stageText2 = name;
                this.stageIcon2 = drawable;
                break;
            case 3:
                this.stageText3 = name;
                this.stageIcon3 = drawable;
                break;
            case 4:
                this.stageText4 = name;
                this.stageIcon4 = drawable;
                break;
            default:
                break;
        }
    }

    /**
     * Spins the view from 0 to 359 degrees every 1500 ms at constant speed and repeats until the
     * animator is cancelled.
     */
    private void startRotation(ImageView image) {
        rotateAnimator = ObjectAnimator.ofFloat(image, "rotation", 0f, 359f);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1500);
        rotateAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed first tick and any queued message 1 still held by handler, then stops
        // the spinner.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and menu, so the default back handling does not close the
        // page during the animation; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessage(Message message) {
        // Other message codes are ignored; the closing runnable goes on the progress bar's queue
        // rather than through handler.
        if (message.what == 1) {
            // 动画结束停一会然后关闭页面
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only a launch flagged backHomeFromNotify stores the current time under the
                    // last-click key.
                    if (backHomeFromNotify) {
                        PreferenceHelper.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                    }
                    markCleanDone(10017);
                    // Clearing the flags here means a later non-notification visit with no new
                    // flags shows the default three items.
                    resetPrivacyFlags();
                    finish();
                }
            }, 500);
        }
    }

    /**
     * Sets to false the same eight keys that prepareItems reads.
     */
    private void resetPrivacyFlags() {
        PreferenceHelper.getInstance().putBooleanValue("mobile_ip_whether_leak", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_address_book_whether_leak", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_message_whether_peep", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_pay_environment_security", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_camera_do_not_peep", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_microphone_prevent_eavesdrop", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_photo_album_privacy_safe", false);
        PreferenceHelper.getInstance().putBooleanValue("mobile_chat_message_encrypt", false);
    }

    /**
     * Writes mobile_whether_clean_virus_day as true, then passes this activity and false to
     * FinishPageLauncher.Ԩ before onMessage finishes the page.
     */
    private void markCleanDone(int type) {
        PreferenceHelper.getInstance().putBooleanValue("mobile_whether_clean_virus_day", true);
        FinishPageLauncher.Ԩ(this, false);
    }
}
