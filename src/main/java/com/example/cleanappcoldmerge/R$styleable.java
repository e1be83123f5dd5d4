/*
 * Exposes attribute-index arrays for nine custom views in this package, each field holding the
 * same array object as the like-named field of com.qingli.ds.clear.R.styleable, so code here can
 * read those views' attributes without importing that resource class.
 */
package com.example.cleanappcoldmerge;

/**
 * 自定义控件的属性数组, 取自应用资源 com.qingli.ds.clear.R.styleable.
 */
public final class R$styleable {

    /**
     * Assignment copies the array reference, not its elements, and runs once when the class is
     * initialized.
     */
    public static final int[] MobileBatteryView = com.qingli.ds.clear.R.styleable.MobileBatteryView;
    public static final int[] YzCardView = com.qingli.ds.clear.R.styleable.YzCardView;
    public static final int[] CleanSwirlAnimationView = com.qingli.ds.clear.R.styleable.CleanSwirlAnimationView;
    public static final int[] CleanCircleRippleView = com.qingli.ds.clear.R.styleable.CleanCircleRippleView;
    public static final int[] CleanShortVideoView = com.qingli.ds.clear.R.styleable.CleanShortVideoView;
    public static final int[] SuperChargeShimmerLayout = com.qingli.ds.clear.R.styleable.SuperChargeShimmerLayout;

    private R$styleable() {
    }

    public static final int[] MyShadowViewCard = com.qingli.ds.clear.R.styleable.MyShadowViewCard;
    public static final int[] RoundConstraintLayout = com.qingli.ds.clear.R.styleable.RoundConstraintLayout;
    public static final int[] CleanCircleBtnRippleView = com.qingli.ds.clear.R.styleable.CleanCircleBtnRippleView;
}
