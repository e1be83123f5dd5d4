package com.example.cleanappcoldmerge.app;

import android.support.v4.cleaner.u10f0;

import com.example.cleanappcoldmerge.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局共享的已安装应用列表: appInfos 供首页雷达, appInfoList 供加速页图标.
 */
public class AppGlobals {

    public static List<AppInfo> appInfos = new ArrayList<>();

    public static List<u10f0> appInfoList = new ArrayList<>();
}
