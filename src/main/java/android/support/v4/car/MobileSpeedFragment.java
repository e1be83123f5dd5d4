/*
 * Runs the home tab that scans app memory, colours its header by how much memory was found, and
 * opens the cleaning pages. Scan progress arrives on the RxBus topics subscribed in
 * registerRxEvents. Sizes collect in appMemorySize, and updateGarbageHead recolours the header at
 * the 300 MB and 800 MB bands. When scanning finishes, showSpeedResult, the radar's end listener
 * and startSpeedResultAnim reveal the result and start the button pulse. A tap on the button goes
 * through onSpeedComplete, which opens FinishActivity within three minutes of the stored send time
 * and the accelerate animation otherwise, then zeroes appMemorySize. Card states come in as
 * EventBus GarbageEvents, and the scanning, accelerating and expanded flags select what
 * refreshSpeedState shows.
 */
package android.support.v4.car;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.SpHelper;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.GarbageEvent;
import android.support.v4.cleaner.AppContextHolder;
import android.support.v4.cleaner.BatteryUtil;
import android.support.v4.cleaner.ClickUtils;
import android.support.v4.cleaner.DpUtil;
import android.support.v4.cleaner.MemoryRecorder;
import android.support.v4.cleaner.ScanItem;
import android.support.v4.cleaner.StatisticsHelper;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.support.v4.cleaner.NetworkStateUtil;
import android.support.v4.cleaner.FileSizeFormatter;
import android.support.v4.cleaner.RepairPermissionUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.app.AppGlobals;
import com.example.cleanappcoldmerge.bean.AppInfo;
import com.example.cleanappcoldmerge.bean.StringProvider;
import com.example.cleanappcoldmerge.common.base.BaseFragment2;
import com.example.cleanappcoldmerge.ui.accelerate.CleanAccelerateAnimationActivity;
import com.example.cleanappcoldmerge.ui.clear.CleanDetailActivity;
import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.example.cleanappcoldmerge.ui.main.battery.BatteryCoolingActivity;
import com.example.cleanappcoldmerge.ui.main.charge.FastChargeDetailActivity;
import com.example.cleanappcoldmerge.ui.main.picclean.CleanPicCacheActivity;
import com.example.cleanappcoldmerge.ui.main.video.VideoSpecialCleanActivity;
import com.example.cleanappcoldmerge.ui.main.virus.VirusActivity;
import com.example.cleanappcoldmerge.ui.main.virus.VirusKillActivity;
import com.example.cleanappcoldmerge.ui.main.wechat.WxCleanDetailActivity;
import com.example.cleanappcoldmerge.ui.main.wifispeed.WifiSpeedAnimActivity;
import com.example.cleanappcoldmerge.ui.permissionrepair.view.NewMobilePermissionRepairActivity;
import com.example.cleanappcoldmerge.ui.target.Target26Helper;
import com.example.cleanappcoldmerge.view.CustomMainHeadZoomScrollView;
import com.example.cleanappcoldmerge.view.MobileBatteryView;
import com.example.cleanappcoldmerge.view.MyShadowLayout;
import com.example.cleanappcoldmerge.view.RadarView;
import com.example.cleanappcoldmerge.view.TitleTextSwicherView;
import com.example.cleanappcoldmerge.view.yzcardview.YzCardView;
import com.qingli.ds.clear.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * Besides being a fragment, the class is the SpeedPresenter's view and the scroll listener of the
 * zooming header. Every view field is bound in initViews, and most methods assume that binding has
 * already happened.
 */
