package android.support.v4.cleaner;

/**
 * 页面跳转的起始时间 (毫秒), 供各页面记录跳转耗时.
 */
public class PageJumpTime {

    /** 垃圾扫描开始时间. */
    public static long Ϳ;
    /** 进入垃圾清理详情页的时间. */
    public static long Ԩ;
    /** 跳转结果页的时间. */
    public static long ԩ;
    /** 进入关于页的时间. */
    public static long Ԫ;
    /** 进入电池降温页的时间. */
    public static long ԫ;
    /** 电池降温页打开的时间. */
    public static long Ԭ;
    /** 进入杀毒扫描页的时间. */
    public static long ԭ;
}
