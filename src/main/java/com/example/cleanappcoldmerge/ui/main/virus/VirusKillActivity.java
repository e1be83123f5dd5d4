/*
 * Builds a virus-scan result screen with three cards: privacy and network risk items come from
 * boolean preference flags, and a list of flagged apps is loaded from a stored list on an IO
 * thread. The three category counts are summed into cleanCount, which updateKillCount turns into
 * the header text, a stored int, an RxBus post and a delayed EventBus event. Tapping a card or its
 * button starts that category's animation activity, then either finishes the page when no other
 * card is visible or hides the tapped card after 650 ms. A "REMOVE_PACKAGE" message removes
 * matching apps, lowers the count and saves the list again, and an "action_anim_pre_ad_close"
 * message repeats the tap steps for whichever pending flag is set.
 */
package com.example.cleanappcoldmerge.ui.main.virus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.ClickUtils;
import android.support.v4.cleaner.GarbageEvent;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.SpHelper;
import android.support.v4.cleaner.TaskExecutor;
import android.support.v4.cleaner.VirusAppAdapter;
import android.support.v4.cleaner.InstalledApp;
import android.support.v4.cleaner.PageJumpTime;
import android.support.v4.cleaner.FinishPageLauncher;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;
import com.example.cleanappcoldmerge.ui.main.software.SoftManagerActivity;
import com.example.cleanappcoldmerge.view.ShimmerLayout;
import com.example.cleanappcoldmerge.view.yzcardview.YzCardView;
import com.google.gson.reflect.TypeToken;
import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 杀毒结果页面，分别展示隐私、网络与应用风险
 */
