/*
 * Base activity whose onCreate registers the page with ActivityStack, sets the layout, creates one
 * status-bar object shared by nine fields, then calls a fixed list of empty hooks in a fixed
 * order, while onDestroy cancels the page's RxManager subscriptions and leaves the stack. Every
 * hook runs after the layout and the status-bar object exist, so subclasses can use both. Helper
 * methods toggle full screen, system-window fitting, status-bar font color and a see-through
 * overlay mode.
 */
package com.example.cleanappcoldmerge.common.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cleanappcoldmerge.common.baseapp.ActivityStack;

import java.util.TimerTask;

/**
 * 页面基类: 设置布局, 配置状态栏, 再依次调用子类的初始化方法.
 * 子类沿用了多套方法名, 这里全部按同一顺序调用, 子类只需覆写其中用到的.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 状态栏配置, 各子类以不同名字使用同一个对象. */
    protected ImmersiveStatusBar immersionBar;
    protected ImmersiveStatusBar statusBar;
    protected ImmersiveStatusBar statusBarHelper;
    protected ImmersiveStatusBar statusBarConfig;
    protected ImmersiveStatusBar immerseHelper;
    protected ImmersiveStatusBar immersiveHelper;
    protected ImmersiveStatusBar overlayHelper;
    protected ImmersiveStatusBar scanHelper;
    protected ImmersiveStatusBar systemBarHelper;

    /** 页面事件订阅, 页面销毁时统一取消. */
    protected RxManager rxManager = new RxManager();

    private boolean started;

    /** 页面自身, 供子类以 context 引用. */
    protected Context context = this;

    /** 子类安排的定时任务; 子类在销毁时取消. */
    protected TimerTask taskHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before any hook runs means the page is already on the stack when subclass
        // code looks it up.
        ActivityStack.getInstance().addActivity(this);
        // Window setup runs before setContentView, so a subclass can set window features or flags
        // that must come before the layout.
        initWindow();
        int layoutId = getLayoutId();
        // A nonzero getLayoutId wins, and getLayoutResId is used only when getLayoutId returns 0.
        setContentView(layoutId != 0 ? layoutId : getLayoutResId());
        // Every alias is assigned the one object from a single call, so configuring it under any
        // name affects the same status bar.
        immersionBar = statusBar = statusBarHelper = statusBarConfig = immerseHelper = immersiveHelper
                = overlayHelper = scanHelper = systemBarHelper = ImmersiveStatusBar.ࢢ(this);
        // Status-bar hooks run first, then view, event and data hooks.
        initImmersive();
        initSystemBar();
        initStatusBar();
        setStatusBar();
        setupStatusBar();
        applyStatusBar();
        showOverlay();
        initAnimation();
        initExtras();
        initPresenter();
        initView();
        initViews();
        onCreate();
        init();
        afterViews();
        initEvent();
        initEvents();
        initListeners();
        initData();
        setupFragment();
        startAnimation();
        onLayoutReady();
        onSetupComplete();
        onStartLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        onResumeView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CompositeDisposable.clear disposes every subscription the page registered, so bus events
        // no longer reach a destroyed page.
        rxManager.clear();
        // Removing an activity that finishActivity already dropped from the stack does nothing.
        ActivityStack.getInstance().removeActivity(this);
    }

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    public void initWindow() {
    }

    protected void initImmersive() {
    }

    protected void initSystemBar() {
    }

    protected void initStatusBar() {
    }

    protected void setStatusBar() {
    }

    protected void setupStatusBar() {
    }

    public void applyStatusBar() {
    }

    public void showOverlay() {
    }

    protected void initAnimation() {
    }

    public void initExtras() {
    }

    public void initPresenter() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void onCreate() {
    }

    public void init() {
    }

    public void afterViews() {
    }

    public void initEvent() {
    }

    public void initEvents() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    public void setupFragment() {
    }

    protected void startAnimation() {
    }

    public void onLayoutReady() {
    }

    public void onSetupComplete() {
    }

    public void onStartLoad() {
    }

    public void onResumeView() {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** true: 全屏隐藏状态栏; false: 显示状态栏. */
    public void setWindowFlag(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** 内容是否为状态栏留出位置. */
    public void setFitsWindow(boolean fits) {
        // Takes the first child of the content frame, the root of the layout set in onCreate,
        // which is null when no content view has been set, and then nothing changes.
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (content != null) {
            content.setFitsSystemWindows(fits);
        }
    }

    /** true: 状态栏深色文字. */
    public void setStatusBarMode(boolean darkFont) {
        statusBar.ࡧ(darkFont, 0.2f).ސ();
    }

    /** 1: 浮在下层页面上的窗口 (背景透明), 窗口外的触摸交给下层页面, 本页收到 ACTION_OUTSIDE. */
    public void setWindowType(int type) {
        // Any other value leaves the window untouched.
        if (type == 1) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
