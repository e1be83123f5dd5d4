package com.example.cleanappcoldmerge;

/**
 * 自定义控件的属性数组, 取自应用资源 com.qingli.ds.clear.R.styleable.
 */
public final class R$styleable {

    public static final int[] MobileBatteryView = com.qingli.ds.clear.R.styleable.MobileBatteryView;
    public static final int[] YzCardView = com.qingli.ds.clear.R.styleable.YzCardView;

    private R$styleable() {
    }
}
