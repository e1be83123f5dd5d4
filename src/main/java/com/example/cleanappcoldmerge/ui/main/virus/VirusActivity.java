/*
 * Plays an animated scan screen in three passes, privacy items, then installed apps in a
 * ViewFlipper, then network items, and then opens the next page. Each pass is a Runnable reposted
 * every 19 ms that adds 3 to animProgress and 1 to the shown percent, and sends numbered Messages
 * through uiHandler; onMessage maps each code to a view change or to the next stage. Without the
 * FINISHED extra, random indices pick which privacy and network flags are saved as true and how
 * many risks are shown. With it, the last page depends on whether installed packages match the
 * stored virus list.
 */
package com.example.cleanappcoldmerge.ui.main.virus;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.cleaner.InstalledApp;
import android.support.v4.cleaner.PageJumpTime;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.SpHelper;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.BackgroundExecutor;
import android.support.v4.cleaner.FinishPageLauncher;
import android.support.v4.cleaner.AppUtil;
import android.support.v4.cleaner.FileAndAppUtil;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.support.v4.cleaner.RandomUtil;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.bean.MobileVirusBean;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

/**
 * Registers itself as uiHandler's listener in initViews, so onMessage is where the codes from the
 * progress tasks are handled; onClick reacts only to the top bar.
 */
