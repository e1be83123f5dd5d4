package com.example.cleanappcoldmerge.common.baseapp;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口: 保存全局 Application 实例, 供各处取 Context.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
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
