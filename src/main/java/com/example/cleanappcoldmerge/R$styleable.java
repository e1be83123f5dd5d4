package com.example.cleanappcoldmerge;

/**
 * 自定义控件的属性数组, 取自应用资源 com.qingli.ds.clear.R.styleable.
 */
public final class R$styleable {

    private R$styleable() {
    }

    public static final int[] MyShadowViewCard = com.qingli.ds.clear.R.styleable.MyShadowViewCard;
    public static final int[] RoundConstraintLayout = com.qingli.ds.clear.R.styleable.RoundConstraintLayout;
    public static final int[] CleanCircleBtnRippleView = com.qingli.ds.clear.R.styleable.CleanCircleBtnRippleView;
}