public class VirusActivity extends BaseActivity implements MessageListener, View.OnClickListener {
    ImageView appStatusIcon;
    ImageView networkStatusIcon;
    ImageView appScanningIcon;
    ImageView firstScanRing;
    ImageView firstScanDone;
    ImageView fourthScanRing;
    ImageView fourthScanDone;
    ImageView secondScanRing;
    ImageView secondScanDone;
    ImageView thirdScanRing;
    ImageView thirdScanDone;
    /**
     * mainScanRing spins through all passes. mainScanDone replaces it once the shown percent
     * passes 100 or the last stage of advanceScanStage runs.
     */
    ImageView mainScanRing;
    ImageView mainScanDone;
    TextView percentText;
    RelativeLayout topCardLayout;
    RelativeLayout appScanLayout;
    RelativeLayout networkScanLayout;
    LinearLayout riskBarLayout;
    TextView itemText1;
    TextView itemText4;
    TextView internetDangerText;
    TextView itemText2;
    TextView itemText3;
    TextView virusCountText;
    TextView privacyDangerText;
    TextView statusText;
    ViewFlipper scanFlipper;
    /**
     * Reposts the progress Runnables and carries their message codes. onClick and onDestroy remove
     * all its queued callbacks and messages and then set it to null.
     */
    private ForwardingHandler uiHandler = new ForwardingHandler();
    /**
     * Step counter of the current pass, raised by 3 per tick. Bands of its value choose the code
     * each tick sends, and the pass ends once it reaches 100. Each stage change resets it to 0.
     */
    private int animProgress;
    /**
     * Percent shown to the user, raised by 1 per tick and not reset between passes. Three passes
     * of about 34 ticks each carry it past 100, where it is clamped.
     */
    private int displayPercent;
    /**
     * Ten icon slots on the inflated flipper page, filled by loadAppIcons.
     */
    private ImageView[] appIconViews;
    /**
     * Tells runScanStage or advanceScanStage which step comes next. Values 0, 1 and 2 each start
     * the following pass or the end page; after stage 2 it is 3 and no further pass is posted.
     */
    private int scanStage;
    /**
     * 1 when startRandomScan marked one item and 2 when it marked two. runScanStage passes this
     * same number to showRiskCount as the risk count, and onMessage uses it to choose between
     * randomNumber and randomOne.
     */
    private int scanMode;
    /**
     * 1 while privacy items are shown and 2 for network items. It decides which preference keys
     * startRandomScan writes and which label set is shown.
     */
    private int currentPage;
    /**
     * Set by showRiskCount and sent to VirusKillActivity as PRIVACY_DANGER and INTERNET_DANGER by
     * runScanStage.
     */
    private int privacyDangerCount;
    private int internetDangerCount;
    /**
     * Spinners for the four small rings. onMessage cancels each one when its band ends, and
     * showScanningViews starts them again for the next pass.
     */
    private ObjectAnimator outerRingAnimator;
    private ObjectAnimator middleRingAnimator;
    private ObjectAnimator innerRingAnimator;
    private ObjectAnimator centerRingAnimator;
    private ObjectAnimator mainRingAnimator;
    /**
     * Filled once by loadAppIcons and then read by loadScannedVirusApps, so loadScannedVirusApps
     * must run after loadAppIcons.
     */
    private List<InstalledApp> installedApps;
    /**
     * Installed apps whose package string appears in the stored virus list. Its size decides
     * whether a virus count is shown, and on the FINISHED path it decides which page follows.
     */
    private List<InstalledApp> scannedVirusApps;
    /**
     * Read from the intent and passed on to the next page.
     */
    private boolean fromNotify;
    private boolean fromFloatPop;
    /**
     * The four small done images, also used as row markers: each one shows either the scanning or
     * the finish drawable for the item in that label row.
     */
    private ImageView[] scanIconViews;
    /**
     * One tick of a normal pass. Starting from 0, animProgress takes the values 3, 6, ..., 99,
     * 102, which is 34 ticks, and each tick sends the code for its band. Once the counter is
     * already 100 or more, the task sends 25 and stops reposting.
     */
    private final Runnable scanProgressTask = new Runnable() {
        public void run() {
            if (animProgress < 100) {
                animProgress += 3;
                displayPercent += 1;
                // In a normal run this is reached late in the third pass. At that point the main
                // ring is swapped for its done image and the status text changes to the completed
                // state.
                if (displayPercent > 100) {
                    displayPercent = 100;
                    statusText.setText("已完成");
                    mainScanRing.clearAnimation();
                    mainScanRing.setVisibility(View.INVISIBLE);
                    mainScanDone.setVisibility(View.VISIBLE);
                }
                percentText.setText(displayPercent + "");
                // The bands are 12 or 13 wide: codes 2, 3 and 4 finish the first three small
                // rings, and codes 5, 22, 23 and 24 scroll the labels through updateScanIcons with
                // steps 5 to 8. Values 90 to 99 send nothing. A band spans about four ticks, so
                // its code is sent once per tick, not once per band.
                if (animProgress >= 1 && animProgress < 13) {
                    Message whichMsg = new Message();
                    whichMsg.what = 2;
                    uiHandler.sendMessage(whichMsg);
                } else if (animProgress >= 13 && animProgress < 26) {
                    Message whichMsg = new Message();
                    whichMsg.what = 3;
                    uiHandler.sendMessage(whichMsg);
                } else if (animProgress >= 26 && animProgress < 38) {
                    Message whichMsg = new Message();
                    whichMsg.what = 4;
                    uiHandler.sendMessage(whichMsg);
                } else if (animProgress >= 38 && animProgress < 51) {
                    Message whichMsg = new Message();
                    whichMsg.what = 5;
                    uiHandler.sendMessage(whichMsg);
                } else if (animProgress >= 51 && animProgress < 63) {
                    Message whichMsg = new Message();
                    whichMsg.what = 22;
                    uiHandler.sendMessage(whichMsg);
                } else if (animProgress >= 63 && animProgress < 76) {
                    Message whichMsg = new Message();
                    whichMsg.what = 23;
                    uiHandler.sendMessage(whichMsg);
                } else if (animProgress >= 76 && animProgress < 89) {
                    Message whichMsg = new Message();
                    whichMsg.what = 24;
                    uiHandler.sendMessage(whichMsg);
                }
                // Reposts every 19 ms while below 100, so a pass takes about 34 × 19 = 646 ms plus
                // scheduling time.
                uiHandler.postDelayed(this, 19);
            } else {
                // Code 25 finishes the fourth ring and then triggers runScanStage through code 6.
                // The task is not reposted here, so the next pass starts only when runScanStage
                // posts it again.
                Message whichMsg = new Message();
                whichMsg.what = 25;
                uiHandler.sendMessage(whichMsg);
            }
        }
    };
    /**
     * Same tick scheme as scanProgressTask, used on the FINISHED path with its own codes. Codes 7,
     * 8 and 9 finish rings like 2, 3 and 4; codes 16, 18, 19 and 20 call showRiskLabels with steps
     * 5 to 8; code 21 ends the pass. animProgress starts at 0 here, so the first ticks below 13
     * send nothing.
     */
    private final Runnable finishProgressTask = new Runnable() {
        public void run() {
            if (animProgress < 100) {
                animProgress += 3;
                displayPercent += 1;
                if (displayPercent > 100) {
                    displayPercent = 100;
                    mainScanRing.clearAnimation();
                    mainScanRing.setVisibility(android.view.View.INVISIBLE);
                    mainScanDone.setVisibility(android.view.View.VISIBLE);
                }
                percentText.setText(displayPercent + "");
                // Unlike scanProgressTask, the 88 to 99 band is used here too, so all four label
                // steps happen in each pass.
                if (animProgress >= 13 && animProgress < 25) {
                    Message whichMsg = new Message();
                    whichMsg.what = 7;
                    uiHandler.sendMessage(whichMsg);
                } else if (animProgress >= 25 && animProgress < 37) {
                    Message whichMsg = new Message();
                    whichMsg.what = 8;
                    uiHandler.sendMessage(whichMsg);
                } else if (animProgress >= 37 && animProgress < 50) {
                    Message whichMsg = new Message();
                    whichMsg.what = 9;
                    uiHandler.sendMessage(whichMsg);
                } else if (animProgress >= 50 && animProgress < 63) {
                    Message whichMsg = new Message();
                    whichMsg.what = 16;
                    uiHandler.sendMessage(whichMsg);
                } else if (animProgress >= 63 && animProgress < 76) {
                    Message whichMsg = new Message();
                    whichMsg.what = 18;
                    uiHandler.sendMessage(whichMsg);
                } else if (animProgress >= 76 && animProgress < 88) {
                    Message whichMsg = new Message();
                    whichMsg.what = 19;
                    uiHandler.sendMessage(whichMsg);
                } else if (animProgress >= 88 && animProgress < 100) {
                    Message whichMsg = new Message();
                    whichMsg.what = 20;
                    uiHandler.sendMessage(whichMsg);
                }
                uiHandler.postDelayed(this, 19);
            } else {
                // Code 21 marks the fourth ring done and sends 17, which runs advanceScanStage.
                Message whichMsg = new Message();
                whichMsg.what = 21;
                uiHandler.sendMessage(whichMsg);
            }
        }
    };
    /**
     * Indices into the eight items of the current page, chosen by startRandomScan. randomNumber is
     * used in one-item mode. In two-item mode, randomOne is one of the first four items and
     * randomTwo is one of the later four. updateScanIcons lowers randomNumber and randomOne as the
     * labels scroll up.
     */
    private int randomOne = 0;
    private int randomTwo = 0;
    private int randomNumber = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_virus;
    }

    @Override
    public void initData() {

    }

    /**
     * Binds the views and then starts the run, and the order of steps matters. The flags are
     * cleared before startRandomScan writes new ones, and scanIconViews is set before
     * resetScanIcons uses it. loadAppIcons also fills installedApps before loadScannedVirusApps
     * reads it. The FINISHED extra selects finishProgressTask with animProgress at 0; otherwise
     * scanProgressTask starts after 100 ms.
     */
    @Override
    public void initViews() {
        RelativeLayout topBarLayout = this.findViewById(R.id.ro);
        TextView titleText = this.findViewById(R.id.rp);
        this.appStatusIcon = this.findViewById(R.id.a14);
        this.networkStatusIcon = this.findViewById(R.id.a17);
        this.appScanningIcon = this.findViewById(R.id.a11);
        this.firstScanRing = this.findViewById(R.id.a1d);
        this.firstScanDone = this.findViewById(R.id.a1c);
        this.fourthScanRing = this.findViewById(R.id.a1s);
        this.fourthScanDone = this.findViewById(R.id.a1r);
        this.secondScanRing = this.findViewById(R.id.a1i);
        this.secondScanDone = this.findViewById(R.id.a1h);
        this.thirdScanRing = this.findViewById(R.id.a1n);
        this.thirdScanDone = this.findViewById(R.id.a1m);
        this.mainScanRing = this.findViewById(R.id.a0v);
        this.mainScanDone = this.findViewById(R.id.a0w);
        this.findViewById(R.id.a1e);
        this.findViewById(R.id.a1t);
        this.findViewById(R.id.a1j);
        this.findViewById(R.id.a1o);
        LinearLayout scanCardLayoutB = this.findViewById(R.id.a10);
        this.percentText = this.findViewById(R.id.a0y);
        this.topCardLayout = this.findViewById(R.id.a0t);
        RelativeLayout statusCardLayoutA = this.findViewById(R.id.a1a);
        RelativeLayout statusCardLayoutB = this.findViewById(R.id.a1p);
        this.appScanLayout = this.findViewById(R.id.a0x);
        RelativeLayout appCardLayoutC = this.findViewById(R.id.a1f);
        this.networkScanLayout = this.findViewById(R.id.a1_);
        RelativeLayout appCardLayoutE = this.findViewById(R.id.a1k);
        RelativeLayout appCardLayoutF = this.findViewById(R.id.a0u);
        this.riskBarLayout = this.findViewById(R.id.e6);
        this.itemText1 = this.findViewById(R.id.a1b);
        this.itemText4 = this.findViewById(R.id.a1q);
        this.internetDangerText = this.findViewById(R.id.a18);
        this.itemText2 = this.findViewById(R.id.a1g);
        this.itemText3 = this.findViewById(R.id.a1l);
        this.virusCountText = this.findViewById(R.id.a15);
        TextView textView5 = this.findViewById(R.id.a16);
        TextView textView6 = this.findViewById(R.id.a19);
        TextView textView7 = this.findViewById(R.id.a13);
        this.privacyDangerText = this.findViewById(R.id.a12);
        this.statusText = this.findViewById(R.id.a0z);
        this.scanFlipper = this.findViewById(R.id.a1u);
        this.uiHandler.setListener(this);
        topBarLayout.setOnClickListener(this);
        ImmersiveStatusBar scanHelper = this.scanHelper;
        scanHelper.ࡩ(this.riskBarLayout);
        scanHelper.ࡧ(false, 0.2f);
        scanHelper.ސ();
        resetSecurityFlags();
        startRingAnimations();
        this.scanStage = 0;
        this.scanIconViews = new ImageView[]{this.firstScanDone, this.secondScanDone, this.thirdScanDone, this.fourthScanDone};
        this.currentPage = 1;
        this.scanMode = 0;
        this.displayPercent = 0;
        // Kept so that the next page also receives backHomeFromNotify.
        if (getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            this.fromNotify = true;
        }
        this.fromFloatPop = getIntent().getBooleanExtra("key_from_float_pop", false);

        // Inflates the flipper page whose ten icons loadAppIcons fills next.
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_sacn_flipper1, null);
        this.scanFlipper.addView(view);
        this.appIconViews = new ImageView[]{
                this.scanFlipper.findViewById(R.id.b42),
                this.scanFlipper.findViewById(R.id.b43),
                this.scanFlipper.findViewById(R.id.b44),
                this.scanFlipper.findViewById(R.id.b45),
                this.scanFlipper.findViewById(R.id.b46),
                this.scanFlipper.findViewById(R.id.b47),
                this.scanFlipper.findViewById(R.id.b48),
                this.scanFlipper.findViewById(R.id.b49),
                this.scanFlipper.findViewById(R.id.b4_),
                this.scanFlipper.findViewById(R.id.b4a)
        };
        loadAppIcons(AppContext.getContext());
        Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.ac);
        Animation exitAnimation = AnimationUtils.loadAnimation(this, R.anim.ad);
        this.scanFlipper.setInAnimation(enterAnimation);
        this.scanFlipper.setOutAnimation(exitAnimation);
        loadScannedVirusApps();
        if (getIntent().getBooleanExtra("FINISHED", false)) {
            resetScanIcons();
            uiHandler.postDelayed(this.finishProgressTask, 100);
        } else {
            startRandomScan(currentPage);
            uiHandler.postDelayed(this.scanProgressTask, 100);
            // Set right after postDelayed but well within its 100 ms delay, so the first tick
            // already counts from this random start and the first pass is a few ticks shorter.
            this.animProgress = RandomUtil.Ϳ(0, 4);
        }
        // Logs the milliseconds elapsed since PageJumpTime.ԭ.
        LogUtils.d("performance--杀毒扫描页跳转时间-->" + (System.currentTimeMillis() - PageJumpTime.ԭ));
    }

    /**
     * Fills up to min(10, app count) icon slots in list order. For example, with 6 apps, slots 0
     * to 5 get icons and slots 6 to 9 keep the layout's image. An app is skipped when it is null,
     * when its Ԩ() string is null or empty, or when FileAndAppUtil.ؠ returns no drawable.
     * installedApps is taken from AppUtil.ԭ(this) only while it is still null.
     */
    private void loadAppIcons(Context appContext) {
        if (this.installedApps == null) {
            this.installedApps = AppUtil.ԭ(this);
        }
        int limit = this.appIconViews.length < this.installedApps.size() ? this.appIconViews.length : this.installedApps.size();
        for (int i = 0; i < limit; i++) {
            if (this.installedApps.get(i) != null && this.installedApps.get(i).Ԩ() != null) {
                String packageName = this.installedApps.get(i).Ԩ();
                if (!TextUtils.isEmpty(packageName) && FileAndAppUtil.ؠ(appContext, packageName) != null) {
                    this.appIconViews[i].setImageDrawable(FileAndAppUtil.ؠ(appContext, packageName));
                }
            }
        }
    }

    /**
     * Sets all four markers back to finish, then picks one or two items for page 1 (privacy) or
     * page 2 (network) and writes their flags as true. Only an index among the first four rows
     * gets a scanning marker here. randomTwo starts below the visible rows, and updateScanIcons
     * marks it once the labels scroll it into view. Any other page value writes no flags.
     */
    private void startRandomScan(Integer page) {
        resetScanIcons();
        // When Ϳ(1, 2) returns 1, one item is picked and scanMode is 1. Otherwise two items are
        // picked and scanMode is 2; that number is later shown as the risk count.
        if (RandomUtil.Ϳ(1, 2) == 1) {
            this.randomNumber = RandomUtil.Ϳ(0, 3);
            this.scanIconViews[this.randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
            this.scanMode = 1;
            if (page == 1) {
                markPrivacyOption(this.randomNumber);
            } else if (page == 2) {
                markInternetOption(this.randomNumber);
            }
        } else {
            this.scanMode = 2;
            this.randomOne = RandomUtil.Ϳ(0, 3);
            this.randomTwo = RandomUtil.Ϳ(4, 7);
            this.scanIconViews[this.randomOne].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
            if (page == 1) {
                markPrivacyOption(this.randomOne);
                markPrivacyOption(this.randomTwo);
            } else if (page == 2) {
                markInternetOption(this.randomOne);
                markInternetOption(this.randomTwo);
            }
        }
        LogUtils.d("Dev random randomNumber:" + this.randomNumber);
        LogUtils.d("Dev random randomOne:" + this.randomOne);
        LogUtils.d("Dev random randomTwo:" + this.randomTwo);
    }

    /**
     * 展示隐私泄露和联网不安全数量的数据
     */
    private void showRiskCount(Integer scanStyle, Integer riskCount) {
        // scanStyle receives the page number and riskCount receives scanMode, so the count shown
        // equals the number of items startRandomScan marked on that page. Only page 1 also turns
        // the top card and risk bar red. Values other than 1 and 2 change nothing.
        switch (scanStyle) {
            case 1:
                this.privacyDangerCount = riskCount;
                String dangerText1 = riskCount + "项风险";
                SpannableString dangerSpan1 = new SpannableString(dangerText1);
                dangerSpan1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gk)), 0, dangerText1.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The size spans split at index 1. For riskCount 2, the "2" is drawn at 30dip and
                // the rest at 10dip; a two-digit count would keep only its first digit large.
                dangerSpan1.setSpan(new AbsoluteSizeSpan(30, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dangerSpan1.setSpan(new AbsoluteSizeSpan(10, true), 1, dangerText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.privacyDangerText.setText(dangerSpan1);
                this.privacyDangerText.setVisibility(android.view.View.VISIBLE);
                AlphaAnimation dangerFade1 = new AlphaAnimation(0.1f, 1.0f);
                dangerFade1.setDuration(1000);
                this.privacyDangerText.setAnimation(dangerFade1);
                this.topCardLayout.setBackgroundResource(R.drawable.cd);
                this.riskBarLayout.setBackgroundColor(Color.parseColor("#E54429"));
                break;
            case 2:
                this.internetDangerCount = riskCount;
                String dangerText2 = riskCount + "项风险";
                SpannableString dangerSpan2 = new SpannableString(dangerText2);
                dangerSpan2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gk)), 0, dangerText2.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dangerSpan2.setSpan(new AbsoluteSizeSpan(30, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dangerSpan2.setSpan(new AbsoluteSizeSpan(10, true), 1, dangerText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.internetDangerText.setText(dangerSpan2);
                this.internetDangerText.setVisibility(android.view.View.VISIBLE);
                AlphaAnimation dangerFade2 = new AlphaAnimation(0.1f, 1.0f);
                dangerFade2.setDuration(1000);
                this.internetDangerText.setAnimation(dangerFade2);
                break;
        }
    }

    /**
     * Moves the normal path forward each time a pass ends (code 6). Stage 0 shows the privacy
     * count and starts the virus-app pass on the flipper. Stage 1 starts the network pass and
     * picks network items, since the page is already 2. Stage 2 shows the network count and opens
     * VirusKillActivity after 1 s. Each stage that starts a pass resets animProgress to 0 and
     * restarts the small rings, because onMessage cancelled them.
     */
    private void runScanStage() {
        switch (this.scanStage) {
            case 0:
                // Runs while currentPage is still 1, so it stores the privacy count. currentPage
                // becomes 2 at the end of this case.
                showRiskCount(this.currentPage, this.scanMode);
                this.animProgress = 0;
                this.scanStage++;
                showScanningViews();
                uiHandler.post(this.scanProgressTask);
                this.networkScanLayout.setVisibility(android.view.View.GONE);
                this.scanFlipper.setVisibility(android.view.View.VISIBLE);
                this.scanFlipper.showNext();
                this.statusText.setText("病毒应用扫描中...");
                this.appScanningIcon.setVisibility(android.view.View.INVISIBLE);
                // With no matched virus apps, the app status icon shows the finish drawable
                // instead of a count.
                if (this.scannedVirusApps.size() > 0) {
                    showVirusCount();
                } else {
                    this.appStatusIcon.setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                }
                this.currentPage++;
                break;
            case 1:
                this.animProgress = 0;
                this.scanStage++;
                this.scanFlipper.setVisibility(View.GONE);
                this.networkScanLayout.setVisibility(View.VISIBLE);
                this.networkStatusIcon.setImageResource(R.drawable.xiaomili_virus_kill_icon_network_selected);
                showScanningViews();
                this.uiHandler.post(this.scanProgressTask);
                this.statusText.setText("网络安全扫描中...");
                // Called with the page already at 2, so it writes network flags and sets new
                // indices for the network pass.
                startRandomScan(this.currentPage);
                this.itemText1.setText("SSL安全");
                this.itemText2.setText("ARP攻击");
                this.itemText3.setText("WIFI加密");
                this.itemText4.setText("DNS安全");
                break;
            case 2:
                percentText.setText("100");
                showRiskCount(this.currentPage, this.scanMode);
                this.networkStatusIcon.setVisibility(View.INVISIBLE);
                this.scanStage++;
                // Delayed 1 s so the finished state stays visible. The isFinishing check skips the
                // jump if the screen is already closing, and onDestroy removes this callback along
                // with the rest of uiHandler's queue.
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            PreferenceHelper.getInstance().putBooleanValue("mobile_whether_show_kill_pages", true);
                            Intent killIntent = new Intent(AppContext.getContext(), VirusKillActivity.class);
                            killIntent.putExtra("PRIVACY_DANGER", privacyDangerCount);
                            killIntent.putExtra("INTERNET_DANGER", internetDangerCount);
                            killIntent.putExtra("key_from_float_pop", fromFloatPop);
                            // This path sets FLAG_ACTIVITY_NEW_TASK, while the jump in
                            // advanceScanStage sets the flags to 0.
                            killIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (fromNotify) {
                                killIntent.putExtra("backHomeFromNotify", true);
                            }
                            startActivity(killIntent);
                            overridePendingTransition(R.anim.a6, R.anim.a_);
                            finish();
                        }
                    }
                }, 1000);
                break;
        }
    }

    /**
     * 标记并保存扫描出的隐私风险
     */
    private void markPrivacyOption(Integer index) {
        // Index i sets the i-th of the eight privacy keys that resetSecurityFlags clears, and
        // indices 0 to 3 are also logged. Values outside 0 to 7 write nothing, and a null Integer
        // throws while being unboxed for the switch.
        switch (index) {
            case 0:
                LogUtils.i("mobile_selected", "MOBILE_IP_WHETHER_LEAK");
                PreferenceHelper.getInstance().putBooleanValue("mobile_ip_whether_leak", true);
                break;
            case 1:
                LogUtils.i("mobile_selected", "MOBILE_ADDRESS_BOOK_WHETHER_LEAK");
                PreferenceHelper.getInstance().putBooleanValue("mobile_address_book_whether_leak", true);
                break;
            case 2:
                LogUtils.i("mobile_selected", "MOBILE_MESSAGE_WHETHER_PEEP");
                PreferenceHelper.getInstance().putBooleanValue("mobile_message_whether_peep", true);
                break;
            case 3:
                LogUtils.i("mobile_selected", "MOBILE_PAY_ENVIRONMENT_SECURITY");
                PreferenceHelper.getInstance().putBooleanValue("mobile_pay_environment_security", true);
                break;
            case 4:
                PreferenceHelper.getInstance().putBooleanValue("mobile_camera_do_not_peep", true);
                break;
            case 5:
                PreferenceHelper.getInstance().putBooleanValue("mobile_microphone_prevent_eavesdrop", true);
                break;
            case 6:
                PreferenceHelper.getInstance().putBooleanValue("mobile_photo_album_privacy_safe", true);
                break;
            case 7:
                PreferenceHelper.getInstance().putBooleanValue("mobile_chat_message_encrypt", true);
                break;
        }
    }

    /**
     * 扫描到病毒的状态展示效果
     */
    private void showVirusCount() {
        // Uses the same two-size span as showRiskCount, with the matched app count; a count of 3
        // draws "3" large and the rest small. The app status icon is removed so the count takes
        // its place.
        String virusText = this.scannedVirusApps.size() + "项风险";
        SpannableString virusSpan = new SpannableString(virusText);
        virusSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gk)), 0, virusText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        virusSpan.setSpan(new AbsoluteSizeSpan(30, true), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        virusSpan.setSpan(new AbsoluteSizeSpan(10, true), 1, virusText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.appStatusIcon.setVisibility(android.view.View.GONE);
        this.virusCountText.setText(virusSpan);
        this.virusCountText.setVisibility(android.view.View.VISIBLE);
        AlphaAnimation virusFade = new AlphaAnimation(0.1f, 1.0f);
        virusFade.setDuration(1000);
        this.virusCountText.setAnimation(virusFade);
    }

    /**
     * 标记并保存扫描出的联网风险
     */
    private void markInternetOption(Integer index) {
        // Same scheme as markPrivacyOption, for the eight network keys. Indices 0 to 3 match the
        // four labels that runScanStage and advanceScanStage set first. Indices 4 to 7 come into
        // view only as the labels scroll.
        switch (index) {
            case 0:
                LogUtils.i("mobile_selected", "MOBILE_SSL_SECURITY");
                PreferenceHelper.getInstance().putBooleanValue("mobile_ssl_security", true);
                break;
            case 1:
                LogUtils.i("mobile_selected", "MOBILE_ARP_ATTACK");
                PreferenceHelper.getInstance().putBooleanValue("mobile_arp_attack", true);
                break;
            case 2:
                LogUtils.i("mobile_selected", "MOBILE_WIFI_ENCRYPT");
                PreferenceHelper.getInstance().putBooleanValue("mobile_wifi_encrypt", true);
                break;
            case 3:
                LogUtils.i("mobile_selected", "MOBILE_DNS_SECURITY");
                PreferenceHelper.getInstance().putBooleanValue("mobile_dns_security", true);
                break;
            case 4:
                PreferenceHelper.getInstance().putBooleanValue("mobile_qos_quality", true);
                break;
            case 5:
                PreferenceHelper.getInstance().putBooleanValue("mobile_firewall_service", true);
                break;
            case 6:
                PreferenceHelper.getInstance().putBooleanValue("mobile_ip_protect", true);
                break;
            case 7:
                PreferenceHelper.getInstance().putBooleanValue("mobile_anti_hijacking", true);
                break;
        }
    }

    /**
     * 开启扫描动效，四个小圆环都在反向转动
     */
    private void startRingAnimations() {
        // The main ring turns from 0 to 359 degrees while the four small rings turn from 359 to 0,
        // the opposite way. Each animator completes one turn per 1500 ms, linearly and without
        // end. The four small animators are kept in fields so onMessage can cancel each one and
        // showScanningViews can start it again.
        ObjectAnimator mainRotation = ObjectAnimator.ofFloat(this.mainScanRing, "rotation", new float[]{0.0f, 359.0f});
        mainRotation.setRepeatCount(ValueAnimator.INFINITE);
        mainRotation.setInterpolator(new LinearInterpolator());
        mainRotation.setDuration(1500);
        mainRotation.start();
        this.mainRingAnimator = mainRotation;
        this.outerRingAnimator = ObjectAnimator.ofFloat(this.firstScanRing, "rotation", new float[]{359.0f, 0.0f});
        this.outerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.outerRingAnimator.setInterpolator(new LinearInterpolator());
        this.outerRingAnimator.setDuration(1500);
        this.outerRingAnimator.start();
        this.middleRingAnimator = ObjectAnimator.ofFloat(this.secondScanRing, "rotation", new float[]{359.0f, 0.0f});
        this.middleRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.middleRingAnimator.setInterpolator(new LinearInterpolator());
        this.middleRingAnimator.setDuration(1500);
        this.middleRingAnimator.start();
        this.innerRingAnimator = ObjectAnimator.ofFloat(this.thirdScanRing, "rotation", new float[]{359.0f, 0.0f});
        this.innerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.innerRingAnimator.setInterpolator(new LinearInterpolator());
        this.innerRingAnimator.setDuration(1500);
        this.innerRingAnimator.start();
        this.centerRingAnimator = ObjectAnimator.ofFloat(this.fourthScanRing, "rotation", new float[]{359.0f, 0.0f});
        this.centerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.centerRingAnimator.setInterpolator(new LinearInterpolator());
        this.centerRingAnimator.setDuration(1500);
        this.centerRingAnimator.start();
    }

    /**
     * Undoes what onMessage does at each band end: the done images are hidden and the rings are
     * shown and spinning again. Both stage methods call it when they start a new pass.
     */
    private void showScanningViews() {
        this.firstScanDone.setVisibility(android.view.View.INVISIBLE);
        this.firstScanRing.setVisibility(android.view.View.VISIBLE);
        this.secondScanDone.setVisibility(android.view.View.INVISIBLE);
        this.secondScanRing.setVisibility(android.view.View.VISIBLE);
        this.thirdScanDone.setVisibility(android.view.View.INVISIBLE);
        this.thirdScanRing.setVisibility(android.view.View.VISIBLE);
        this.fourthScanDone.setVisibility(android.view.View.INVISIBLE);
        this.fourthScanRing.setVisibility(View.VISIBLE);
        this.outerRingAnimator.start();
        this.middleRingAnimator.start();
        this.innerRingAnimator.start();
        this.centerRingAnimator.start();
    }

    /**
     * Sets all four markers to the finish drawable so that only the marker chosen next shows
     * scanning. It needs scanIconViews, so it must run after that array is assigned in initViews.
     */
    private void resetScanIcons() {
        for (ImageView icon : this.scanIconViews) {
            icon.setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
        }
    }

    /**
     * The FINISHED-path counterpart of runScanStage, reached through code 17 after each pass.
     * Stage 0 starts the virus-app pass on the flipper. Stage 1 shows the matched-app count or a
     * finished icon, moves the page to 2 and starts the network pass. Stage 2 shows the completed
     * state and moves on after 1 s. No items are picked or counted here; the labels only scroll
     * through showRiskLabels.
     */
    private void advanceScanStage() {
        switch (this.scanStage) {
            case 0:
                this.appScanningIcon.setImageResource(R.drawable.xiaomili_virus_kill_icon_finished);
                this.appStatusIcon.setImageResource(R.drawable.xiaomili_virus_kill_icon_app_selected);
                this.scanStage++;
                this.animProgress = 0;
                showScanningViews();
                this.networkScanLayout.setVisibility(View.GONE);
                this.scanFlipper.setVisibility(android.view.View.VISIBLE);
                this.scanFlipper.showNext();
                this.statusText.setText("病毒应用扫描中...");
                this.appScanningIcon.setVisibility(android.view.View.VISIBLE);
                this.uiHandler.postDelayed(this.finishProgressTask, 0);
                break;
            case 1:
                this.networkStatusIcon.setImageResource(R.drawable.xiaomili_virus_kill_icon_network_selected);
                // A non-empty match list shows its count and turns the card and bar red, as
                // showRiskCount does for privacy risks.
                if (this.scannedVirusApps.size() > 0) {
                    this.appStatusIcon.setVisibility(android.view.View.GONE);
                    showVirusCount();
                    this.topCardLayout.setBackgroundResource(R.drawable.cd);
                    this.riskBarLayout.setBackgroundColor(Color.parseColor("#E54429"));
                } else {
                    this.appStatusIcon.setImageResource(R.drawable.xiaomili_virus_kill_icon_finished);
                    this.appStatusIcon.setVisibility(android.view.View.VISIBLE);
                }
                this.scanStage++;
                // currentPage rises only here on this path, so the first two passes show privacy
                // labels and the last pass shows network labels.
                this.currentPage++;
                this.animProgress = 0;
                this.scanFlipper.setVisibility(View.GONE);
                this.networkScanLayout.setVisibility(View.VISIBLE);
                showScanningViews();
                this.statusText.setText("网络安全扫描中...");
                this.itemText1.setText("SSL安全");
                this.itemText2.setText("ARP攻击");
                this.itemText3.setText("WIFI加密");
                this.itemText4.setText("DNS安全");
                this.uiHandler.postDelayed(this.finishProgressTask, 0);
                break;
            case 2:
                this.animProgress = 0;
                this.percentText.setText("100");
                this.networkStatusIcon.setVisibility(android.view.View.VISIBLE);
                this.networkStatusIcon.setImageResource(R.drawable.xiaomili_virus_kill_icon_finished);
                this.mainScanRing.clearAnimation();
                this.mainScanRing.setVisibility(android.view.View.GONE);
                this.appScanLayout.setVisibility(View.GONE);
                this.statusText.setText("已完成");
                this.mainScanDone.setImageResource(R.drawable.wf);
                this.mainScanDone.setVisibility(android.view.View.VISIBLE);
                this.scanStage++;
                // After 1 s, if apps matched, VirusKillActivity opens and this screen closes. If
                // none matched, the day flag, the last-run time and the next-day string are saved,
                // VIRUS_KILL_FINISHED is posted on RxBus, and FinishPageLauncher.Ϳ is called.
                // Nothing happens if the activity is already finishing.
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            if (scannedVirusApps.size() > 0) {
                                PreferenceHelper.getInstance().putBooleanValue("mobile_whether_show_kill_pages", true);
                                Intent killIntent = new Intent(AppContext.getContext(), VirusKillActivity.class);
                                killIntent.setFlags(0);
                                if (fromNotify) {
                                    killIntent.putExtra("backHomeFromNotify", true);
                                }
                                killIntent.putExtra("key_from_float_pop", fromFloatPop);
                                startActivity(killIntent);
                                overridePendingTransition(R.anim.a6,
                                        R.anim.a_);
                                finish();
                            } else {
                                markVirusCleanedToday(10017);
                                PreferenceHelper.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                                RxBus.post("VIRUS_KILL_FINISHED", "");
                                // Stores the current time in milliseconds as a decimal string.
                                SpHelper.putString("kill_virus_scan_next_day", "" + Calendar.getInstance().getTimeInMillis());
                                FinishPageLauncher.Ϳ(VirusActivity.this);
                            }
                        }
                    }
                }, 1000);
                break;
        }
    }

    /**
     * 清扫完成后，记录当天已完成杀毒
     */
    private void markVirusCleanedToday(int requestType) {
        PreferenceHelper.getInstance().putBooleanValue("mobile_whether_clean_virus_day", true);
    }

    /**
     * Clears all 16 keys: the eight that markPrivacyOption writes and the eight that
     * markInternetOption writes. After this, only the items picked in this run are true.
     */
    private void resetSecurityFlags() {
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

    /**
     * 对于扫描到的风险，对其进行说明和分类
     */
    private void showRiskLabels(int scanStage, int scanContext) {
        // scanStage receives currentPage, and scanContext 5 to 8 is a scroll step. Each step shows
        // four consecutive items from the page's eight, starting one item further down: step 5
        // shows items 1 to 4 (0-based), 6 shows 2 to 5, 7 shows 3 to 6 and 8 shows 4 to 7. Page 1
        // uses the privacy list and any other page uses the network list, both in the same order
        // as the flag keys. Other steps change nothing.
        switch (scanContext) {
            case 5:
                if (scanStage == 1) {
                    this.itemText1.setText("通讯录泄露");
                    this.itemText2.setText("信息被偷窥");
                    this.itemText3.setText("支付环境安全");
                    this.itemText4.setText("摄像头防窥视");
                    return;
                }
                this.itemText1.setText("ARP攻击");
                this.itemText2.setText("WIFI加密");
                this.itemText3.setText("DNS安全");
                this.itemText4.setText("QoS质量");
                return;
            case 6:
                if (scanStage == 1) {
                    this.itemText1.setText("信息被偷窥");
                    this.itemText2.setText("支付环境安全");
                    this.itemText3.setText("摄像头防窥视");
                    this.itemText4.setText("麦克风防窃听");
                    return;
                }
                this.itemText1.setText("WIFI加密");
                this.itemText2.setText("DNS安全");
                this.itemText3.setText("QoS质量");
                this.itemText4.setText("防火墙服务");
                return;
            case 7:
                if (scanStage == 1) {
                    this.itemText1.setText("支付环境安全");
                    this.itemText2.setText("摄像头防窥视");
                    this.itemText3.setText("麦克风防窃听");
                    this.itemText4.setText("相册安全保密");
                    return;
                }
                this.itemText1.setText("DNS安全");
                this.itemText2.setText("QoS质量");
                this.itemText3.setText("防火墙服务");
                this.itemText4.setText("IP保护");
                return;
            case 8:
                if (scanStage == 1) {
                    this.itemText1.setText("摄像头防窥视");
                    this.itemText2.setText("麦克风防窃听");
                    this.itemText3.setText("相册安全保密");
                    this.itemText4.setText("聊天信息加密");
                    return;
                }
                this.itemText1.setText("QoS质量");
                this.itemText2.setText("防火墙服务");
                this.itemText3.setText("IP保护");
                this.itemText4.setText("网络防拦截");
                return;
            default:
                return;
        }
    }

    /**
     * 随机打开小图标时的动画显示
     *
     * @param scanStage   扫描的类别（隐私泄露or联网不安全
     * @param scanContext 本次打开的小图标位置
     * @param scanCurrent 本次已显示的总扫描个数
     */
    private void updateScanIcons(int scanStage, int scanContext, int scanCurrent) {
        // Sets the same labels as showRiskLabels for each scanCurrent step. It also moves the
        // scanning markers so each one stays on its picked item as the rows scroll up, reading and
        // lowering randomNumber and randomOne directly.
        switch (scanCurrent) {
            case 5:
                if (scanStage == 1) {
                    this.itemText1.setText("通讯录泄露");
                    this.itemText2.setText("信息被偷窥");
                    this.itemText3.setText("支付环境安全");
                    this.itemText4.setText("摄像头防窥视");
                } else {
                    this.itemText1.setText("ARP攻击");
                    this.itemText2.setText("WIFI加密");
                    this.itemText3.setText("DNS安全");
                    this.itemText4.setText("QoS质量");
                }
                // An item in a visible row moves up one row per call: its marker moves to index −
                // 1, the old row goes back to finish, and the index is lowered. When the index is
                // already 0, this step leaves it unchanged.
                if (this.randomNumber - 1 >= 0) {
                    this.scanIconViews[this.randomNumber - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[this.randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    this.randomNumber--;
                }
                if (this.randomOne - 1 >= 0) {
                    this.scanIconViews[this.randomOne - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[this.randomOne].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    this.randomOne--;
                }
                // randomTwo reaches the bottom row at step randomTwo + 1. For example, randomTwo 4
                // shows scanning on row 3 at step 5, row 2 at step 6, row 1 at step 7 and row 0 at
                // step 8.
                if (this.randomTwo + 1 == scanCurrent) {
                    this.scanIconViews[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                }
                return;
            case 6:
                if (scanStage == 1) {
                    this.itemText1.setText("信息被偷窥");
                    this.itemText2.setText("支付环境安全");
                    this.itemText3.setText("摄像头防窥视");
                    this.itemText4.setText("麦克风防窃听");
                } else {
                    this.itemText1.setText("WIFI加密");
                    this.itemText2.setText("DNS安全");
                    this.itemText3.setText("QoS质量");
                    this.itemText4.setText("防火墙服务");
                }
                if (this.randomNumber - 1 >= 0) {
                    this.scanIconViews[this.randomNumber - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[this.randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    this.randomNumber--;
                } else {
                    this.scanIconViews[this.randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                }
                if (this.randomOne - 1 >= 0) {
                    this.scanIconViews[this.randomOne - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[this.randomOne].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    this.randomOne--;
                }
                // Each branch checks how many steps ago randomTwo came into view. A match on + 2
                // means it is now in row 2, so row 3 is set back to finish.
                if (this.randomTwo + 2 == scanCurrent) {
                    this.scanIconViews[2].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    return;
                } else if (this.randomTwo + 1 == scanCurrent) {
                    this.scanIconViews[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    return;
                } else {
                    return;
                }
            case 7:
                if (scanStage == 1) {
                    this.itemText1.setText("支付环境安全");
                    this.itemText2.setText("摄像头防窥视");
                    this.itemText3.setText("麦克风防窃听");
                    this.itemText4.setText("相册安全保密");
                } else {
                    this.itemText1.setText("DNS安全");
                    this.itemText2.setText("QoS质量");
                    this.itemText3.setText("防火墙服务");
                    this.itemText4.setText("IP保护");
                }
                if (this.randomNumber - 1 >= 0) {
                    this.scanIconViews[this.randomNumber - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[this.randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    this.randomNumber--;
                } else {
                    this.scanIconViews[this.randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                }
                if (this.randomOne - 1 >= 0) {
                    this.scanIconViews[this.randomOne - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[this.randomOne].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    this.randomOne--;
                }
                if (this.randomTwo + 3 == scanCurrent) {
                    this.scanIconViews[1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[2].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    this.scanIconViews[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    return;
                } else if (this.randomTwo + 2 == scanCurrent) {
                    this.scanIconViews[2].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    return;
                } else if (this.randomTwo + 1 == scanCurrent) {
                    this.scanIconViews[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    return;
                } else {
                    return;
                }
            case 8:
                if (scanStage == 1) {
                    this.itemText1.setText("摄像头防窥视");
                    this.itemText2.setText("麦克风防窃听");
                    this.itemText3.setText("相册安全保密");
                    this.itemText4.setText("聊天信息加密");
                } else {
                    this.itemText1.setText("QoS质量");
                    this.itemText2.setText("防火墙服务");
                    this.itemText3.setText("IP保护");
                    this.itemText4.setText("网络防拦截");
                }
                if (this.randomNumber - 1 >= 0) {
                    this.scanIconViews[this.randomNumber - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[this.randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    this.randomNumber--;
                } else {
                    this.scanIconViews[this.randomNumber].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                }
                if (this.randomOne - 1 >= 0) {
                    this.scanIconViews[this.randomOne - 1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[this.randomOne].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    this.randomOne--;
                }
                if (this.randomTwo + 4 == scanCurrent) {
                    this.scanIconViews[0].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    this.scanIconViews[2].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    this.scanIconViews[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    return;
                } else if (this.randomTwo + 3 == scanCurrent) {
                    this.scanIconViews[1].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[2].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    this.scanIconViews[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    return;
                } else if (this.randomTwo + 2 == scanCurrent) {
                    this.scanIconViews[2].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    this.scanIconViews[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_finish);
                    return;
                } else if (this.randomTwo + 1 == scanCurrent) {
                    this.scanIconViews[3].setImageResource(R.drawable.xiaomili_virus_kill_icon_scan_small_scaning);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * 从已安装应用中筛选出病毒应用列表
     */
    private void loadScannedVirusApps() {
        // Runs only when installedApps is set. The result list is created first, so a missing or
        // empty stored list leaves it empty rather than null.
        if (this.installedApps != null) {
            this.scannedVirusApps = new ArrayList<>();
            // On first use, the bundled raw resource is read in full and stored under
            // MobileVirusBean. The \\A delimiter makes next() return the whole stream, and an
            // empty stream stores an empty string.
            if (!SpHelper.hasKey("MobileVirusBean")) {
                // 尚无病毒库时用应用自带的一份
                Scanner scanner = new Scanner(getResources().openRawResource(R.raw.mobile_virus_bean), "UTF-8").useDelimiter("\\A");
                SpHelper.putString("MobileVirusBean", scanner.hasNext() ? scanner.next() : "");
                scanner.close();
            }
            MobileVirusBean mobileVirusBean = SpHelper.getObject("MobileVirusBean",
                    MobileVirusBean.class);
            LogUtils.d("mobileVirusBean======" + mobileVirusBean);
            if (mobileVirusBean != null && mobileVirusBean.getVirusName() != null) {
                // Matching is a plain substring test of each app's Ԩ() string against the stored
                // text, not a regex match. If the text contains "com.a.bc", an app string
                // "com.a.b" also matches.
                String virusRegex = mobileVirusBean.getVirusName();
                if (!TextUtils.isEmpty(virusRegex)) {
                    Iterator<InstalledApp> iterator = this.installedApps.iterator();
                    while (iterator.hasNext()) {
                        InstalledApp app = iterator
                                .next();
                        if (!(app == null || app.Ԩ() == null || !virusRegex.contains(app.Ԩ())))
                            this.scannedVirusApps.add(app);
                    }
                }
                // The match list is saved under mobile_scaned_virus_app_list on BackgroundExecutor
                // only when it is non-empty, so an empty result does not overwrite a list saved
                // earlier.
                BackgroundExecutor.ԩ(new Runnable() {
                    public void run() {
                        if (scannedVirusApps.size() > 0) {
                            SpHelper.putObject("mobile_scaned_virus_app_list", scannedVirusApps);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only the top bar closes the screen. uiHandler's queue is cleared and the handler set to null
     * before finish, so pending ticks and the delayed jump are removed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ro) {
            scanStage = 0;
            displayPercent = 0;
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
                uiHandler = null;
            }
            finish();
        }
    }

    /**
     * Cancels only the main ring animator and clears uiHandler the same way onClick does;
     * scanStage and displayPercent go back to 0.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mainRingAnimator != null) {
            this.mainRingAnimator.cancel();
        }
        this.scanStage = 0;
        this.displayPercent = 0;
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }


    /**
     * The Back and Menu keys are consumed, so Back does not leave this screen; the top bar's
     * onClick finishes it instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dispatches the codes the progress tasks send. 2/7, 3/8, 4/9 and 21/25 mark the four small
     * rings done, and 21 and 25 then send 17 or 6 for the next stage. 5, 22, 23 and 24 scroll
     * through updateScanIcons, while 16, 18, 19 and 20 scroll through showRiskLabels. Band codes
     * arrive once per tick, so these handlers can run several times in a row.
     */
    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 2:
            case 7:
                this.outerRingAnimator.cancel();
                this.firstScanRing.setVisibility(android.view.View.INVISIBLE);
                this.firstScanDone.setVisibility(android.view.View.VISIBLE);
                return;
            case 3:
            case 8:
                this.middleRingAnimator.cancel();
                this.secondScanRing.setVisibility(android.view.View.INVISIBLE);
                this.secondScanDone.setVisibility(android.view.View.VISIBLE);
                return;
            case 4:
            case 9:
                this.innerRingAnimator.cancel();
                this.thirdScanRing.setVisibility(android.view.View.INVISIBLE);
                this.thirdScanDone.setVisibility(android.view.View.VISIBLE);
                return;
            case 5:
                if (this.scanMode == 1) {
                    updateScanIcons(this.currentPage, this.randomNumber, 5);
                    return;
                } else {
                    updateScanIcons(this.currentPage, this.randomOne, 5);
                    return;
                }
            case 6:
                runScanStage();
                return;
            case 16:
                showRiskLabels(this.currentPage, 5);
                return;
            case 17:
                advanceScanStage();
                return;
            case 18:
                showRiskLabels(this.currentPage, 6);
                return;
            case 19:
                showRiskLabels(this.currentPage, 7);
                return;
            case 20:
                showRiskLabels(this.currentPage, 8);
                return;
            case 21:
                this.centerRingAnimator.cancel();
                this.fourthScanRing.setVisibility(android.view.View.INVISIBLE);
                this.fourthScanDone.setVisibility(android.view.View.VISIBLE);
                Message whichMsg = Message.obtain();
                whichMsg.what = 17;
                this.uiHandler.sendMessageDelayed(whichMsg, 0);
                return;
            case 22:
                LogUtils.d("Dev random STOP_FIVE_ANIMATION whitchPage：" + currentPage);
                if (this.scanMode == 1) {
                    updateScanIcons(this.currentPage, this.randomNumber, 6);
                    return;
                } else {
                    updateScanIcons(this.currentPage, this.randomOne, 6);
                    return;
                }
            case 23:
                if (this.scanMode == 1) {
                    updateScanIcons(this.currentPage, this.randomNumber, 7);
                    return;
                } else {
                    updateScanIcons(this.currentPage, this.randomOne, 7);
                    return;
                }
            case 24:
                if (this.scanMode == 1) {
                    updateScanIcons(this.currentPage, this.randomNumber, 8);
                    return;
                } else {
                    updateScanIcons(this.currentPage, this.randomOne, 8);
                    return;
                }
            case 25:
                this.centerRingAnimator.cancel();
                this.fourthScanRing.setVisibility(android.view.View.INVISIBLE);
                this.fourthScanDone.setVisibility(android.view.View.VISIBLE);
                Message btnMsg = Message.obtain();
                btnMsg.what = 6;
                this.uiHandler.sendMessageDelayed(btnMsg, 0);
                return;
            default:
                return;
        }
    }
}
