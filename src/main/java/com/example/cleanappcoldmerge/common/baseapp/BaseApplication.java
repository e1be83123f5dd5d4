/*
 * Application subclass that stores itself in a static field, initializes the blankj Utils library
 * and registers a receiver for package installs and removals, and its static getters return that
 * stored instance or its context.
 */
package com.example.cleanappcoldmerge.common.baseapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.Utils;
import com.example.cleanappcoldmerge.ui.broadcast.MobilePackageChangeReceiver;

/**
 * 应用入口: 保存全局 Application 实例, 供各处取 Context; 注册应用安装与卸载的广播.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, the getters return null and getAppContext throws.
        instance = this;
        Utils.init(this);
        // 应用安装与卸载的广播 (Android 8 起只能在代码里注册)
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and a filter without a matching data scheme
        // would not receive them.
        packageFilter.addDataScheme("package");
        registerReceiver(new MobilePackageChangeReceiver(), packageFilter);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Application app() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