public class MobileSpeedFragment extends BaseFragment2 implements View.OnClickListener,
        CustomMainHeadZoomScrollView.OnScrollListener, SpeedPresenter.SpeedView {
    /**
     * Last colour applied to the header. It is static, so it outlives the view, and every onResume
     * re-posts it on "Change_Status_Background_Color".
     */
    public static int currentBgColor;
    private YzCardView cardGarbage;
    private YzCardView cardVideo;
    private YzCardView cardWechat;
    private RelativeLayout layoutVirus, layoutWifi, layoutBattery, layoutPicture, layoutCharge, topBgLayout;
    private View statusBgView;
    private ViewFlipper memoryFlipper;
    private TextView memorySizeView, memoryUnitView, speedActionText;
    private MobileBatteryView batteryView;
    private ImageView chargeIcon;
    private TextView chargeText;
    private RadarView radarView;
    private CustomMainHeadZoomScrollView scrollView;
    private RelativeLayout headerLayout;
    private MyShadowLayout shadowLayout;
    private ImageView speedIcon;
    private TextView speedTitleText, speedSubText, subtitleText;
    private TitleTextSwicherView titleSwitcher;
    private RelativeLayout scanLayout;
    private TextView speedHintText;
    private TextView speedTagText;
    private TextView redDotText;
    private ImageView videoIcon;
    private TextView videoText;
    private TextView videoContainer;
    private TextView virusTagText;
    private ImageView garbageIcon;
    private TextView garbageText;
    private TextView garbageTag;
    private ImageView wechatIcon;
    private TextView wechatText;
    private TextView wechatTag;
    private ImageView virusIcon;
    private TextView virusText;
    private ImageView pictureIcon;
    private TextView pictureText;
    private TextView pictureTag;
    private ImageView batteryIcon;
    private TextView batteryText;
    private TextView batteryTag;
    private ImageView networkIcon;
    private TextView networkText;
    private TextView networkTag;
    private ImageView permissionIcon;
    private ViewStub viewStub;
    private AnimationSet textAnimSet;
    private TranslateAnimation translateAnim;
    private AlphaAnimation alphaInAnim;
    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;
    /**
     * Set only when onPause stopped a flipper that was running, so onResume restarts only a
     * flipper this fragment paused itself.
     */
    private boolean flipperPaused;
    private Target26Helper permissionHelper;
    /**
     * Id of the last tapped item. It is kept so onPermissionGranted can carry out the same action
     * after the storage dialog, and it is reset to 0 once that is done.
     */
    private int clickedId;
    private StringProvider stringProvider;
    /**
     * Together with expanded, these flags choose the branch in refreshSpeedState. The scan-start
     * event sets scanning, showSpeedResult switches to accelerating, and "speed_finished" clears
     * accelerating.
     */
    private boolean scanning;
    private boolean accelerating;
    private boolean expanded;
    private SpeedPresenter presenter;
    /**
     * Subscription behind the count-up in startMemoryScan. It is disposed on its own last tick and
     * again in onDestroyView.
     */
    private Disposable memoryDisposable;
    /**
     * Size text and unit text stored when a scan result is known. refreshSpeedState and
     * showFinishView read them, and refreshSpeedState formats appMemorySize instead while either
     * one is empty.
     */
    private String memorySizeText;
    private String memoryUnitText;
    /**
     * Each flag lets updateGarbageHead apply its band's header change at most once per fragment
     * instance, because nothing in the class sets them back to false.
     */
    private boolean greenShown, yellowShown, redShown;
    private Disposable xDisposable;
    /**
     * xIndex grows in step with the interval's tick count, so the colour used is the one at
     * position aLong for as long as aLong is below the list size.
     */
    private int xIndex;
    private Disposable yDisposable;
    private int yIndex;
    private List<Integer> xColors, yColors;
    /**
     * Built the first time startSpeedResultAnim runs and reused after that. onDestroyView nulls
     * it, so a rebuilt view gets a set that targets its new TextViews.
     */
    private AnimatorSet textSizeAnimSet;
    public AnimatorSet pulseAnimSet;
    private Disposable pulseDisposable;
    /**
     * Package names of the apps shown on the radar, sent as "acc_list" to the accelerate page.
     * loadScanAppInfo only appends to this list.
     */
    public List<String> accList;
    private Animator hideAnim, showAnim;
    /**
     * Main-looper handler used only for postDelayed work; its handleMessage does nothing beyond
     * the default.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Scanned memory in bytes. "scan_app_memory" adds to it, the no-access path overwrites it with
     * a random size, and onSpeedComplete zeroes it after the next page is launched. While it is 0,
     * showSpeedResult does nothing.
     */
    public long appMemorySize = 0;

    /**
     * Keys passed to the next page under "key_finish_transformation". Every launcher clears and
     * refills this one shared list just before starting its page.
     */
    private ArrayList<String> finishTransitionKeys = new ArrayList<>();

    /**
     * Decides between the two pages using the stored "mobile_last_send_too_much_memory" time and a
     * 180,000 ms (three-minute) window. For example, 120,000 ms since that time opens
     * FinishActivity directly, while 200,000 ms runs openAccelerateAnimation.
     */
    private void openMemoryCleanPage() {
        long sinceLastSend = System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("mobile_last_send_too_much_memory");
        if (sinceLastSend <= 3 * 60 * 1000) {
            FinishActivity.startFinish(getActivity(), "page_from_memory_clean", false);
        } else {
            openAccelerateAnimation();
        }
    }

    // Steps the header through the colours of the first colour list, one per tick.
    private void startColorCycleX() {
        LogUtil.error("XYZ", "X()");
        xIndex = 0;
        // The interval emits 0, 1, 2, … every 24 ms, and observeOn runs each accept on the main
        // thread, as the view setters require. A list of n colours therefore finishes in about n ×
        // 24 ms; 20 colours take roughly 480 ms.
        xDisposable = Flowable.interval(24L, 24L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
                Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // When aLong reaches the list size, the subscription disposes itself and the last
                // colour stays. An empty list is disposed on the first tick without any colour
                // change.
                if (aLong < (long) xColors.size()) {
                    currentBgColor = xColors.get(xIndex);
                    // Other screens follow the header through this topic. currentBgColor is stored
                    // first so onResume can post the same value again.
                    RxBus.post("Change_Status_Background_Color", currentBgColor);
                    statusBgView.setBackgroundColor(xColors.get(xIndex));
                    topBgLayout.setBackgroundColor(xColors.get(xIndex));
                    speedActionText.setTextColor(xColors.get(xIndex));
                    shadowLayout.setShadowColor(xColors.get(xIndex));
                    xIndex++;
                } else {
                    xDisposable.dispose();
                }
                LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "accept" + " ," + "along = " + aLong);
            }
        });
    }

    // Steps the header through the colours of the second colour list, one per tick.
    private void startColorCycleY() {
        LogUtil.error("XYZ", "Y()");
        yIndex = 0;
        // Same timing as the X cycle, but it uses yColors with its own index and disposable.
        // updateGarbageHead starts it once the size passes 838,860,800 bytes.
        yDisposable = Flowable.interval(24L, 24L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
                Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (aLong < (long) yColors.size()) {
                    currentBgColor = yColors.get(yIndex);
                    RxBus.post("Change_Status_Background_Color", currentBgColor);
                    statusBgView.setBackgroundColor(yColors.get(yIndex));
                    topBgLayout.setBackgroundColor(yColors.get(yIndex));
                    speedActionText.setTextColor(yColors.get(yIndex));
                    shadowLayout.setShadowColor(yColors.get(yIndex));
                    yIndex++;
                } else {
                    yDisposable.dispose();
                }
                LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "accept" + " ," + "aLong = " + aLong);
            }
        });
    }

    /**
     * Moves the text up from 30 px below and fades it from 0.1 to 1 over 500 ms. Every call
     * rebuilds the three shared animation fields and attaches the set with setAnimation.
     */
    private void playTextFadeIn(TextView tv) {
        translateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 30f, Animation.ABSOLUTE, 0f);
        translateAnim.setDuration(500);
        alphaInAnim = new AlphaAnimation(0.1f, 1f);
        alphaInAnim.setDuration(500);
        textAnimSet = new AnimationSet(true);
        textAnimSet.addAnimation(translateAnim);
        textAnimSet.addAnimation(alphaInAnim);
        tv.setAnimation(textAnimSet);
    }

    /**
     * Posts "has_clicked_first_time" on every call until the preference
     * "mobile_first_show_ad_once" reads true. It is called on every scroll callback and every
     * speed tap.
     */
    private void markFirstClick() {
        if (!PreferenceHelper.getInstance().getBoolean("mobile_first_show_ad_once")) {
            RxBus.post("has_clicked_first_time", "");
        }
    }

    /**
     * Saves the current appMemorySize under "mobile_garbage_scan_finish_to_float". A size of zero
     * is skipped, so an empty scan never replaces an earlier stored value.
     */
    private void saveFloatScanTime() {
        if (appMemorySize != 0) {
            PreferenceHelper.getInstance().putLong("mobile_garbage_scan_finish_to_float", appMemorySize);
        }
    }

    /**
     * On the first run the flag is missing and defaults to true; 500 ms later, through
     * cardGarbage's queue, the flag is cleared and the install time is stored. On later runs,
     * "app_keep_status" is set once, when the stored time is non-zero and not today.
     */
    private void initFirstInstall() {
        boolean firstFlag = SpHelper.getBoolean("xiaomili_first_installation", true);
        if (firstFlag) {
            cardGarbage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpHelper.putBoolean("xiaomili_first_installation", false);
                    SpHelper.putLong("xiaomili_first_installation_time", System.currentTimeMillis());
                }
            }, 500);
        } else {
            long lastTime = SpHelper.getLong("xiaomili_first_installation_time", 0L);
            if (lastTime != 0L && !SpHelper.getBoolean("app_keep_status", false) && !ClickUtils.isToday(lastTime)) {
                SpHelper.putBoolean("app_keep_status", true);
            }
        }
    }

    /**
     * Shows the radar and the size views and hides the title and subtitle. When a scan starts it
     * is called right after showScanningLayout, so both sets of visibility changes apply.
     */
    private void showMemoryResultLayout() {
        radarView.setVisibility(View.VISIBLE);
        speedSubText.setVisibility(View.GONE);
        memorySizeView.setVisibility(View.VISIBLE);
        memoryFlipper.setVisibility(View.VISIBLE);
        speedTitleText.setVisibility(View.GONE);
    }

    /**
     * Hides the speed icon, and if the flipper is flipping, stops it on its first child so the
     * scan starts from a known frame.
     */
    private void showScanningLayout() {
        speedIcon.setVisibility(View.GONE);
        radarView.setVisibility(View.VISIBLE);
        memorySizeView.setVisibility(View.VISIBLE);
        memoryFlipper.setVisibility(View.VISIBLE);
        if (memoryFlipper.isFlipping()) {
            memoryFlipper.stopFlipping();
            memoryFlipper.setDisplayedChild(0);
        }
        speedTitleText.setVisibility(View.GONE);
    }

    /**
     * Fills xColors from R.array.l and yColors from R.array.k, building new lists on every call.
     * An empty array leaves its list empty, and the matching colour cycle then stops on its first
     * tick.
     */
    private void initColorLists() {
        xColors = new ArrayList<>();
        yColors = new ArrayList<>();
        xColors.clear();
        yColors.clear();
        int[] redColors = getRes().getIntArray(R.array.l);
        if (redColors.length > 0) {
            if (xColors == null) {
                xColors = new ArrayList<>();
                xColors.clear();
            }
            for (int i : redColors) {
                xColors.add(i);
            }
        }
        int[] yiColors = getRes().getIntArray(R.array.k);
        if (yiColors.length > 0) {
            if (yColors == null) {
                yColors = new ArrayList<>();
                yColors.clear();
            }
            for (int i : yiColors) {
                yColors.add(i);
            }
        }
    }

    /**
     * Both 500 ms alpha animators target shadowLayout. onScrolled calls methods on them directly,
     * so they must exist before the first scroll callback.
     */
    private void createShowAnim() {
        showAnim = ObjectAnimator.ofFloat(shadowLayout, "alpha", 0f, 1f);
        showAnim.setDuration(500);
    }

    private void createHideAnim() {
        hideAnim = ObjectAnimator.ofFloat(shadowLayout, "alpha", 1f, 0f);
        hideAnim.setDuration(500);
    }

    /**
     * Chooses the header state in a fixed order of priority. While the header is collapsed, the
     * app name and idle state are shown whatever the scan flags say. Only an expanded header
     * checks scanning and then accelerating. Each branch sets the presenter state before calling
     * refresh.
     */
    private synchronized void refreshSpeedState() {
        if (!expanded) {
            titleSwitcher.setViewText(SpannableString.valueOf(getRes().getString(R.string.app_name)));
            presenter.setState(new IdleStatusState());
            presenter.refresh();
        } else if (scanning) {
            titleSwitcher.setViewText(SpannableString.valueOf("内存扫描中..."));
            presenter.setState(new MemoryScanStatusState());
            presenter.refresh();
            scanLayout.setVisibility(View.GONE);
            speedHintText.setVisibility(View.GONE);
        } else if (accelerating) {
            // Uses the text from the last finished scan. Until that text exists, the title falls
            // back to FileSizeFormatter.Ԫ applied to appMemorySize.
            if (!TextUtils.isEmpty(memorySizeText) && !TextUtils.isEmpty(memoryUnitText)) {
                titleSwitcher.setViewText(SpannableString.valueOf("加速" + memorySizeText + memoryUnitText + "内存"));
            } else {
                titleSwitcher.setViewText(SpannableString.valueOf("加速" + FileSizeFormatter.Ԫ(appMemorySize) + "内存"));
            }
            presenter.setState(new ScanStatusState());
            presenter.refresh();
            scanLayout.setVisibility(View.GONE);
            // The hint colour uses the same 300 and 800 bands as the header. An all-digit scan
            // text is compared as a number, so "513" picks the middle colour. Text with a decimal
            // point fails isDigitsOnly, and the byte size is used instead: 524,288,000 bytes (500
            // MB) also gives the middle colour.
            if (!TextUtils.isEmpty(memorySizeText) && TextUtils.isDigitsOnly(memorySizeText)) {
                int size = Integer.parseInt(memorySizeText);
                if (size <= 300) {
                    speedHintText.setTextColor(getRes().getColor(R.color.b4));
                } else if (size <= 800) {
                    speedHintText.setTextColor(getRes().getColor(R.color.fragment_speed_memory_middle));
                } else {
                    speedHintText.setTextColor(getRes().getColor(R.color.fragment_speed_memory_high));
                }
            } else {
                if (appMemorySize <= 300 * 1024 * 1024) {
                    speedHintText.setTextColor(getRes().getColor(R.color.b4));
                } else if (appMemorySize <= 800 * 1024 * 1024) {
                    speedHintText.setTextColor(getRes().getColor(R.color.fragment_speed_memory_middle));
                } else {
                    speedHintText.setTextColor(getRes().getColor(R.color.fragment_speed_memory_high));
                }
            }
            speedHintText.setVisibility(View.VISIBLE);
        } else {
            titleSwitcher.setViewText(SpannableString.valueOf(getRes().getString(R.string.app_name)));
            presenter.setState(new IdleStatusState());
            presenter.refresh();
        }
    }

    /**
     * The icon is hidden only when all five RepairPermissionUtil checks return true; a single
     * false shows it, and the && stops evaluating at that first false.
     */
    private void refreshPermissionIcon() {
        if (RepairPermissionUtil.Ϳ(getContext()) && RepairPermissionUtil.Ԩ(getContext()) && RepairPermissionUtil.Ԯ(getContext()) && RepairPermissionUtil.ԯ(getContext()) && RepairPermissionUtil.ؠ(getContext())) {
            permissionIcon.setVisibility(View.GONE);
        } else {
            permissionIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty or null global list clears the radar and returns. Otherwise the list is filtered
     * and trimmed on the io scheduler, and the result is delivered on the main thread.
     */
    private void loadScanAppInfo() {
        if (CollectionUtils.isEmpty(AppGlobals.appInfos)) {
            radarView.setDatas(null);
            return;
        }
        LogUtils.d("lintao", "getScanAppInfo: start");
        // Nulls are removed from the shared AppGlobals.appInfos list in place before it is
        // streamed, so other readers of that list also see the change.
        AppGlobals.appInfos.removeAll(Collections.singleton(null));
        disposables.add(Flowable.fromIterable(AppGlobals.appInfos).filter(new Predicate<AppInfo>() {
            @Override
            public boolean test(AppInfo appInfo) throws Exception {
                return appInfo != null;
            }
        }).toList().map(new Function<List<AppInfo>, List<AppInfo>>() {
            @Override
            public List<AppInfo> apply(List<AppInfo> appInfos) throws Exception {
                if (appInfos == null) {
                    return null;
                }
                // Lists of nine or fewer pass through unchanged. The shuffle and subList work on
                // the list collected by toList, so AppGlobals.appInfos keeps its order.
                if (appInfos.size() <= 9) {
                    return appInfos;
                }
                // At most nine randomly chosen apps are shown on the radar.
                Collections.shuffle(appInfos);
                return appInfos.subList(0, 9);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<AppInfo>>() {
            @Override
            public void accept(List<AppInfo> appInfos) throws Exception {
                LogUtils.d("lintao", "getScanAppInfo: " + appInfos.size());
                // The radar gets its own ArrayList copy of the chosen apps, and accList gains
                // their package names for openAccelerateAnimation.
                radarView.setDatas(new ArrayList<ScanItem>(appInfos));
                for (AppInfo appInfo : appInfos) {
                    if (appInfo == null) {
                        continue;
                    }
                    if (accList == null) {
                        accList = new ArrayList<>();
                    }
                    accList.add(appInfo.getPackageName());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error is only logged, so the radar keeps whatever data it had before.
                LogUtils.d("lintao", "getScanAppInfo: " + throwable.getMessage());
            }
        }));
    }

    /**
     * Resources are taken from AppContext.getContext(), not from the fragment's own context.
     */
    private Resources getRes() {
        return AppContext.getContext().getResources();
    }

    private void openBatteryCooling() {
        startActivity(BatteryCoolingActivity.class);
    }

    private void openFastCharge() {
        startActivity(FastChargeDetailActivity.class, new Bundle());
    }

    private void openGarbageClean() {
        startCleanDetail();
    }

    /**
     * Sends the single key "xbagg_ljql_finish_show_from_sylj". The list is shared with the other
     * launchers, so clearing it first keeps their keys out of this page's bundle.
     */
    private void startCleanDetail() {
        finishTransitionKeys.clear();
        finishTransitionKeys.add("xbagg_ljql_finish_show_from_sylj");
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_finish_transformation", finishTransitionKeys);
        startActivity(CleanDetailActivity.class, bundle);
        requireActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
    }

    /**
     * The "OpenForTheFirstTime" preference, which defaults to true, only decides which log line is
     * written; startSpeedClean runs in both cases.
     */
    private void onSpeedClick() {
        boolean isFirstLaunch = SpHelper.getBoolean("OpenForTheFirstTime", true);
        if (isFirstLaunch) {
            LogUtils.d("首次安装引导", "gotoCleanMemory");
            startSpeedClean();
        } else {
            LogUtils.d("gotoCleanMemory");
            startSpeedClean();
        }

    }

    /**
     * Saves ClickAndDayUtil.Ԩ() + "1" under "speed_click" and counts function 1 through
     * recordMainFunctionClick. It then passes control to onSpeedComplete with isParamFromClick set
     * to true.
     */
    private void startSpeedClean() {
        markFirstClick();
        PreferenceHelper.getInstance().putString("speed_click", ClickAndDayUtil.Ԩ() + "1");
        if (PreferenceHelper.getInstance().getInt("mobile_ad_sy_jsfh_head_switch") == 1 && headerLayout.getVisibility() == View.VISIBLE && NetworkStateUtil.Ԩ(getActivity())) {
            String speedText = speedActionText.getText().toString();
            if (speedText.contains("一键")) {
                long diff = System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("mobile_last_send_too_much_memory");
            }
        }
        recordMainFunctionClick(1);
        onSpeedComplete(true);
    }

    private void goToVideoClean() {
        openVideoClean();
    }

    /**
     * Opens the video page with request code 18, saves the click under "video_click", and then
     * raises the guide counter through refreshVideoItem(true).
     */
    private void openVideoClean() {
        Intent intent = new Intent(getActivity(), VideoSpecialCleanActivity.class);
        intent.putExtra("comeFromSplashActivity", false);
        startActivityForResult(intent, 18);
        requireActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
        PreferenceHelper.getInstance().putString("video_click", ClickAndDayUtil.Ԩ() + "1");
        refreshVideoItem(true);
    }

    /**
     * If the "isLockVirus" key is stored, whatever its value, the unlock time is recorded first
     * and openVirusPageAfterLock does the routing. Otherwise "mobile_whether_show_kill_pages"
     * takes precedence. After that, the "kill_virus_sacn_key" flag chooses between a plain
     * VirusActivity and one started in a new task with FINISHED set to true.
     */
    private void openVirusPage() {
        if (SpHelper.hasKey("isLockVirus")) {
            SpHelper.putLong("lastUnLockVirusTime", System.currentTimeMillis());
            openVirusPageAfterLock();
        } else if (PreferenceHelper.getInstance().getBoolean("mobile_whether_show_kill_pages")) {
            startActivity(VirusKillActivity.class);
            getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
        } else if (!PreferenceHelper.getInstance().getBoolean("kill_virus_sacn_key")) {
            startActivity(VirusActivity.class);
            getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
        } else {
            Intent intent = new Intent(getActivity(), VirusActivity.class);
            intent.putExtra("FINISHED", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
        }
    }

    private void openWechatClean() {
        startWechatCleanDetail();
    }

    /**
     * Any exception from building or starting the launch is caught and logged, so a tap on this
     * card does not end the fragment's work with a crash.
     */
    private void startWechatCleanDetail() {
        try {
            finishTransitionKeys.clear();
            finishTransitionKeys.add("xbagg_wxzq_finish_show_from_sywx");
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("key_finish_transformation", finishTransitionKeys);
            startActivity(WxCleanDetailActivity.class, bundle);
            getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
        } catch (Exception e) {
            LogUtil.error("err", e.toString());
        }
    }

    /**
     * Hides the radar, subtitle and size views; showSpeedSuccess calls it before drawing the done
     * state.
     */
    private void hideSpeedResultViews() {
        radarView.setVisibility(View.GONE);
        speedSubText.setVisibility(View.GONE);
        memorySizeView.setVisibility(View.GONE);
        memoryFlipper.setVisibility(View.GONE);
    }

    /**
     * The battery level is read as a fraction. At 0.25 the view shows power 25, the charge text
     * and icon change, and the colours for 0.4 or less apply. At 0.35 only the colours change, and
     * at 0.5 the default colours are used.
     */
    private void refreshBattery() {
        float batteryPct = BatteryUtil.getBatteryLevel(getContext());
        LogUtil.error("XYZ", "batteryPct:" + batteryPct);
        batteryView.setPower((int) (batteryPct * 100));
        if (batteryPct <= 0.3f) {
            chargeText.setTextColor(getRes().getColor(R.color.d6));
            chargeText.setText("电量告急，建议充电");
            playTextFadeIn(chargeText);
            crossFadeIcon(chargeIcon, getRes().getDrawable(R.drawable.xp));
        }
        if (batteryPct <= 0.4f) {
            batteryView.setBatteryHeadPaintColor(Color.parseColor("#fffd9f0b"));
            batteryView.setBatteryOutlinesPaintColor(Color.parseColor("#fffd9f0b"));
            batteryView.setBatteryPaintColor(Color.parseColor("#33fd9f0b"));
        } else {
            batteryView.setBatteryHeadPaintColor(Color.parseColor("#ff333333"));
            batteryView.setBatteryOutlinesPaintColor(Color.parseColor("#ff333333"));
            batteryView.setBatteryPaintColor(Color.parseColor("#33333333"));
        }
    }

    /**
     * Sets the fields and listeners that the later steps read. Within three minutes of the stored
     * send time the tab goes straight to the success state. Outside that window, installed apps
     * are loaded, the radar is filled, and MemoryRecorder starts its scan and timer. The presenter
     * is created only if it is missing, and the scroll animators are built last.
     */
    private void initPresenter() {
        accList = new ArrayList<>();
        accList.clear();
        permissionHelper = new Target26Helper(getActivity());
        // A granted permission resumes the tapped action through onPermissionGranted; a cancelled
        // dialog does nothing.
        permissionHelper.setCallback(new Target26Helper.PermissionCallback() {
            @Override
            public void onComplete() {
                onPermissionGranted();
            }

            @Override
            public void onCancel() {

            }
        });
        // Starts the header colour at R.color.bo, the same value showSpeedSuccess resets to.
        currentBgColor = getRes().getColor(R.color.bo);
        startFlipper();
        refreshBattery();
        registerRxEvents();
        long sinceLastSend = System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("mobile_last_send_too_much_memory");
        if (sinceLastSend <= 3 * 60 * 1000) {
            showSpeedSuccess(0, false);
        } else {
            AppGlobals.loadInstalledApps(AppContext.getContext());
            loadScanAppInfo();
            MemoryRecorder.scanRunningThirdAppListMemory();
            MemoryRecorder.startScanTimer();
        }
        initColorLists();
        if (presenter == null) {
            presenter = new SpeedPresenter(this);
        }
        createHideAnim();
        createShowAnim();
    }

    /**
     * Registers this fragment as the scroll listener and starts the flipper if it is not already
     * running.
     */
    private void startFlipper() {
        scrollView.setOnScrollListener(this);
        if (!memoryFlipper.isFlipping()) {
            memoryFlipper.startFlipping();
        }
    }

    /**
     * Hides the tag and writes "isLockVirus" false before choosing the page with the same
     * three-way rule as openVirusPage.
     */
    private void openVirusPageAfterLock() {
        virusTagText.setVisibility(View.GONE);
        SpHelper.putBoolean("isLockVirus", false);
        if (PreferenceHelper.getInstance().getBoolean("mobile_whether_show_kill_pages")) {
            startActivity(VirusKillActivity.class);
            getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
        } else if (!PreferenceHelper.getInstance().getBoolean("kill_virus_sacn_key")) {
            startActivity(VirusActivity.class);
            getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
        } else {
            Intent intent = new Intent(getActivity(), VirusActivity.class);
            intent.putExtra("FINISHED", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
        }
    }

    /**
     * Subscribes to every topic each time initPresenter runs. onDestroyView calls RxBus.clear(),
     * and a rebuilt view subscribes again.
     */
    private void registerRxEvents() {
        RxBus.subscribe("start_scan_memory_increase", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                LogUtil.error("XYZ", "start_scan_memory_increase accept " + s);
                // At scan start both layout helpers run, so the icon is hidden and the radar and
                // size views show. The flags then move to scanning, and refreshSpeedState shows
                // the scanning title.
                showScanningLayout();
                showMemoryResultLayout();
                scanning = true;
                accelerating = false;
                refreshSpeedState();
            }
        });
        RxBus.subscribe("scan_app_memory_no_access", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Without access to the real figure, a random size between 601 and 950 MB is shown.
                appMemorySize = (long) ((601 + new Random().nextInt(950) % 350) * 1024 * 1024);
                LogUtil.error("XYZ", "scan_app_memory_no_access sAppMemorySize:" + appMemorySize);
                // Passes the random size to MemoryRecorder and counts the display up to it. The
                // last tick of startMemoryScan then calls showSpeedResult.
                MemoryRecorder.onSystemTick(appMemorySize);
                startMemoryScan(appMemorySize);
                LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "accept" + " ," + "scan_app_memory_no_access ");
            }
        });
        RxBus.subscribe("scan_app_memory", new Consumer<Double>() {
            @Override
            public void accept(Double aDouble) throws Exception {
                LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "accept" + " ," + "scan_app_memory size = " + aDouble);
                // Each event carries a size in MB that is added as bytes; 12.5 adds 13,107,200.
                // The header band and the stored size and unit texts are then recomputed from the
                // new total.
                appMemorySize += new Double(aDouble * 1024 * 1024).longValue();
                MemoryRecorder.onSystemTick(appMemorySize);
                updateGarbageHead(appMemorySize);
                String textSize = FileSizeFormatter.ԭ(FileSizeFormatter.Ԫ(appMemorySize));
                LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "accept" + " ," + "scan_app_memory textSize = " + textSize);
                memorySizeText = textSize;
                memoryUnitText = FileSizeFormatter.Ԭ(FileSizeFormatter.Ԫ(appMemorySize));
                if (memoryUnitText.contains("G")) {
                    memoryUnitView.setText("GB");
                }
                // A size text longer than three characters, with no "G" in the unit, is rounded to
                // a whole number ("512.7" becomes "513"), which lets refreshSpeedState parse it as
                // digits. The view itself still shows the text before rounding.
                if (memorySizeText.length() > 3 && !memoryUnitText.contains("G")) {
                    memorySizeText = "" + Math.round(Float.valueOf(memorySizeText));
                }
                memorySizeView.setText(textSize);
            }
        });
        RxBus.subscribe("scan_app_memory_no_access", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                MemoryRecorder.onSystemTick(appMemorySize);
                LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "accept" + " ," + "scan_app_memory_no_access ");
            }
        });
        RxBus.subscribe("scan_app_memory_finish", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "accept" + " ," + "scan_app_memory_finish");
                // The end of the scan starts the radar's end animation, and its listener then
                // draws the result.
                setRadarScanEnd();
            }
        });
        RxBus.subscribe("speed_finished", new Consumer<String>() {
            @Override
            public void accept(String s) {
                // When speed finishes, the tab switches to the success state with the normal icon
                // and clears the three-minute super-speed flag. accelerating is cleared even when
                // the views are already gone.
                LogUtil.error("XYZ", "加速完成= ");
                LogUtil.error("XYZ", "Constants.mr:" + PreferenceHelper.getInstance().getBooleanOrDefault("mobile_speed_display_super_speed_in_three_min", false));
                if (speedActionText != null) {
                    LogUtil.error("XYZ", "speed_finished 111");
                    showSpeedSuccess(0, false);
                    setSpeedIcon(false);
                    PreferenceHelper.getInstance().putBooleanValue("mobile_speed_display_super_speed_in_three_min", false);
                }
                accelerating = false;
            }
        });
    }

    /**
     * Puts every card in its normal state. The value 4 is View.INVISIBLE, so the tags are hidden
     * but keep their space in the layout.
     */
    private void initFunctionItems() {
        setGarbageItem(R.drawable.xiaomili_main_garbage_clean_normal, 12, R.color.c4, getResources().getString(R.string.everyday_clear_better), 4);
        setVideoItem(R.drawable.xiaomili_main_video_clean_normal, 12, R.color.c4, getResources().getString(R.string.free_up_more_space), 4);
        setWechatItem(R.drawable.xiaomili_main_wechat_clean_normal, 12, R.color.c4, getResources().getString(R.string.clean_up_wechat_cache), 4);
        setVirusItem(R.drawable.xiaomili_main_virus_kill_normal, R.color.c4, getResources().getString(R.string.professional_virus_library_comprehensive_anti_virus));
        setPictureItem(R.drawable.xiaomili_main_picture_clean_normal, R.color.c4, getResources().getString(R.string.everyday_clear_image), R.drawable.jm, R.color.color_4c8df5);
        setBatteryItem(R.drawable.xiaomili_main_battery_cool_normal, R.color.c4, getResources().getString(R.string.cooling_mobile_phones_are_lighter), R.drawable.jm, R.color.color_4c8df5);
        setNetworkItem(R.drawable.xiaomili_main_network_speed_normal, R.color.c4, getResources().getString(R.string.mobile_data_and_wifi_matching_optimal_network), R.drawable.jm, R.color.color_4c8df5);
    }

    /**
     * Like the other card setters, it returns early when the fragment is detached or a view is
     * missing, so events that arrive before initViews or after detachment change nothing.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setGarbageItem(int normalId, float garbageSize, int colorId, String l, int visibility) {
        if (!isAdded() || garbageIcon == null || garbageText == null || garbageTag == null) {
            return;
        }
        garbageIcon.setImageDrawable(getResources().getDrawable(normalId));
        garbageText.setTextSize(garbageSize);
        garbageText.setTextColor(getResources().getColor(colorId));
        garbageText.setText(l);
        garbageTag.setVisibility(visibility);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setPictureItem(int normalId, int colorId, String pictureText, int redId, int textId) {
        if (!isAdded() || pictureIcon == null || this.pictureText == null || pictureTag == null) {
            return;
        }
        pictureIcon.setImageDrawable(getResources().getDrawable(normalId));
        this.pictureText.setTextColor(getResources().getColor(colorId));
        this.pictureText.setText(pictureText);
        this.pictureTag.setBackground(getResources().getDrawable(redId));
        this.pictureTag.setTextColor(getResources().getColor(textId));
    }

    private void bindClickListeners() {
        cardGarbage.setOnClickListener(this);
        cardVideo.setOnClickListener(this);
        cardWechat.setOnClickListener(this);
        layoutVirus.setOnClickListener(this);
        layoutWifi.setOnClickListener(this);
        layoutBattery.setOnClickListener(this);
        layoutPicture.setOnClickListener(this);
        layoutCharge.setOnClickListener(this);
        speedActionText.setOnClickListener(this);
        permissionIcon.setOnClickListener(this);
        speedHintText.setOnClickListener(this);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setChargeItem(int normalId, int colorId, String chargeText) {
        if (!isAdded() || chargeIcon == null || this.chargeText == null) {
            return;
        }
        chargeIcon.setImageDrawable(getResources().getDrawable(normalId));
        this.chargeText.setTextColor(getResources().getColor(colorId));
        this.chargeText.setText(chargeText);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setNetworkItem(int normalId, int colorId, String networkText, int redId, int textId) {
        if (!isAdded() || networkIcon == null || this.networkText == null || networkTag == null) {
            return;
        }
        networkIcon.setImageDrawable(getResources().getDrawable(normalId));
        this.networkText.setTextColor(getResources().getColor(colorId));
        this.networkText.setText(networkText);
        this.networkTag.setBackground(getResources().getDrawable(redId));
        this.networkTag.setTextColor(getResources().getColor(textId));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setBatteryItem(int normalId, int colorId, String batteryText, int redId, int textId) {
        if (!isAdded() || batteryIcon == null || this.batteryText == null || batteryTag == null) {
            return;
        }
        batteryIcon.setImageDrawable(getResources().getDrawable(normalId));
        this.batteryText.setTextColor(getResources().getColor(colorId));
        this.batteryText.setText(batteryText);
        this.batteryTag.setBackground(getResources().getDrawable(redId));
        this.batteryTag.setTextColor(getResources().getColor(textId));
    }

    /**
     * Each call replaces the end listener and starts the scan animation. When the end animation
     * finishes on a live activity, the radar stops, the virus tag is refreshed, and the size text
     * grows into the result.
     */
    private void setRadarScanEnd() {
        LogUtils.d("lintao", "setRadarViewScanEnd");
        if (radarView != null) {
            radarView.setScanEndAnimListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (radarView != null) {
                        radarView.finishScan();
                    }
                    checkVirusLock();
                    startSpeedResultAnim();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            radarView.startScan();
        }
    }

    // Doubles the size of the number, leaving the trailing unit character as is.
    private void setBoldSizeText(TextView textView, String videoSize) {
        SpannableString spannableStr = new SpannableString(videoSize);
        RelativeSizeSpan span = new RelativeSizeSpan(2.0f);
        spannableStr.setSpan(span, 0, videoSize.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setText(spannableStr);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setVideoItem(int normalId, float videoSize, int colorId, String l, int visibility) {
        if (!isAdded() || videoIcon == null || videoText == null || redDotText == null) {
            return;
        }
        videoIcon.setImageDrawable(getResources().getDrawable(normalId));
        videoText.setTextSize(videoSize);
        videoText.setTextColor(getResources().getColor(colorId));
        videoText.setText(l);
        redDotText.setVisibility(visibility);
    }

    /**
     * Fades the icon out over 300 ms, swaps the drawable when that ends, and then fades it back
     * in. The animation fields are shared, so the listener uses whichever fadeInAnim the most
     * recent call built.
     */
    private void crossFadeIcon(final ImageView iv, final Drawable drawable) {
        fadeInAnim = new AlphaAnimation(0f, 1f);
        fadeInAnim.setDuration(300);
        fadeOutAnim = new AlphaAnimation(1f, 0f);
        fadeOutAnim.setDuration(300);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv.setImageDrawable(drawable);
                iv.setAnimation(fadeInAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv.setAnimation(fadeOutAnim);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setVirusItem(int normalId, int colorId, String virusText) {
        if (!isAdded() || virusIcon == null || this.virusText == null) {
            return;
        }
        virusIcon.setImageDrawable(getResources().getDrawable(normalId));
        this.virusText.setTextColor(getResources().getColor(colorId));
        this.virusText.setText(virusText);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setWechatItem(int normalId, float wechatSize, int colorId, String l, int visibility) {
        if (!isAdded() || wechatIcon == null || wechatText == null || wechatTag == null) {
            return;
        }
        wechatIcon.setImageDrawable(getResources().getDrawable(normalId));
        wechatText.setTextSize(wechatSize);
        wechatText.setTextColor(getResources().getColor(colorId));
        wechatText.setText(l);
        wechatTag.setVisibility(visibility);
    }

    /**
     * Shows the stored size and unit, then colours the button and shadow by appMemorySize. Up to
     * 314,572,800 bytes uses R.color.b4, up to 838,860,800 uses 0xffff960b, and anything above
     * uses #ffe54429.
     */
    private void showFinishView() {
        radarView.setVisibility(View.VISIBLE);
        memorySizeView.setVisibility(View.VISIBLE);
        memorySizeView.setText(memorySizeText);
        memoryUnitView.setVisibility(View.VISIBLE);
        memoryUnitView.setText(memoryUnitText);
        if (appMemorySize <= 300 * 1024 * 1024) {
            speedActionText.setTextColor(getRes().getColor(R.color.b4));
            shadowLayout.setShadowColor(getRes().getColor(R.color.b4));
            LogUtil.error("XYZ", "showFinishView 11");
        } else if (appMemorySize <= 800 * 1024 * 1024) {
            speedActionText.setTextColor(0xffff960b);
            shadowLayout.setShadowColor(0xffff960b);
            LogUtil.error("XYZ", "showFinishView 22");
        } else {
            speedActionText.setTextColor(Color.parseColor("#ffe54429"));
            shadowLayout.setShadowColor(Color.parseColor("#ffe54429"));
            LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "showFinishView" + " ," + "33");
            LogUtil.error("XYZ", "showFinishView 33");
        }
    }

    /**
     * Reads and logs the stored unlock time. In every case the virus tag ends up hidden and
     * "isLockVirus" is written false.
     */
    private void checkVirusLock() {
        long lastTime = SpHelper.getLong("lastUnLockVirusTime", 0L);
        LogUtil.error("MobileSpeedFragment", "扫毒视频" + lastTime);
        LogUtil.error("MobileSpeedFragment", "扫毒视频" + ClickUtils.isToday(lastTime));
        if (lastTime <= 0) {
            virusTagText.setVisibility(View.GONE);
            SpHelper.putBoolean("isLockVirus", false);
        } else if (ClickUtils.isToday(lastTime)) {
            virusTagText.setVisibility(View.GONE);
            SpHelper.putBoolean("isLockVirus", false);
        } else {
            virusTagText.setVisibility(View.GONE);
            SpHelper.putBoolean("isLockVirus", false);
        }
    }

    /**
     * The event type picks the card: 2 garbage, 3 video, 4 the wechat card, 5 virus, 6 pictures, 7
     * battery, 8 network. A value of -1 means the hot state with fixed text. Positive values show
     * the figure at size 18. Anything else restores the default text at size 12 with the tag
     * INVISIBLE. Types 7 and 8 only separate -1 from all other values, and other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpDataGarbageUi(GarbageEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 2:
                long garbageSize = event.getValue();
                LogUtils.d("MobileSpeedFragment", "垃圾大小" + garbageSize);
                if (garbageSize == -1) {
                    setGarbageItem(R.drawable.xiaomili_main_garbage_clean_hot, 12, R.color.color_ffa834, "立即节省空间", View.VISIBLE);
                } else if (garbageSize > 0) {
                    // Sizes are passed through FileSizeFormatter.Ԫ, whereas counts for video and
                    // pictures are inserted straight into their text.
                    setGarbageItem(R.drawable.xiaomili_main_garbage_clean_hot, 18, R.color.color_ffa834, FileSizeFormatter.Ԫ(garbageSize), View.VISIBLE);
                } else {
                    setGarbageItem(R.drawable.xiaomili_main_garbage_clean_normal, 12, R.color.c4, getResources().getString(R.string.everyday_clear_better), View.INVISIBLE);
                }
                break;
            case 3:
                long videoCount = event.getValue();
                LogUtils.d("MobileSpeedFragment", "视频缓存数量" + videoCount);
                if (videoCount == -1) {
                    setVideoItem(R.drawable.xiaomili_main_video_clean_hot, 12, R.color.color_ffa834, "占用太多空间", View.VISIBLE);
                } else if (videoCount > 0) {
                    setVideoItem(R.drawable.xiaomili_main_video_clean_hot, 18, R.color.color_ffa834, videoCount + "个", View.VISIBLE);
                } else {
                    setVideoItem(R.drawable.xiaomili_main_video_clean_normal, 12, R.color.c4, getResources().getString(R.string.free_up_more_space), View.INVISIBLE);
                }
                break;
            case 4:
                long wechatSize = event.getValue();
                LogUtils.d("MobileSpeedFragment", "微信垃圾大小" + wechatSize);
                if (wechatSize == -1) {
                    setWechatItem(R.drawable.xiaomili_main_wechat_clean_hot, 12, R.color.color_ffa834, "清除聊天卡顿", View.VISIBLE);
                } else if (wechatSize > 0) {
                    setWechatItem(R.drawable.xiaomili_main_wechat_clean_hot, 18, R.color.color_ffa834, FileSizeFormatter.Ԫ(wechatSize), View.VISIBLE);
                } else {
                    setWechatItem(R.drawable.xiaomili_main_wechat_clean_normal, 12, R.color.c4, getResources().getString(R.string.clean_up_wechat_cache), View.INVISIBLE);
                }
                break;
            case 5:
                long riskCount = event.getValue();
                LogUtils.d("MobileSpeedFragment", "手机风险数量" + riskCount);
                if (riskCount == -1) {
                    setVirusItem(R.drawable.xiaomili_main_virus_kill_hot, R.color.color_ffa834, "手机有风险，请及时处理！");
                } else if (riskCount > 0) {
                    setVirusItem(R.drawable.xiaomili_main_virus_kill_hot, R.color.color_ffa834, riskCount + "项风险还未进行优化");
                } else {
                    setVirusItem(R.drawable.xiaomili_main_virus_kill_normal, R.color.c4, getResources().getString(R.string.professional_virus_library_comprehensive_anti_virus));
                }
                break;
            case 6:
                long pictureCount = event.getValue();
                LogUtils.d("MobileSpeedFragment", "缓存图片数量" + pictureCount);
                if (pictureCount == -1) {
                    setPictureItem(R.drawable.xiaomili_main_picture_clean_hot, R.color.color_ffa834, "图片过多，清理后节约空间", R.drawable.ffa834_ci, R.color.color_ffa834);
                } else if (pictureCount > 0) {
                    setPictureItem(R.drawable.xiaomili_main_picture_clean_hot, R.color.color_ffa834, "发现" + pictureCount + "张垃圾图片", R.drawable.ffa834_ci, R.color.color_ffa834);
                } else {
                    setPictureItem(R.drawable.xiaomili_main_picture_clean_normal, R.color.c4, getResources().getString(R.string.everyday_clear_image), R.drawable.jm, R.color.color_4c8df5);
                }
                break;
            case 7:
                if (event.getValue() == -1) {
                    setBatteryItem(R.drawable.xiaomili_main_battery_cool_hot, R.color.color_ffa834, "手机太烫，急需一键降温", R.drawable.ffa834_ci, R.color.color_ffa834);
                } else {
                    setBatteryItem(R.drawable.xiaomili_main_battery_cool_normal, R.color.c4, getResources().getString(R.string.cooling_mobile_phones_are_lighter), R.drawable.jm, R.color.color_4c8df5);
                }
                break;
            case 8:
                if (event.getValue() == -1) {
                    setNetworkItem(R.drawable.xiaomili_main_network_speed_hot, R.color.color_ffa834, getResources().getString(R.string.mobile_data_and_wifi_matching_optimal_network), R.drawable.ffa834_ci, R.color.color_ffa834);
                } else {
                    setNetworkItem(R.drawable.xiaomili_main_network_speed_normal, R.color.c4, getResources().getString(R.string.mobile_data_and_wifi_matching_optimal_network), R.drawable.jm, R.color.color_4c8df5);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Taps are routed by view id. Cards that touch storage open only when the storage permission
     * is held; otherwise the dialog is shown and onPermissionGranted finishes the action later.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Rapid repeat taps are dropped before any state changes. The tab keeps a guard of its
        // own: the pages it opens check ClickAndDayUtil when they start.
        if (ClickUtils.isFastClick(500L)) {
            return;
        }
        // Saved before the permission check so the same action can run after the dialog.
        clickedId = id;
        if (id == R.id.ate) {
            if (permissionHelper.hasStoragePermission()) {
                openGarbageClean();
            } else {
                permissionHelper.showPermissionDialog();
            }
        } else if (id == R.id.atf) {
            if (permissionHelper.hasStoragePermission()) {
                goToVideoClean();
            } else {
                permissionHelper.showPermissionDialog();
            }
        } else if (id == R.id.atl) {
            if (permissionHelper.hasStoragePermission()) {
                openWechatClean();
            } else {
                permissionHelper.showPermissionDialog();
            }
        } else if (id == R.id.au4) {
            if (permissionHelper.hasStoragePermission()) {
                openVirusPage();
            } else {
                permissionHelper.showPermissionDialog();
            }
        } else if (id == R.id.anc) {
            // Without a network the speed-test page is not opened and a toast is shown instead.
            if (!NetworkStateUtil.Ԩ(AppContext.getContext())) {
                ToastUtils.showShort("网络连接错误!");
                return;
            }
            Intent intent = new Intent(getContext(), WifiSpeedAnimActivity.class);
            intent.putExtra("key_wifi_from_main", true);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
        } else if (id == R.id.aua) {
            openBatteryCooling();
        } else if (id == R.id.auf) {
            if (permissionHelper.hasStoragePermission()) {
                startActivity(CleanPicCacheActivity.class);
            } else {
                permissionHelper.showPermissionDialog();
            }
        } else if (id == R.id.auk) {
            openFastCharge();
        } else if (id == R.id.an0 || id == R.id.auv) {
            onSpeedClick();
        } else if (id == R.id.a3x) {
            startActivity(NewMobilePermissionRepairActivity.class);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (memoryFlipper != null) {
            memoryFlipper.stopFlipping();
            memoryFlipper = null;
        }
        if (radarView != null) {
            radarView.release();
        }
        if (memoryDisposable != null) {
            memoryDisposable.dispose();
            memoryDisposable = null;
        }
        if (hideAnim != null) {
            hideAnim.cancel();
            hideAnim = null;
        }
        if (showAnim != null) {
            showAnim.cancel();
            showAnim = null;
        }
        if (textSizeAnimSet != null) {
            textSizeAnimSet = null;
        }
        stopPulseAnimation();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        RxBus.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a flipper that is running gets stopped and recorded, which keeps onResume from
        // starting one that was never running.
        if (memoryFlipper != null && memoryFlipper.isFlipping()) {
            memoryFlipper.stopFlipping();
            flipperPaused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (permissionIcon != null) {
            refreshPermissionIcon();
        }
        if (memoryFlipper != null && flipperPaused && !memoryFlipper.isFlipping()) {
            memoryFlipper.startFlipping();
            flipperPaused = false;
        }
        if (batteryView != null) {
            // The 200 ms delayed battery refresh checks its views again, because the view may be
            // gone by then. Above 40% the normal charge card is shown, and at 40% or below the hot
            // card; a level of 0.385 gives power 38 and the hot card.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float batteryRemaining = BatteryUtil.getBatteryLevel(getContext()) * 100;
                    LogUtil.error("MobileSpeedFragment", "剩余电量==" + batteryRemaining + "%");
                    if (batteryView != null) {
                        batteryView.setPower((int) batteryRemaining);
                    }
                    if (chargeIcon != null && chargeText != null) {
                        if (batteryRemaining > 40) {
                            setChargeItem(R.drawable.xiaomili_main_battery_charge_normal, R.color.c4, "提升20%充电速度");
                        } else {
                            setChargeItem(R.drawable.xiaomili_main_battery_charge_hot, R.color.color_ffa834, "电量告急，建议充电");
                        }
                    }
                }
            }, 200);
        }
        // Posts the header colour again so the status area matches when the tab comes back.
        RxBus.post("Change_Status_Background_Color", currentBgColor);
        checkVirusLock();
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_main_fragment_speed_layout;
    }

    @Override
    public void callbackToSecondView() {
        LogUtils.d("MobileSpeedFragment", "Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "CallbackToSecondView" + " ," + "");
        titleSwitcher.slideUp();
    }

    /**
     * The shadow fades out once dy passes a fortieth of the header height (20 px for an 800 px
     * header) and fades back in below that. Each direction cancels the opposite animator and is
     * skipped when it is already running or already at its target alpha.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        int height = headerLayout.getHeight();
        markFirstClick();
        if (dy > height / 40) {
            if (!hideAnim.isRunning() && shadowLayout.getAlpha() != 0f) {
                showAnim.cancel();
                hideAnim.start();
            }
        } else {
            if (!showAnim.isRunning() && shadowLayout.getAlpha() != 1f) {
                hideAnim.cancel();
                showAnim.start();
            }
        }
    }

    @Override
    public void onScrollFinished(boolean isExpand) {
        LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "onScrollFinished" + " ," + " isExpand = " + isExpand);
    }

    /**
     * Stores the new expand state and redraws the header for it right away.
     */
    @Override
    public void onExpandChanged(boolean isExpand) {
        expanded = isExpand;
        refreshSpeedState();
    }

    /**
     * Shows the scan layout again, hides the hint and slides the title back down, undoing what
     * refreshSpeedState and callbackToSecondView changed.
     */
    @Override
    public void callbackToFirstView() {
        LogUtils.d("MobileSpeedFragment", "Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "CallbackToFirstView" + " ," + "");
        scanLayout.setVisibility(View.VISIBLE);
        speedHintText.setVisibility(View.GONE);
        titleSwitcher.slideDown();
    }

    /**
     * Binds every view before the steps that use them run. Listeners go before initPresenter,
     * initFirstInstall needs cardGarbage, and the cards are given their defaults last.
     */
    @Override
    protected void initViews(View view) {
        cardGarbage = view.findViewById(R.id.ate);
        cardVideo = view.findViewById(R.id.atf);
        cardWechat = view.findViewById(R.id.atl);
        layoutVirus = view.findViewById(R.id.au4);
        layoutWifi = view.findViewById(R.id.anc);
        layoutBattery = view.findViewById(R.id.aua);
        layoutPicture = view.findViewById(R.id.auf);
        layoutCharge = view.findViewById(R.id.auk);
        topBgLayout = view.findViewById(R.id.amq);
        statusBgView = view.findViewById(R.id.aoo);
        memoryFlipper = view.findViewById(R.id.at8);
        memorySizeView = view.findViewById(R.id.amw);
        subtitleText = view.findViewById(R.id.amz);
        memoryUnitView = view.findViewById(R.id.amx);
        speedActionText = view.findViewById(R.id.an0);
        batteryView = view.findViewById(R.id.aum);
        chargeIcon = view.findViewById(R.id.aul);
        chargeText = view.findViewById(R.id.auo);
        TextView tvUnit = view.findViewById(R.id.aun);
        radarView = view.findViewById(R.id.y);
        scrollView = view.findViewById(R.id.at4);
        shadowLayout = view.findViewById(R.id.atc);
        headerLayout = view.findViewById(R.id.at6);
        speedIcon = view.findViewById(R.id.amt);
        speedTitleText = view.findViewById(R.id.at_);
        speedSubText = view.findViewById(R.id.amy);
        titleSwitcher = view.findViewById(R.id.at1);
        scanLayout = view.findViewById(R.id.aut);
        speedHintText = view.findViewById(R.id.auv);
        speedTagText = view.findViewById(R.id.at9);
        redDotText = view.findViewById(R.id.atq);
        videoIcon = view.findViewById(R.id.atn);
        videoContainer = view.findViewById(R.id.ato);
        videoText = view.findViewById(R.id.atp);
        virusTagText = view.findViewById(R.id.au9);
        garbageIcon = view.findViewById(R.id.ath);
        garbageText = view.findViewById(R.id.atj);
        garbageTag = view.findViewById(R.id.atk);
        wechatIcon = view.findViewById(R.id.ats);
        wechatText = view.findViewById(R.id.atu);
        wechatTag = view.findViewById(R.id.atv);
        virusIcon = view.findViewById(R.id.au5);
        virusText = view.findViewById(R.id.au8);
        pictureIcon = view.findViewById(R.id.aug);
        pictureText = view.findViewById(R.id.auj);
        pictureTag = view.findViewById(R.id.auh);
        batteryIcon = view.findViewById(R.id.aub);
        batteryText = view.findViewById(R.id.aue);
        batteryTag = view.findViewById(R.id.auc);
        networkIcon = view.findViewById(R.id.and);
        networkText = view.findViewById(R.id.au_);
        networkTag = view.findViewById(R.id.ane);
        permissionIcon = (android.widget.ImageView) view.findViewById(R.id.a3x);
        viewStub = (android.view.ViewStub) view.findViewById(R.id.aus);
        // The stub is inflated once, when it is present in the layout.
        if (viewStub != null)
        {
            viewStub.inflate();
        }
        bindClickListeners();
        initPresenter();
        initFirstInstall();
        // Registration is guarded because onDestroyView unregisters, and the view can be rebuilt
        // for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initFunctionItems();
    }

    /**
     * The extras depend on appMemorySize. Above 300 MB isWarning is set; above 800 MB the colour
     * is 0xffe54429; between 300 and 800 MB it is 0xffff960b; at 300 MB or less no colour extra is
     * sent. For example, 524,288,000 bytes gives isWarning and 0xffff960b. The size is sent as a
     * decimal string of bytes.
     */
    public void openAccelerateAnimation() {
        Intent intent = new Intent(AppContext.getContext(), CleanAccelerateAnimationActivity.class);
        if (appMemorySize > 300 * 1024 * 1024) {
            intent.putExtra("isWarning", true);
        }
        if (appMemorySize > 800 * 1024 * 1024) {
            intent.putExtra("homeBgColor", 0xffe54429);
        } else if (appMemorySize > 300 * 1024 * 1024) {
            intent.putExtra("homeBgColor", 0xffff960b);
        }
        LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "onShow" + " ," + "888");
        intent.putExtra("size", String.valueOf(appMemorySize));
        intent.putExtra("page", "ACCELERATE");
        intent.putExtra("acc_list", (Serializable) accList);
        intent.putExtra("isFromMainClick", true);
        intent.putStringArrayListExtra("key_finish_transformation", finishTransitionKeys);
        ActivityUtils.startActivity(intent, R.anim.a6, R.anim.a_);
    }

    // Pulses the speed button every three seconds until its colour turns to the normal state.
    public void startPulseAnimation() {
        // When the text already has R.color.b4 there is nothing to pulse, and any running pulse is
        // stopped.
        if (speedActionText.getCurrentTextColor() == getRes().getColor(R.color.b4)) {
            stopPulseAnimation();
            return;
        }
        // Each axis goes 1 → 1.06 → 1 and repeats twice, reversing each time. The 600 ms duration
        // set on the AnimatorSet overrides the children's own durations.
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(shadowLayout, "scaleY", 1f, 1.06f, 1f);
        scaleYAnim.setRepeatCount(2);
        scaleYAnim.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(shadowLayout, "scaleX", 1f, 1.06f, 1f);
        scaleXAnim.setRepeatCount(2);
        scaleXAnim.setRepeatMode(ValueAnimator.REVERSE);
        // The previous ticker and set are stopped before the new set replaces them, so only one
        // interval drives the pulses.
        stopPulseAnimation();
        pulseAnimSet = new AnimatorSet();
        pulseAnimSet.setDuration(600);
        pulseAnimSet.setInterpolator(new AccelerateInterpolator());
        pulseAnimSet.play(scaleYAnim).with(scaleXAnim);
        // The first pulse comes after 10 ms and then one every 3000 ms. Each tick checks the
        // colour again, so the R.color.b4 set by showSpeedSuccess ends the loop on the next tick.
        pulseDisposable = Flowable.interval(10L, 3000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (speedActionText.getCurrentTextColor() == getRes().getColor(R.color.b4)) {
                    stopPulseAnimation();
                } else if (pulseAnimSet != null) {
                    pulseAnimSet.start();
                }
            }
        });
    }

    /**
     * Returns when no pulse was ever started. Otherwise it disposes the ticker and ends the set at
     * its final values. Neither field is nulled, so later calls dispose the same subscription
     * again.
     */
    public void stopPulseAnimation() {
        if (pulseDisposable == null) {
            return;
        }
        pulseDisposable.dispose();
        if (pulseAnimSet != null) {
            pulseAnimSet.end();
        }
    }

    /**
     * When ClickAndDayUtil.ԫ returns true for the key, the count and all eight flags are reset
     * first. After that, each function number from 1 to 8 raises
     * "mobile_home_main_function_clicked_number" by one, and only while its own flag is still
     * false; two speed taps therefore add 1. Any other number changes nothing.
     */
    public void recordMainFunctionClick(int function) {
        boolean mobile_home_main_function_has_clicked = ClickAndDayUtil.ԫ("mobile_home_main_function_has_clicked");
        if (mobile_home_main_function_has_clicked) {
            PreferenceHelper.getInstance().putIntValue("mobile_home_main_function_clicked_number", 0);
            PreferenceHelper.getInstance().putBooleanValue("mobile_home_speed_clicked_for_cpc", false);
            PreferenceHelper.getInstance().putBooleanValue("mobile_home_clean_clicked_for_cpc", false);
            PreferenceHelper.getInstance().putBooleanValue("mobile_home_wechat_clicked_for_cpc", false);
            PreferenceHelper.getInstance().putBooleanValue("mobile_home_virus_clicked_for_cpc", false);
            PreferenceHelper.getInstance().putBooleanValue("mobile_home_battery_clicked_for_cpc", false);
            PreferenceHelper.getInstance().putBooleanValue("mobile_home_cooling_clicked_for_cpc", false);
            PreferenceHelper.getInstance().putBooleanValue("mobile_home_score_clicked_for_cpc", false);
            PreferenceHelper.getInstance().putBooleanValue("mobile_home_video_red_packet_clicked_for_cpc", false);
        }
        switch (function) {
            case 1:
                if (!PreferenceHelper.getInstance().getBoolean("mobile_home_speed_clicked_for_cpc")) {
                    PreferenceHelper.getInstance().putIntValue("mobile_home_main_function_clicked_number", PreferenceHelper.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PreferenceHelper.getInstance().putBooleanValue("mobile_home_speed_clicked_for_cpc", true);
                }
                break;
            case 2:
                if (!PreferenceHelper.getInstance().getBoolean("mobile_home_clean_clicked_for_cpc")) {
                    PreferenceHelper.getInstance().putIntValue("mobile_home_main_function_clicked_number", PreferenceHelper.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PreferenceHelper.getInstance().putBooleanValue("mobile_home_clean_clicked_for_cpc", true);
                }
                break;
            case 3:
                if (!PreferenceHelper.getInstance().getBoolean("mobile_home_wechat_clicked_for_cpc")) {
                    PreferenceHelper.getInstance().putIntValue("mobile_home_main_function_clicked_number", PreferenceHelper.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PreferenceHelper.getInstance().putBooleanValue("mobile_home_wechat_clicked_for_cpc", true);
                }
                break;
            case 4:
                if (!PreferenceHelper.getInstance().getBoolean("mobile_home_virus_clicked_for_cpc")) {
                    PreferenceHelper.getInstance().putIntValue("mobile_home_main_function_clicked_number", PreferenceHelper.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PreferenceHelper.getInstance().putBooleanValue("mobile_home_virus_clicked_for_cpc", true);
                }
                break;
            case 5:
                if (!PreferenceHelper.getInstance().getBoolean("mobile_home_battery_clicked_for_cpc")) {
                    PreferenceHelper.getInstance().putIntValue("mobile_home_main_function_clicked_number", PreferenceHelper.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PreferenceHelper.getInstance().putBooleanValue("mobile_home_battery_clicked_for_cpc", true);
                }
                break;
            case 6:
                if (!PreferenceHelper.getInstance().getBoolean("mobile_home_cooling_clicked_for_cpc")) {
                    PreferenceHelper.getInstance().putIntValue("mobile_home_main_function_clicked_number", PreferenceHelper.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PreferenceHelper.getInstance().putBooleanValue("mobile_home_cooling_clicked_for_cpc", true);
                }
                break;
            case 7:
                if (!PreferenceHelper.getInstance().getBoolean("mobile_home_score_clicked_for_cpc")) {
                    PreferenceHelper.getInstance().putIntValue("mobile_home_main_function_clicked_number", PreferenceHelper.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PreferenceHelper.getInstance().putBooleanValue("mobile_home_score_clicked_for_cpc", true);
                }
                break;
            case 8:
                if (!PreferenceHelper.getInstance().getBoolean("mobile_home_video_red_packet_clicked_for_cpc")) {
                    PreferenceHelper.getInstance().putIntValue("mobile_home_main_function_clicked_number", PreferenceHelper.getInstance().getInt("mobile_home_main_function_clicked_number") + 1);
                    PreferenceHelper.getInstance().putBooleanValue("mobile_home_video_red_packet_clicked_for_cpc", true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Acts only while the icon is visible. The non-super path also calls
     * StatisticsHelper.record(0, 3).
     */
    public void setSpeedIcon(boolean superSpeed) {
        if (speedIcon.getVisibility() != View.VISIBLE) {
            return;
        }
        if (superSpeed) {
            speedIcon.setImageResource(R.drawable.zz);
        } else {
            StatisticsHelper.record(0, 3);
            speedIcon.setImageResource(R.drawable.a00);
        }
    }

    /**
     * The size text grows from 35 to 65 and the unit from 9 to 14 together over 600 ms. On start,
     * the action text changes after 200 ms, and the unit and subtitle appear if the size view is
     * visible. On end, the sizes become clickable and the tag shows at once. After a further 1500
     * ms, an action text containing "一键" starts the pulse and sets the flipper interval to 1.5 s.
     */
    public void startSpeedResultAnim() {
        if (textSizeAnimSet == null) {
            textSizeAnimSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(memorySizeView, "textSize", 35, 65);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(memoryUnitView, "textSize", 9, 14);
            textSizeAnimSet.play(animator1).with(animator2);
            textSizeAnimSet.setDuration(600);
            textSizeAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    if (speedActionText != null) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (speedActionText != null) {
                                    speedActionText.setText("一键加速");
                                }
                            }
                        }, 200);
                    }
                    if (memorySizeView.getVisibility() == View.VISIBLE) {
                        memoryUnitView.setVisibility(View.VISIBLE);
                        speedSubText.setText("加速后提升速度");
                        speedSubText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end step is skipped when the tab is hidden, the activity is gone or
                    // finishing, or the view has been torn down.
                    if (!getUserVisibleHint() || getActivity() == null || getActivity().isFinishing() || memoryFlipper == null) {
                        return;
                    }
                    memorySizeView.setClickable(true);
                    memoryFlipper.setClickable(true);
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (speedActionText != null && speedActionText.getText() != null && speedActionText.getText().toString().contains("一键")) {
                                startPulseAnimation();
                                if (memoryFlipper != null) {
                                    memoryFlipper.setFlipInterval(1500);
                                    if (!memoryFlipper.isFlipping()) {
                                        memoryFlipper.startFlipping();
                                    }
                                }
                                speedTitleText.setText("可优化");
                            }
                        }
                    }, 1500);
                    speedTagText.setVisibility(View.VISIBLE);
                }

            });
        }
        textSizeAnimSet.start();
    }

    /**
     * The button text decides first: empty text aborts, and so does text containing "正在分析中" when
     * the call comes from a click. Both time branches launch through openMemoryCleanPage. They
     * differ in the keys set (two outside the three-minute window, one inside) and in whether the
     * pulse stops before or after the launch. appMemorySize is zeroed only after the launch, so
     * openAccelerateAnimation still sends the scanned size.
     */
    public void onSpeedComplete(boolean isParamFromClick) {
        String actionText;
        if (speedActionText != null) {
            actionText = speedActionText.getText().toString();
        } else {
            actionText = "一键加速";
        }
        if (TextUtils.isEmpty(actionText) || (actionText.contains("正在分析中") && isParamFromClick)) {
            return;
        }
        long sinceLastSend = System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("mobile_last_send_too_much_memory");
        if (sinceLastSend <= 3 * 60 * 1000) {
            finishTransitionKeys.clear();
            finishTransitionKeys.add("xbagg_sjjs_finish_show_from_syjs");
            openMemoryCleanPage();
            stopPulseAnimation();
        } else {
            finishTransitionKeys.clear();
            finishTransitionKeys.add("xbagg_sjjs_finish_show_from_syyjjs");
            finishTransitionKeys.add("xbagg_sjjs_finish_show_from_syjs");
            stopPulseAnimation();
            openMemoryCleanPage();
        }
        appMemorySize = 0;
    }

    /**
     * Routes by clickedId, and the virus, battery and charge paths also clear the phone-denied
     * record. clickedId is then reset so a later grant does not repeat the action. Finally the
     * helper's storage-denied state is cleared, the helper is released, and the permissions are
     * marked granted.
     */
    public void onPermissionGranted() {
        if (clickedId == R.id.ate) {
            openGarbageClean();
        } else if (clickedId == R.id.atf) {
            goToVideoClean();
        } else if (clickedId == R.id.atl) {
            openWechatClean();
        } else if (clickedId == R.id.au4) {
            openVirusPage();
            permissionHelper.clearPhoneDenied();
        } else if (clickedId == R.id.aua) {
            openBatteryCooling();
            permissionHelper.clearPhoneDenied();
        } else if (clickedId == R.id.auf) {
            startActivity(CleanPicCacheActivity.class);
        } else if (clickedId == R.id.auk) {
            openFastCharge();
            permissionHelper.clearPhoneDenied();
        }
        clickedId = 0;
        permissionHelper.clearStorageDenied();
        permissionHelper.release();
        permissionHelper.markPermissionsGranted();
    }

    /**
     * When isRefresh is true, only the guide counter changes: it goes up by one while a
     * short-video size or the text-guide flag is set and the count is below 3. When it is false,
     * the card is drawn in one of three states, and the red dot shows only within 180,000 ms of
     * "mobile_finish_garbage_clean_data_time".
     */
    public void refreshVideoItem(boolean isRefresh) {
        int videoGuideCount = PreferenceHelper.getInstance().getInt("videoGuildCount");
        int videoSize = PreferenceHelper.getInstance().getIntOrDefault("shortVideoSize", 0);
        if (!isRefresh) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
            // Size branch: shows the count in bold with setBoldSizeText doubling the number,
            // slides the text in, and clears the text-guide flag.
            if (videoSize > 0 && videoGuideCount < 3) {
                layoutParams.setMargins(0, DpUtil.dpToPx(3.0f), 0, 0);
                videoText.setTextColor(getRes().getColor(R.color.d6));
                videoText.setText(videoSize + "个");
                setBoldSizeText(videoText, videoSize + "个");
                long nowMillis = System.currentTimeMillis();
                long lastTime = PreferenceHelper.getInstance().getLong("mobile_finish_garbage_clean_data_time");
                boolean showRedDot = nowMillis - lastTime <= 3 * 60 * 1000;
                setViewVisible(redDotText, showRedDot);
                playVideoTextAnim(videoText);
                PreferenceHelper.getInstance().putBooleanValue("showVideoRedPoint", true);
                if (stringProvider == null) {
                    crossFadeIcon(videoIcon, getRes().getDrawable(R.drawable.xiaomili_main_video_clean_hot));
                } else if (!AppContextHolder.canShowAd(getActivity())) {
                    getContext();
                    stringProvider.getName();
                    throw null;
                }
                PreferenceHelper.getInstance().putBooleanValue("showVideoTextGuild", false);
            } else if (PreferenceHelper.getInstance().getBooleanOrDefault("showVideoTextGuild", false) && videoGuideCount < 3) {
                videoText.setTextColor(getRes().getColor(R.color.d6));
                PreferenceHelper.getInstance().putBooleanValue("showVideoRedPoint", true);
                if (stringProvider != null) {
                    if (!AppContextHolder.canShowAd(getActivity())) {
                        getContext();
                        stringProvider.getName();
                        throw null;
                    }
                    stringProvider.getLabel();
                    throw null;
                }
                videoText.setText("占用太多空间");
                crossFadeIcon(videoIcon, getRes().getDrawable(R.drawable.xx));
                playTextFadeIn(videoText);
                long nowMillis = System.currentTimeMillis();
                long lastTime = PreferenceHelper.getInstance().getLong("mobile_finish_garbage_clean_data_time");
                boolean showRedDot = nowMillis - lastTime <= 3 * 60 * 1000;
                setViewVisible(redDotText, showRedDot);
            } else {
                if (stringProvider != null) {
                    if (!AppContextHolder.canShowAd(getActivity())) {
                        getContext();
                        stringProvider.getDescription();
                        throw null;
                    }
                    stringProvider.getIcon();
                    throw null;
                }
                // The icon cross-fades only when the text does not already start with "释放", so the
                // fade does not replay when the card is already in this state. The text, colour,
                // margins and typeface return to normal, and the red-dot preference is cleared.
                String showText = videoText.getText().toString();
                if (!showText.startsWith("释放")) {
                    crossFadeIcon(videoIcon, getRes().getDrawable(R.drawable.xiaomili_main_video_clean_normal));
                }
                videoText.setText("释放更多空间");
                videoText.setTextColor(getRes().getColor(R.color.c5));
                layoutParams.setMargins(0, DpUtil.dpToPx(3.0f), 0, DpUtil.dpToPx(6.0f));
                videoText.setTypeface(Typeface.DEFAULT);
                PreferenceHelper.getInstance().putBooleanValue("showVideoRedPoint", false);
                setViewVisible(redDotText, false);
            }
        } else if ((videoSize > 0 || PreferenceHelper.getInstance().getBooleanOrDefault("showVideoTextGuild", false)) && videoGuideCount < 3) {
            PreferenceHelper.getInstance().putIntValue("videoGuildCount", videoGuideCount + 1);
        }
    }

    // Counts the displayed memory size up to the given value in 49 steps.
    public void startMemoryScan(long memory) {
        // Integer division drops the remainder. For 734,003,200 bytes (700 MB) the step is
        // 14,979,657, so the last shown value is 734,003,193. A memory below 49 bytes stays at 0
        // throughout.
        long step = memory / 49L;
        memoryDisposable = Flowable.interval(30L, 30L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long num) throws Exception {
                LogUtil.error("XYZ", "num:" + num);
                // This local variable hides the field of the same name, so the field keeps the
                // target size that showSpeedResult checks.
                long appMemorySize = step * num;
                LogUtil.error("XYZ", "appMemorySize:" + appMemorySize);
                // Tick 49 disposes the stream but still runs to the end, drawing the final value
                // and storing the texts. Ticks 0 to 49 at 30 ms each take about 1.5 s.
                if (num > 48) {
                    memoryDisposable.dispose();
                }
                updateGarbageHead(appMemorySize);
                memorySizeView.setText(FileSizeFormatter.ԭ(FileSizeFormatter.Ԫ(appMemorySize)));
                if (num > 48) {
                    memorySizeText = FileSizeFormatter.ԭ(FileSizeFormatter.Ԫ(appMemorySize));
                    memoryUnitText = FileSizeFormatter.Ԭ(FileSizeFormatter.Ԫ(appMemorySize));
                    if (memorySizeText.length() > 3 && !memoryUnitText.contains("G")) {
                        memorySizeText = "" + Math.round(Float.parseFloat(memorySizeText));
                    }
                    showSpeedResult();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.d("lintao", "handleMemoryApi24:  " + throwable.getMessage());
            }
        });
    }

    /**
     * lastText is a byte amount added to today's total. If the stored time is today or unset it is
     * added; otherwise it replaces the total. The time is then set to now. For example, a stored
     * 200 MB from today plus 0 stays 200 MB; the callers here pass 0.
     */
    public void showSpeedSuccess(long lastText, boolean isSuperSpeed) {
        LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ," + "methodname = " + "setSpeedSuccessUI" + " ," + "");
        hideSpeedResultViews();
        speedIcon.setVisibility(View.VISIBLE);
        speedTitleText.setVisibility(View.GONE);
        memoryUnitView.setVisibility(View.GONE);
        speedTagText.setVisibility(View.GONE);
        long oldValue = PreferenceHelper.getInstance().getLongOrDefault("save_current_day_speed_memory_value", 0L);
        long oldTime = PreferenceHelper.getInstance().getLongOrDefault("save_current_day_speed_memory_time", 0L);
        LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "setSpeedSuccessUI" + " " + ",oldTime = " + oldTime);
        if (ClickUtils.isToday(oldTime) || oldTime == 0) {
            LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ," + "methodname = " + "setSpeedSuccessUI" + " " + ",is today");
            PreferenceHelper.getInstance().putLong("save_current_day_speed_memory_value", (oldValue + lastText));
        } else {
            LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ," + "methodname = " + "setSpeedSuccessUI" + " " + "," + " not today");
            PreferenceHelper.getInstance().putLong("save_current_day_speed_memory_value", lastText);
        }
        PreferenceHelper.getInstance().putLong("save_current_day_speed_memory_time", System.currentTimeMillis());
        subtitleText.setVisibility(View.VISIBLE);
        long todaySpeedMemoryValue = PreferenceHelper.getInstance().getLongOrDefault("save_current_day_speed_memory_value", 0L);
        if (isSuperSpeed) {
            speedActionText.setText("超级加速");
            subtitleText.setText("让手机更快一些");
            speedIcon.setImageResource(R.drawable.zz);
        } else {
            String[] subTxt = getRes().getStringArray(R.array.n);
            String[] leftTxt = getRes().getStringArray(R.array.m);
            // The index runs from 0 to 15, so R.array.n and R.array.m each need at least 15
            // entries. Index 15 shows today's total when it is positive and the first entries
            // otherwise.
            int index = new Random().nextInt(16) % 17;
            if (index == 15) {
                if (todaySpeedMemoryValue > 0) {
                    subtitleText.setText("今日累计释放" + FileSizeFormatter.Ԫ(todaySpeedMemoryValue) + "内存");
                    speedActionText.setText("一键加速");
                } else {
                    subtitleText.setText(subTxt[0]);
                    speedActionText.setText(leftTxt[0]);
                }
            } else {
                subtitleText.setText(subTxt[index]);
                speedActionText.setText(leftTxt[index]);
            }
        }
        // Resets the header to R.drawable.gb and R.color.bo and colours the button R.color.b4, the
        // colour the pulse loop checks to stop.
        topBgLayout.setBackgroundResource(R.drawable.gb);
        statusBgView.setBackgroundColor(getRes().getColor(R.color.bo));
        currentBgColor = getRes().getColor(R.color.bo);
        RxBus.post("Change_Status_Background_Color", currentBgColor);
        speedActionText.setTextColor(getRes().getColor(R.color.b4));
        speedActionText.setVisibility(View.VISIBLE);
        shadowLayout.setShadowColor(getRes().getColor(R.color.b4));
    }

    /**
     * Same move and fade as playTextFadeIn, but built from local animations, so the shared fields
     * are left alone.
     */
    public void playVideoTextAnim(TextView tv) {
        TranslateAnimation translateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 30f, Animation.ABSOLUTE,
                0f);
        translateAnim.setDuration(500);
        AlphaAnimation alphaInAnim = new AlphaAnimation(0.1f, 1f);
        alphaInAnim.setDuration(500);
        AnimationSet textAnimSet = new AnimationSet(true);
        textAnimSet.addAnimation(translateAnim);
        textAnimSet.addAnimation(alphaInAnim);
        tv.setAnimation(textAnimSet);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the view keeps its space in the layout; a null
     * view is ignored.
     */
    public void setViewVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A size of zero means there is no scan result, so nothing is shown. Otherwise the finish
     * colours, the radar end animation and the saved size are done first. The flags then switch to
     * accelerating, and refreshSpeedState shows the "加速" title.
     */
    public void showSpeedResult() {
        if (appMemorySize == 0) {
            return;
        }
        showFinishView();
        LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "onResume" + " ," + "showFunctionGuide 444");
        setRadarScanEnd();
        saveFloatScanTime();
        scanning = false;
        accelerating = true;
        refreshSpeedState();
    }

    /**
     * Up to 314,572,800 bytes applies R.drawable.gb and R.color.bo directly, up to 838,860,800
     * runs the xColors cycle, and anything larger runs the yColors cycle. Each band fires once per
     * instance, so a size that climbs from 200 MB to 900 MB passes through all three bands once.
     */
    public void updateGarbageHead(long memory) {
        LogUtil.error("XYZ", "updateGarbageHeadUI appMemorySize:" + memory);
        if (memory <= 300 * 1024 * 1024) {
            if (!greenShown) {
                topBgLayout.setBackgroundResource(R.drawable.gb);
                statusBgView.setBackgroundColor(getRes().getColor(R.color.bo));
                RxBus.post("Change_Status_Background_Color", getRes().getColor(R.color.bo));
                greenShown = true;
                LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "updateGarbageHeadUI" + " ," + "11");
            }
        } else if (memory <= 800 * 1024 * 1024) {
            if (!yellowShown) {
                startColorCycleX();
                yellowShown = true;
                LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "updateGarbageHeadUI" + " ," + "22");
            }
        } else {
            if (!redShown) {
                startColorCycleY();
                redShown = true;
                LogUtils.d("Junhao:Class name = " + "MobileSpeedFragment" + " ,methodname = " + "updateGarbageHeadUI" + " ," + "33");
            }
        }
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }
}
