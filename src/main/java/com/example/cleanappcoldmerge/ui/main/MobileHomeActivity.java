/*
 * Main screen holding three ViewPager pages: speed, wifi list and mine, at indices 0, 1 and 2.
 * initView builds the pages, applies launch extras and registers for EventBus garbage events. Tab
 * clicks and page swipes both end in selectTab, which restyles the tab bar, status bar and the top
 * immerse view. The speed page can recolour that view over RxBus while it is current, and
 * returning to it starts a config-driven countdown. Back returns to the speed page first and exits
 * on a second press within 2 seconds.
 */
package com.example.cleanappcoldmerge.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.car.MobileSpeedFragment;
import android.support.v4.cleaner.MineFragment;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.SpHelper;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.CountDownConsumer;
import android.support.v4.cleaner.ScanFunctionConfig;
import android.support.v4.cleaner.ToastUtil;
import android.support.v4.cleaner.BackgroundProcessCleaner;
import android.support.v4.cleaner.AppForegroundTracker;
import android.support.v4.cleaner.GarbageEvent;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.support.v4.cleaner.HomePagerAdapter;
import android.support.v4.cleaner.RandomUtil;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.wifi.WifiListFragment;
import com.qingli.ds.clear.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MobileHomeActivity extends BaseActivity {
    ViewPager viewPager;
    RelativeLayout guideLayout;


    ImageView speedIcon;
    ImageView newsIcon;
    ImageView mineIcon;
    TextView mineText;
    TextView newsText;
    TextView speedText;


    private View immerseView;

    /**
     * Time in ms of the previous back press on the speed page; 0 means none yet.
     */
    private long lastBackPressTime;
    private HomePagerAdapter pagerAdapter;
    private Fragment[] fragments;
    /**
     * Index of the page last reported by onPageSelected; starts at 0, and the RxBus colour handler
     * only acts while it is 0.
     */
    private int currentPage;


    MobileSpeedFragment speedFragment;

    /**
     * Active countdown subscription or null; replaced by startCountDown and disposed in onDestroy.
     */
    private Disposable countDownDisposable;

    /**
     * Moving the ViewPager without animation fires onPageSelected when the page changes, which
     * calls back here with the same index, so the styling below can run twice for one click. An
     * index outside 0 to 2 only moves the pager.
     */
    private void selectTab(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }

        switch (index) {
            case 0:
                speedText.setTextColor(getResources().getColor(R.color.bs));
                newsText.setTextColor(getResources().getColor(R.color.c_));
                mineText.setTextColor(getResources().getColor(R.color.c_));
                speedIcon.setImageResource(R.drawable.mobile_activity_main_speed_selected);
                newsIcon.setImageResource(R.drawable.mobile_activity_wifi_speed_no);
                mineIcon.setImageResource(R.drawable.mobile_activity_main_mine_normal);
                ImmersiveStatusBar.ࢢ(this).ࡦ(false).ސ();
                setTopBarColor(getResources().getColor(R.color.bo));
                // Only the speed tab takes its colour from MobileSpeedFragment.currentBgColor; the
                // page move above has already set currentPage to 0, so the subscriber from
                // subscribeColorChanges applies it.
                RxBus.post("Change_Status_Background_Color", MobileSpeedFragment.currentBgColor);
                immerseView.setVisibility(View.VISIBLE);
                break;
            case 1:
                speedText.setTextColor(getResources().getColor(R.color.c_));
                newsText.setTextColor(getResources().getColor(R.color.bs));
                mineText.setTextColor(getResources().getColor(R.color.c_));
                speedIcon.setImageResource(R.drawable.mobile_activity_main_speed_normal);
                newsIcon.setImageResource(R.drawable.mobile_activity_wifi_speed_select);
                mineIcon.setImageResource(R.drawable.mobile_activity_main_mine_normal);
                ImmersiveStatusBar.ࢢ(this).ࡧ(true, 0.2f).ސ();
                setTopBarColor(getResources().getColor(R.color.topbar_wifi_main));
                immerseView.setVisibility(View.VISIBLE);
                break;
            case 2:
                speedText.setTextColor(getResources().getColor(R.color.c_));
                newsText.setTextColor(getResources().getColor(R.color.c_));
                mineText.setTextColor(getResources().getColor(R.color.bs));
                speedIcon.setImageResource(R.drawable.mobile_activity_main_speed_normal);
                newsIcon.setImageResource(R.drawable.mobile_activity_wifi_speed_no);
                mineIcon.setImageResource(R.drawable.mobile_activity_main_mine_selected);
                ImmersiveStatusBar.ࢢ(this).ࡧ(true, 0.2f).ސ();
                setTopBarColor(getResources().getColor(R.color.gk));
                immerseView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setTopBarColor(int color) {
        if (immerseView != null) {
            immerseView.setBackgroundColor(color);
        }
    }

    private void onPageChanged(int index) {
    }

    private void resetTabState() {
    }

    /**
     * Uses reflection: first makes the PackageParser$Package String constructor accessible, then
     * sets mHiddenApiWarningShown to true on the current ActivityThread so the platform treats its
     * hidden-API warning as already shown. Each part has its own try, so a missing class, method
     * or field is only printed and the second part still runs.
     */
    private void disableHiddenApiWarning() {
        try {
            Class<?> ActivityThread = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = ActivityThread.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object object = currentActivityThread.invoke(null);
            Field field = clazz.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(object, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * open_hot_news true switches to page 1, the wifi list, which also runs onPageSelected and
     * selectTab(1).
     */
    private void handleIntentExtras() {
        boolean bOpenNews = getIntent().getBooleanExtra("open_hot_news", false);
        if (getIntent().getBooleanExtra("open_hot_news", false)) {

            viewPager.setCurrentItem(1);
        }

        String action = getIntent().getAction();
        if ("android.intent.action.VIEW".equals(action)) {
            getIntent().getData();
        }

        if (getIntent().getBooleanExtra("fromNotification", false)) {
        }

    }

    /**
     * All pages receive the same configBundle instance, which hides the add icon and asks for lazy
     * loading.
     */
    private void initPages() {
        Bundle configBundle = new Bundle();
        configBundle.putBoolean("key_show_add_icon", false);
        configBundle.putBoolean("video_main_lazy_load", true);

        Bundle[] argumentsArray = new Bundle[]{
                configBundle,
                configBundle,
                configBundle,
                configBundle
        };

        // This order fixes the tab indices used by selectTab and onBackPressed: 0 is the speed
        // page. The MobileSpeedFragment built in initView is reused when present.
        this.fragments = new Fragment[]{
                speedFragment == null ? new MobileSpeedFragment() : speedFragment,
                new WifiListFragment(),
                new MineFragment(),
        };

        this.pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), this.fragments, argumentsArray);
        if (this.viewPager != null) {
            // A limit of 2 keeps both neighbours of any page alive, so all three fragments stay
            // created while switching tabs.
            this.viewPager.setOffscreenPageLimit(2);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.addOnPageChangeListener(new PageChangeListener());
        }

        subscribeColorChanges();
    }

    /**
     * Colour updates only reach immerseView while the speed page is current, so the other tabs
     * keep the colour set by selectTab.
     */
    private void subscribeColorChanges() {
        RxBus.subscribe("Change_Status_Background_Color", new Consumer<Integer>() {
            @Override
            public void accept(final Integer color) throws Exception {
                LogUtil.error("XYZ", "Change_Status_Background_Color color:" + color);
                if (currentPage == 0 && immerseView != null) {
                    immerseView.setBackgroundColor(color);
                }
            }
        });

    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_activity_main_view);
        RelativeLayout speed_layout = (RelativeLayout) findViewById(R.id.tab_activity_main_speed_view);
        RelativeLayout news_layout = (RelativeLayout) findViewById(R.id.tab_activity_main_news_view);
        RelativeLayout mine_layout = (RelativeLayout) findViewById(R.id.tab_activity_main_mine_view);
        speedIcon = (ImageView) findViewById(R.id.img_activity_main_speed);
        newsIcon = (ImageView) findViewById(R.id.img_activity_main_news);
        mineIcon = (ImageView) findViewById(R.id.img_activity_main_mine);
        mineText = (TextView) findViewById(R.id.tv_activity_main_mine);
        TextView tv_activity_main_mine_badge = (TextView) findViewById(R.id.tv_activity_main_mine_badge);
        newsText = (TextView) findViewById(R.id.tv_activity_main_news);
        speedText = (TextView) findViewById(R.id.tv_activity_main_speed);
        TextView tv_activity_main_speed_badge = (TextView) findViewById(R.id.tv_activity_main_speed_badge);
        guideLayout = (RelativeLayout) findViewById(R.id.rel_guide_div);


        // Created before initPages so that the fragment array there reuses this instance; the
        // EventBus registration below is undone in onDestroy.
        speedFragment = new MobileSpeedFragment();
        initPages();
        handleIntentExtras();
        EventBus.getDefault().register(this);
        disableHiddenApiWarning();
        // Clears the clearafter_fist flag on each creation, as UpDataGarbageUi also does when it
        // hides the guide.
        SpHelper.putBoolean("clearafter_fist", false);
        onPageChanged(0);
    }

    /**
     * Finds the immerse view that selectTab and the RxBus subscriber recolour, and starts it with
     * the speed-page colour.
     */
    @Override
    protected void initImmersive() {
        super.initImmersive();
        immerseView = findViewById(R.id.immerse);
        immersionBar.ࡩ(immerseView).ࡧ(false, 0.2f).ސ();
        setTopBarColor(getResources().getColor(R.color.bo));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.error("XYZ1", "onAttachedToWindow");
    }

    @Override
    public void onBackPressed() {
        // From any other page back only returns to the speed page; onPageSelected then restyles
        // the tabs and restarts the countdown.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, false);
            return;
        }
        long now = System.currentTimeMillis();
        // Exit needs two presses on the speed page no more than 2000 ms apart: at t=10000 a press
        // shows the toast, a press at t=11500 exits, while one at t=12500 (2500 ms later) only
        // shows the toast again.
        if (lastBackPressTime != 0 && now - lastBackPressTime <= 2000) {

            if (now - lastBackPressTime <= 2000) {
                lastBackPressTime = now;
                // Before finishing, runs BackgroundProcessCleaner.ؠ and empties both the utilcode
                // memory cache and BackgroundProcessCleaner.Ԩ.
                BackgroundProcessCleaner.ؠ();
                com.blankj.utilcode.util.CacheMemoryUtils.getInstance().clear();
                BackgroundProcessCleaner.Ԩ.clear();
                finish();
            }
            return;
        }

        lastBackPressTime = now;
        ToastUtil.Ԫ("再按一次退出应用");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, matching the registration in initView; the countdown
        // is then disposed so no later tick reaches this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        RxBus.clear();
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.error("XYZ", "onNewIntent");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.error("XYZ1", "onRestart");
        LogUtil.error("XYZ1", "isAppBack:" + AppForegroundTracker.Ԭ().Ԯ());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.error("XYZ1", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.error("XYZ1", "onStart");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.error("XYZ1", "onWindowFocusChanged");
    }

    /**
     * Called on the main thread for each posted GarbageEvent; type 1 hides a visible guide layout
     * and clears clearafter_fist, while other types and null are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpDataGarbageUi(GarbageEvent EventJo) {
        if (EventJo != null) {
            if (guideLayout != null && EventJo.getType() == 1) {
                LogUtil.error("MobileHomeActivity", "隐藏引导");
                if (guideLayout.getVisibility() == View.VISIBLE) {
                    guideLayout.setVisibility(View.GONE);
                    SpHelper.putBoolean("clearafter_fist", false);
                }
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.mobile_activity_main_layout;
    }

    @Override
    public void initData() {

    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The page is recorded before anything else, since the RxBus colour subscriber and the
            // post made by selectTab(0) check currentPage.
            currentPage = position;
            if (currentPage == 0) {
                // Each arrival on page 0 restarts the countdown; startCountDown disposes the
                // previous one first.
                startCountDown();
            }
            selectTab(position);
            onPageChanged(position);
        }
    }

    /**
     * Tab click handlers; selectTab moves the pager, so a click ends in the same path as a swipe.
     */
    public void clickNews(View view) {
        resetTabState();
        selectTab(1);
    }

    public void clickPerson(View view) {
        resetTabState();
        selectTab(2);
    }

    public void clickSpeed(View view) {
        resetTabState();
        selectTab(0);
    }

    /**
     * Without a stored scanFunctionConfig, no countdown starts. Its length is the configured value
     * plus RandomUtil.Ϳ(1, 3), for example 10 + 2 = 12.
     */
    public void startCountDown() {
        int countDownTime = 0;
        ScanFunctionConfig scanFunctionConfigBean = PreferenceHelper.getInstance().getObject("scanFunctionConfig", ScanFunctionConfig.class);
        if (scanFunctionConfigBean == null) {
            LogUtil.error("func", "CountDownTime----scanFunctionConfigBean == null");
            return;
        }
        countDownTime = scanFunctionConfigBean.Ϳ() + RandomUtil.Ϳ(1, 3);

        // Disposing the old subscription keeps only one countdown running when the speed page is
        // selected again.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
        // interval emits 0, 1, 2 and so on one second apart, starting at once, so
        // take(countDownTime + 1) delivers countDownTime + 1 ticks; for 12 that is ticks 0 to 12
        // over 12 seconds, each handled by CountDownConsumer on the main thread.
        countDownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(countDownTime + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountDownConsumer(MobileHomeActivity.this, countDownTime, scanFunctionConfigBean));

    }
}
