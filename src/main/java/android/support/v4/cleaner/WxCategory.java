/*
 * Holds one category's scan results and counters, shared between the scanning thread and the main
 * thread. The scalar fields are volatile, so progress written during a scan is visible to the UI.
 * The two lists have no locking of their own.
 */
package android.support.v4.cleaner;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信专清的一个分类 (WxScanner 的静态集合之一): 按天分组的列表, 被日期筛选收起的分组,
 * 总大小/个数, 已选大小/个数, 扫描进度与是否扫描完成.
 */
public class WxCategory {

    /**
     * Several categories can share one type value: WxScanner's Ԯ and ވ are both 9.
     */
    private final int type;
    private final List<MultiTypeItem> list = new ArrayList<>();
    /**
     * Headers moved here keep their rows, and WxScanner.items reads both lists, so files in
     * filtered-out days still count.
     */
    private final List<MultiTypeItem> hidden = new ArrayList<>();
    private volatile long totalSize;
    private volatile int totalCount;
    private volatile long selectedSize;
    private volatile int selectedCount;
    private volatile boolean finished;
    private volatile int progress;

    public WxCategory(int type) {
        this.type = type;
    }

    /** 类型 (MobileWxContentActivity 的 clean_data). */
    public int Ԯ() {
        return type;
    }

    /** 显示的列表: 分组头 DayHeader, 其后是它的行 FileRow. */
    public List<MultiTypeItem> ԩ() {
        return list;
    }

    /** 日期筛选时移出列表的分组头. */
    public List<MultiTypeItem> Ϳ() {
        return hidden;
    }

    /** 总大小. */
    public long ؠ() {
        return totalSize;
    }

    public void ދ(long totalSize) {
        this.totalSize = totalSize;
    }

    /** 总个数. */
    public int ֏() {
        return totalCount;
    }

    public void ފ(int totalCount) {
        this.totalCount = totalCount;
    }

    /** 已选大小. */
    public long ԭ() {
        return selectedSize;
    }

    public void މ(long selectedSize) {
        this.selectedSize = selectedSize;
    }

    /** 已选个数. */
    public int Ԭ() {
        return selectedCount;
    }

    public void ވ(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /** 是否扫描完成. */
    public boolean ށ() {
        return finished;
    }

    public void ބ(boolean finished) {
        this.finished = finished;
    }

    /** 扫描进度 (0-100). */
    public int ԫ() {
        return progress;
    }

    /**
     * Package-private, so only code in this package reports progress.
     */
    void setProgress(int progress) {
        this.progress = progress;
    }
}
