/*
 * Logs event and value pairs through LogUtils under a fixed tag and sends them nowhere else.
 */
package com.example.cleanappcoldmerge.ui.main.wechat;

import com.blankj.utilcode.util.LogUtils;

/**
 * 微信专清的事件上报: 没有统计服务, 只写日志.
 */
public class WechatReporter {

    public static void report(String event, String value) {
        LogUtils.d("WechatReporter", event, value);
    }
}
