package com.example.cleanappcoldmerge.com.agg.common.love;

public class Love {

    /**
     * 加载so文件
     */
    public static void loadNativeLibrary() {
        // Must run before d or s is called, or those calls throw UnsatisfiedLinkError. On Android
        // this loads libLove.so.
        System.loadLibrary("Love");
    }

    /**
     * 由so库实现的数据处理方法
     *
     * @param context Context
     * @param data    待处理的数据
     * @return 处理后的数据
     */
    public native static synchronized String d(Object context, String data) throws Exception;

    /**
     * 由so库实现的数据处理方法
     *
     * @param context Context
     * @param data    待处理的数据
     * @return 处理后的数据
     */
    public native static synchronized String s(Object context, String data) throws Exception;

}