public class VirusKillActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backButton;
    private TextView killCountText;
    private TextView finishButton;
    private YzCardView privacyCard;
    private YzCardView virusAppCard;
    private YzCardView internetCard;
    private TextView privacyTextTop;
    private TextView privacyTextBottom;
    private TextView networkSecurityText;
    private TextView internetItemsText;
    private TextView privacyRiskLabel;
    private TextView internetRiskLabel;
    private TextView appRiskLabel;
    private Button privacyButton;
    private Button softManagerButton;
    private Button internetButton;
    private ShimmerLayout scanShimmer;
    private ListView virusAppListView;
    private VirusAppAdapter virusAppAdapter;
    /**
     * Loaded on an IO thread in loadData and read on the main thread; it stays null if nothing is
     * stored or loading throws. The adapter holds this same list object, so removals made here
     * show in the list after notifyDataSetChanged.
     */
    private List<InstalledApp> scannedVirusApps;
	/**
	 * Zero until showVirusApps runs, so the first sum in showRiskItems leaves the apps out.
	 */
	private int virusAppCount;
    /**
     * Number of privacy flags that are set, out of eight checked; reset to zero at the start of
     * showRiskItems.
     */
    private int privacyCount;
    /**
     * Number of network flags that are set, out of eight checked; reset together with
     * privacyCount.
     */
    private int internetCount;
    /**
     * These three flags are read and cleared by the "action_anim_pre_ad_close" handler, which runs
     * the matching category's steps once per flag.
     */
    private boolean pendingInternetAnim;
    private boolean pendingCleanAnim;
    private boolean pendingPrivacyAnim;
    /**
     * Total of the three counts; each app removed through "REMOVE_PACKAGE" lowers it by one, but a
     * hidden card does not change it.
     */
    private int cleanCount;

    /**
     * Read from the launching intent; it is passed on to every animation activity, and it makes
     * the back key open MobileHomeActivity.
     */
    private boolean backHomeFromNotify;
    /**
     * Read from the launching intent and passed on unchanged to each animation activity.
     */
    private boolean fromFloatPop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initViews has assigned the shimmer.
        if (scanShimmer != null) {
            scanShimmer.stopShimmer();
        }
        RxBus.clear();
    }

    /**
     * Looks up the views, gives all three cards the same background color and registers the click
     * listeners. loadData runs last because it uses the fields assigned above.
     */
    @Override
    public void initViews() {
        // Logs the time in milliseconds since PageJumpTime.ԭ (the virus scan page start).
        LogUtils.i("performance--杀毒优化页跳转时间-->" + (System.currentTimeMillis() - PageJumpTime.ԭ));

        backButton = (RelativeLayout) findViewById(R.id.ro);
        TextView title = (TextView) findViewById(R.id.rp);
        internetButton = (Button) findViewById(R.id.a2p);
        privacyButton = (Button) findViewById(R.id.a2b);
        softManagerButton = (Button) findViewById(R.id.a2i);

        internetCard = (YzCardView) findViewById(R.id.a2k);
        privacyCard = (YzCardView) findViewById(R.id.a27);
        virusAppCard = (YzCardView) findViewById(R.id.a2e);

        ImageView arrowInternet = (ImageView) findViewById(R.id.a2l);
        ImageView arrowPrivacy = (ImageView) findViewById(R.id.a28);
        ImageView arrowVirusApp = (ImageView) findViewById(R.id.a2f);

        virusAppListView = (ListView) findViewById(R.id.a2j);

        findViewById(R.id.a2n);
        findViewById(R.id.a2_);
        findViewById(R.id.a2g);
        RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.a22);
        scanShimmer = (ShimmerLayout) findViewById(R.id.fe);
        LinearLayout networkLayout = (LinearLayout) findViewById(R.id.e6);

        internetRiskLabel = (TextView) findViewById(R.id.a2m);
        internetItemsText = (TextView) findViewById(R.id.a2q);
        networkSecurityText = (TextView) findViewById(R.id.a2r);
        finishButton = (TextView) findViewById(R.id.a26);
        TextView statusText = (TextView) findViewById(R.id.a24);
        privacyRiskLabel = (TextView) findViewById(R.id.a29);
        privacyTextBottom = (TextView) findViewById(R.id.a2c);
        privacyTextTop = (TextView) findViewById(R.id.a2d);
        killCountText = (TextView) findViewById(R.id.a23);
        appRiskLabel = (TextView) findViewById(R.id.a16);

        // All three cards get R.color.da, so no card's color depends on its risk count.
        privacyCard.setCardBackgroundColor(getResources().getColor(R.color.da));
        internetCard.setCardBackgroundColor(getResources().getColor(R.color.da));
        virusAppCard.setCardBackgroundColor(getResources().getColor(R.color.da));

        // Registers this activity as the listener for all eight views; onClick then routes each
        // tap by view id.
        setClickListeners();
        loadData();
    }

    @Override
    public void initExtras() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_virus_killing;
    }

    /**
     * Each flag that is set builds a "*label" string and colors only the asterisk (span 0 to 1).
     * Four flags share each text view, so a view shows the label of the last set flag in its
     * group, while the count includes every set flag. For example, if the peep and IP-leak flags
     * are both set, privacyTextTop shows "*手机IP泄露" and privacyCount is 2. A view is only made
     * visible here; it is never hidden here.
     */
    private void showRiskItems() {
        privacyCount = 0;
        internetCount = 0;

        // The first four privacy flags write to privacyTextTop.
        if (PreferenceHelper.getInstance().getBoolean("mobile_message_whether_peep")) {
            SpannableString spannableString = new SpannableString("*信息被偷窥");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyTextTop.setText(spannableString);
            privacyTextTop.setVisibility(View.VISIBLE);
            privacyCount++;
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_pay_environment_security")) {
            SpannableString spannableString = new SpannableString("*支付环境安全");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyTextTop.setText(spannableString);
            privacyTextTop.setVisibility(View.VISIBLE);
            privacyCount++;
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_ip_whether_leak")) {
            SpannableString spannableString = new SpannableString("*手机IP泄露");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyTextTop.setText(spannableString);
            privacyTextTop.setVisibility(View.VISIBLE);
            privacyCount++;
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_address_book_whether_leak")) {
            SpannableString spannableString = new SpannableString("*通讯录泄露");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyTextTop.setText(spannableString);
            privacyTextTop.setVisibility(View.VISIBLE);
            privacyCount++;
        }

        // The remaining four privacy flags write to privacyTextBottom.
        if (PreferenceHelper.getInstance().getBoolean("mobile_camera_do_not_peep")) {
            SpannableString spannableString = new SpannableString("*摄像头防偷窥");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyTextBottom.setText(spannableString);
            privacyTextBottom.setVisibility(View.VISIBLE);
            privacyCount++;
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_microphone_prevent_eavesdrop")) {
            SpannableString spannableString = new SpannableString("*麦克风防窃听");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyTextBottom.setText(spannableString);
            privacyTextBottom.setVisibility(View.VISIBLE);
            privacyCount++;
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_photo_album_privacy_safe")) {
            SpannableString spannableString = new SpannableString("*相册安全保密");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyTextBottom.setText(spannableString);
            privacyTextBottom.setVisibility(View.VISIBLE);
            privacyCount++;
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_chat_message_encrypt")) {
            SpannableString spannableString = new SpannableString("*聊天信息加密");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyTextBottom.setText(spannableString);
            privacyTextBottom.setVisibility(View.VISIBLE);
            privacyCount++;
        }

        // The first four network flags write to internetItemsText.
        if (PreferenceHelper.getInstance().getBoolean("mobile_wifi_encrypt")) {
            SpannableString spannableString = new SpannableString("*WIFI加密");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            internetItemsText.setText(spannableString);
            internetItemsText.setVisibility(View.VISIBLE);
            internetCount++;
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_dns_security")) {
            SpannableString spannableString = new SpannableString("*DNS安全");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            internetItemsText.setText(spannableString);
            internetItemsText.setVisibility(View.VISIBLE);
            internetCount++;
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_arp_attack")) {
            SpannableString spannableString = new SpannableString("*ARP攻击");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            internetItemsText.setText(spannableString);
            internetItemsText.setVisibility(View.VISIBLE);
            internetCount++;
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_ssl_security")) {
            SpannableString spannableString = new SpannableString("*SSL安全");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            internetItemsText.setText(spannableString);
            internetItemsText.setVisibility(View.VISIBLE);
            internetCount++;
        }

        // The last four network flags write to networkSecurityText.
        if (PreferenceHelper.getInstance().getBoolean("mobile_qos_quality")) {
            LogUtils.d("Tom kill show QoS质量");
            SpannableString spannableString = new SpannableString("*QoS质量");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            networkSecurityText.setText(spannableString);
            networkSecurityText.setVisibility(View.VISIBLE);
            internetCount++;
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_firewall_service")) {
            LogUtils.d("Tom kill show 防火墙服务");
            SpannableString spannableString = new SpannableString("*防火墙服务");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            networkSecurityText.setText(spannableString);
            networkSecurityText.setVisibility(View.VISIBLE);
            internetCount++;
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_ip_protect")) {
            LogUtils.d("Tom kill show IP保护");
            SpannableString spannableString = new SpannableString("*IP保护");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            networkSecurityText.setText(spannableString);
            networkSecurityText.setVisibility(View.VISIBLE);
            internetCount++;
        }

        if (PreferenceHelper.getInstance().getBoolean("mobile_anti_hijacking")) {
            LogUtils.d("Tom kill show 网络防拦截");
            SpannableString spannableString = new SpannableString("*网络防拦截");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            networkSecurityText.setText(spannableString);
            networkSecurityText.setVisibility(View.VISIBLE);
            internetCount++;
        }

        // virusAppCount is still 0 here. For example, with 2 privacy flags and 3 network flags,
        // the header first reads 5, and showVirusApps recomputes the total once the app list
        // arrives.
        cleanCount = privacyCount + internetCount + virusAppCount;
        updateKillCount(cleanCount);
        setRiskText(privacyRiskLabel, privacyCount, "隐私风险");
        setRiskText(internetRiskLabel, internetCount, "网络风险");

        // A card whose count is zero is hidden; otherwise it keeps the visibility set by the
        // layout.
        if (privacyCount == 0) {
            privacyCard.setVisibility(View.GONE);
        }

        if (internetCount == 0) {
            internetCard.setVisibility(View.GONE);
        }

        // Only ever set to true here, so the extra cannot clear a value that is already set.
        if (getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            backHomeFromNotify = true;
        }

        fromFloatPop = getIntent().getBooleanExtra("key_from_float_pop", false);
    }

    /**
     * Starts the combined animation and passes the full total as CLEAN_NUMBER. Unlike the other
     * two launches, it sets no intent flags.
     */
    private void startCleanAnimation() {
        Intent intent = new Intent(this, CleanVirusAnimationActivity.class);
        intent.putExtra("CLEAN_NUMBER", this.cleanCount);
        if (backHomeFromNotify) {
            intent.putExtra("backHomeFromNotify", true);
        }
        intent.putExtra("key_from_float_pop", fromFloatPop);
        startActivity(intent);
        overridePendingTransition(R.anim.a6, R.anim.a_);
    }

    /**
     * Passes only the network count as CLEAN_NUMBER and launches with NEW_TASK and SINGLE_TOP.
     */
    private void startInternetAnimation() {
        Intent intent = new Intent(this, VirusInternetAnimationActivity.class);
        intent.putExtra("CLEAN_NUMBER", this.internetCount);
        intent.putExtra("key_from_float_pop", fromFloatPop);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (backHomeFromNotify) {
            intent.putExtra("backHomeFromNotify", true);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.a6, R.anim.a_);
    }

    /**
     * Mirrors startInternetAnimation, but passes the privacy count.
     */
    private void startPrivacyAnimation() {
        Intent intent = new Intent(this, VirusPrivacyAnimationActivity.class);
        intent.putExtra("CLEAN_NUMBER", this.privacyCount);
        intent.putExtra("key_from_float_pop", fromFloatPop);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (backHomeFromNotify) {
            intent.putExtra("backHomeFromNotify", true);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.a6, R.anim.a_);
    }

    /**
     * The order matters. virusAppCount is zeroed before the async load, and the load's result
     * reaches the main thread through its message queue, so showRiskItems below always runs before
     * showVirusApps. The two subscriptions are registered after the counts are first set.
     */
    private void loadData() {
        scanShimmer.startShimmer();
        virusAppCount = 0;
        
        // 在 IO 线程读取已扫描出的病毒应用列表，回到主线程展示
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // If reading or converting the stored list throws, the field keeps its earlier
                // value (null on first load) and the count emitted is 0.
                try {
                    scannedVirusApps = (List<InstalledApp>) SpHelper.getObject("mobile_scaned_virus_app_list",
                            new TypeToken<List<InstalledApp>>() {
                            }.getType());
                } catch (Exception e2) {
                    LogUtils.d("Sam:Class name = VirusKillActivity ,methodname = initView ,e = "
                            + e2.getMessage());
                    e2.printStackTrace();
                }
                // The emitted size is not used by the consumer; showVirusApps reads
                // scannedVirusApps directly.
                e.onNext(scannedVirusApps == null ? 0 : scannedVirusApps.size());
                e.onComplete();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                VirusKillActivity.this.showVirusApps();
            }
        });

        showRiskItems();

        // Sent when a package is removed, with its package name.
        RxBus.subscribe("REMOVE_PACKAGE", new Consumer<String>() {
            @Override
            public void accept(String packageName) throws Exception {
                // Runs on whatever thread RxBus delivers on, and it touches views directly.
                if (scannedVirusApps != null && scannedVirusApps.size() > 0) {
                    // After a removal, i-- makes the loop check the element that moved into slot
                    // i, so every entry with the matching package name is removed, including
                    // duplicates.
                    for (int i = 0; i < scannedVirusApps.size(); i++) {
                        if (scannedVirusApps.get(i).Ԩ().equals(packageName)) {
                            scannedVirusApps.remove(i);
                            i--;
                            // The count and header are lowered only when the adapter exists, that
                            // is, only after showVirusApps has shown a non-empty list.
                            if (virusAppAdapter != null) {
                                virusAppAdapter.notifyDataSetChanged();
                                VirusKillActivity.fitListViewHeight(virusAppListView);
                                cleanCount--;
                                // Only index 2, the first digit, is enlarged to 40dp. For
                                // "发现12项严重问题" only the "1" grows.
                                SpannableString g = new SpannableString("发现" + cleanCount + "项严重问题");
                                AbsoluteSizeSpan h = new AbsoluteSizeSpan(40, true);
                                g.setSpan(h, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                killCountText.setText(g);
                            }
                        }
                        // Called on every loop pass, so the app label always shows the current
                        // list size, and the card is hidden as soon as the list is empty.
                        updateAppRiskText(scannedVirusApps.size());
                        if (scannedVirusApps.size() == 0) {
                            virusAppCard.setVisibility(View.GONE);
                        }
                    }
                    // The list is written back after every removal, so removing the last app also
                    // updates the stored list. A copy is written so the list can change meanwhile.
                    final List<InstalledApp> savedVirusApps = new ArrayList<InstalledApp>(scannedVirusApps);
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            SpHelper.putObject("mobile_scaned_virus_app_list", savedVirusApps);
                        }
                    });
                }
            }
        });

        // Stores true under "mobile_show_virus_finish_page" every time the data loads.
        SpHelper.putBoolean("mobile_show_virus_finish_page", true);

        // Checks the three pending flags in a fixed order: network, combined, then privacy. The
        // combined branch always finishes the activity, while the other two follow the same rules
        // as the matching taps in onClick.
        rxManager.register("action_anim_pre_ad_close", new Consumer<String>() {
            @Override
            public void accept(String x) throws Exception {
                if (pendingInternetAnim) {
                    pendingInternetAnim = false;
                    startInternetAnimation();

                    // The remaining total is posted only when it is not negative.
                    if ((cleanCount - internetCount) >= 0) {
                        RxBus.post("UPDATE_VIRUS_KILL_NUMBER", Integer.valueOf(cleanCount - internetCount));
                    }

                    // When neither of the other two cards is visible, nothing is left to show. The
                    // page then posts VIRUS_KILL_FINISHED, stores the two timestamps and two
                    // flags, and finishes; onClick writes the same four values.
                    if (virusAppCard.getVisibility() != View.VISIBLE && privacyCard.getVisibility() != View.VISIBLE) {
                        RxBus.post("VIRUS_KILL_FINISHED", "");
                        PreferenceHelper.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                        PreferenceHelper.getInstance().putBooleanValue("mobile_whether_show_kill_pages", false);
                        PreferenceHelper.getInstance().putBooleanValue("kill_virus_sacn_key", true);
                        PreferenceHelper.getInstance().putLong("mobile_home_kill_virus_data_time", System.currentTimeMillis());
                        finish();
                    } else {
                        // Runs on the card's handler after 650 ms. The header becomes cleanCount
                        // minus internetCount, but cleanCount itself is unchanged; for example, 7
                        // total with 3 network items shows 4.
                        internetCard.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (internetCard != null) {
                                    internetCard.setVisibility(View.GONE);
                                }
                                updateKillCount(cleanCount - internetCount);
                            }
                        }, 650L);
                    }
                }

                // The combined path finishes without checking which cards are still visible.
                if (pendingCleanAnim) {
                    pendingCleanAnim = false;
                    startCleanAnimation();

                    RxBus.post("VIRUS_KILL_FINISHED", "");
                    PreferenceHelper.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                    PreferenceHelper.getInstance().putBooleanValue("mobile_whether_show_kill_pages", false);
                    PreferenceHelper.getInstance().putBooleanValue("kill_virus_sacn_key", true);
                    PreferenceHelper.getInstance().putLong("mobile_home_kill_virus_data_time", System.currentTimeMillis());
                    finish();
                }

                if (pendingPrivacyAnim) {
                    pendingPrivacyAnim = false;
                    startPrivacyAnimation();

                    if ((cleanCount - privacyCount) >= 0) {
                        RxBus.post("UPDATE_VIRUS_KILL_NUMBER", Integer.valueOf(cleanCount - privacyCount));
                    }

                    if (virusAppCard.getVisibility() != View.VISIBLE && internetCard.getVisibility() != View.VISIBLE) {
                        RxBus.post("VIRUS_KILL_FINISHED", "");
                        PreferenceHelper.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                        PreferenceHelper.getInstance().putBooleanValue("mobile_whether_show_kill_pages", false);
                        PreferenceHelper.getInstance().putBooleanValue("kill_virus_sacn_key", true);
                        PreferenceHelper.getInstance().putLong("mobile_home_kill_virus_data_time", System.currentTimeMillis());
                        finish();
                    } else {
                        // After 650 ms the header becomes cleanCount minus privacyCount. Unlike
                        // the privacy tap in onClick, it does not also subtract a hidden network
                        // count.
                        privacyCard.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                privacyCard.setVisibility(View.GONE);
                                updateKillCount(cleanCount - privacyCount);
                            }
                        }, 650L);
                    }
                }
            }
        });
    }

    /**
     * Makes the list as tall as all its rows together. Each row view is built and measured with
     * measure(0, 0), which is an unconstrained spec, and the divider heights between rows are
     * added. For example, 3 rows of 60px with 2px dividers give 60*3 + 2*2 = 184px.
     */
    private static void fitListViewHeight(ListView listView) {
        if (listView == null) {
            return;
        }

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row view is inflated for each position, because no convertView is passed in.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        privacyCard.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        virusAppCard.setOnClickListener(this);
        softManagerButton.setOnClickListener(this);
        internetCard.setOnClickListener(this);
        internetButton.setOnClickListener(this);
    }

    /**
     * Renders "发现N项严重问题" with the first digit at 40dp, stores N under
     * "mobile_home_virus_kill_numbers" and posts N on RxBus. Eight hundred ms later it posts a
     * GarbageEvent carrying N on EventBus. killCount is final so the delayed Runnable can capture
     * it.
     */
    private void updateKillCount(final int killCount) {
        SpannableString str = new SpannableString("发现" + killCount + "项严重问题");
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(40, true);
        str.setSpan(span, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The stored value and both posts still happen when the header view is null.
        if (killCountText != null) {
            killCountText.setText(str);
        }
        PreferenceHelper.getInstance().putIntValue("mobile_home_virus_kill_numbers", killCount);
        RxBus.post("UPDATE_VIRUS_KILL_NUMBER", Integer.valueOf(killCount));

        // new Handler() binds to the calling thread's looper; each caller shown here calls on the
        // main thread or on a view's handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GarbageEvent(5, killCount));
            }
        }, 800L);
    }

    /**
     * Does nothing for a null or empty list, so the app card keeps its layout visibility and the
     * total stays without apps.
     */
    private void showVirusApps() {
        if (scannedVirusApps != null && scannedVirusApps.size() > 0) {
            virusAppCard.setVisibility(View.VISIBLE);
            virusAppListView.setVisibility(View.VISIBLE);
            // The header is set to the sum stored in cleanCount, which now includes the app
            // count.
            virusAppCount = scannedVirusApps.size();
            cleanCount = privacyCount + internetCount + virusAppCount;
            updateKillCount(cleanCount);
            // The adapter gets the application context and the live scannedVirusApps list, which
            // "REMOVE_PACKAGE" later edits in place.
            virusAppAdapter = new VirusAppAdapter(AppContext.getContext(), R.layout.item_virus_kill_listview, scannedVirusApps);
            virusAppListView.setAdapter(virusAppAdapter);
            // The list has just been given its adapter, so the height can now be fitted to its
            // rows.
            fitListViewHeight(virusAppListView);
        }
    }

    private void updateAppRiskText(int count) {
        setRiskText(appRiskLabel, count, "应用风险");
    }

    /**
     * Builds "N项" followed by the suffix, with only the first character enlarged to 20dp. For
     * example, "3项隐私风险" enlarges "3", and "12项网络风险" enlarges only the "1".
     */
    private void setRiskText(TextView textView, int count, String suffix) {
        SpannableString str = new SpannableString(count + "项" + suffix);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
        str.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(str);
    }

    private void markCleanedAndOpenResult(int fromResult) {
        // Stores true under "mobile_whether_clean_virus_day" before handing off to
        // FinishPageLauncher.
        PreferenceHelper.getInstance().putBooleanValue("mobile_whether_clean_virus_day", true);
        FinishPageLauncher.Ԩ(this, false);
    }

    /**
     * Every branch is guarded by an 800 ms fast-click check. The ids group into back (ro), finish
     * (a26), privacy card or button (a27, a2b), app card or button (a2e, a2i) and network card or
     * button (a2k, a2p).
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ro) {
            if (!ClickUtils.isFastClick(800)) {
                onBackPressed();
            }
        } else if (id == R.id.a26) {
            if (!ClickUtils.isFastClick(800)) {
                // Only the privacy and network counts decide whether the combined animation runs;
                // a page with flagged apps alone takes the other branch.
                if (privacyCount + internetCount != 0) {
                    startCleanAnimation();
                } else {
                    markCleanedAndOpenResult(10017);
                }
                // These steps run on both branches, so the finish button always ends the scan and
                // closes the page.
                RxBus.post("VIRUS_KILL_FINISHED", "");
                PreferenceHelper.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                PreferenceHelper.getInstance().putBooleanValue("mobile_whether_show_kill_pages", false);
                PreferenceHelper.getInstance().putBooleanValue("kill_virus_sacn_key", true);
                PreferenceHelper.getInstance().putLong("mobile_home_kill_virus_data_time", System.currentTimeMillis());
                // Unlike updateKillCount, this posts the event right away, with 0.
                EventBus.getDefault().post(new GarbageEvent(5, 0L));
                finish();
            }
        } else if (id != R.id.a27 && id != R.id.a2b) {
            // Reached for ids that belong to neither the privacy group nor the app group; only the
            // network ids act here.
            if (id != R.id.a2e && id != R.id.a2i) {
                if (id == R.id.a2k || id == R.id.a2p) {
                    if (!ClickUtils.isFastClick(800)) {
                        LogUtils.d("Tom kill to mInternetNumber:" + internetCount);
                        if (internetCount != 0) {
                            startInternetAnimation();
                        } else {
                            markCleanedAndOpenResult(10017);
                        }

                        // Posts what remains after the network items, but only when the result is
                        // not negative.
                        if ((cleanCount - internetCount) >= 0) {
                            RxBus.post("UPDATE_VIRUS_KILL_NUMBER", Integer.valueOf(cleanCount - internetCount));
                        }

                        // When neither the app card nor the privacy card is visible, nothing is
                        // left. The page then finishes at once instead of hiding the network card.
                        if (virusAppCard.getVisibility() != View.VISIBLE && privacyCard.getVisibility() != View.VISIBLE) {
                            RxBus.post("VIRUS_KILL_FINISHED", "");
                            PreferenceHelper.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                            PreferenceHelper.getInstance().putBooleanValue("mobile_whether_show_kill_pages", false);
                            PreferenceHelper.getInstance().putBooleanValue("kill_virus_sacn_key", true);
                            PreferenceHelper.getInstance().putLong("mobile_home_kill_virus_data_time", System.currentTimeMillis());
                            finish();
                        } else {
                            internetCard.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (internetCard != null) {
                                        internetCard.setVisibility(View.GONE);
                                    }
                                    updateKillCount(cleanCount - internetCount);
                                }
                            }, 650L);
                        }
                    }
                }
            } else if (!ClickUtils.isFastClick(800)) {
                // The app card and its button open SoftManagerActivity without changing any count
                // or finishing this page.
                Intent intent = new Intent(AppContext.getContext(), SoftManagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        } else if (!ClickUtils.isFastClick(800)) {
            LogUtils.d("Tom kill to mPrivacyNumber:" + privacyCount);
            if (privacyCount != 0) {
                startPrivacyAnimation();
            } else {
                markCleanedAndOpenResult(10017);
            }

            if ((cleanCount - privacyCount) >= 0) {
                RxBus.post("UPDATE_VIRUS_KILL_NUMBER", Integer.valueOf(cleanCount - privacyCount));
            }

            // Mirrors the network branch. The page finishes only when neither the app card nor the
            // network card is visible.
            if (virusAppCard.getVisibility() != View.VISIBLE && internetCard.getVisibility() != View.VISIBLE) {
                RxBus.post("VIRUS_KILL_FINISHED", "");
                PreferenceHelper.getInstance().putLong("mobile_kill_virus_last_click_time", System.currentTimeMillis());
                PreferenceHelper.getInstance().putBooleanValue("mobile_whether_show_kill_pages", false);
                PreferenceHelper.getInstance().putBooleanValue("kill_virus_sacn_key", true);
                PreferenceHelper.getInstance().putLong("mobile_home_kill_virus_data_time", System.currentTimeMillis());
                finish();
            } else {
                privacyCard.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        privacyCard.setVisibility(View.GONE);
                        // Also subtracts the network count when that card is already hidden. For
                        // example, 10 total, 3 privacy and 4 network with the network card hidden
                        // shows 3.
                        updateKillCount(cleanCount - privacyCount
                                - (internetCard.getVisibility() != View.VISIBLE ? internetCount : 0));
                    }
                }, 650L);
            }
        }
    }

    /**
     * When opened from a notification, it opens MobileHomeActivity with a fade and finishes. The
     * default back handling still runs in either case.
     */
    @Override
    public void onBackPressed() {
        if (backHomeFromNotify) {
            Intent intent = new Intent(this, MobileHomeActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
        super.onBackPressed();
    }
}
