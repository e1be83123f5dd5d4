/*
 * Top-level expandable group of the garbage list at view type 0, holding title, sizes and checked,
 * loading and expanded state, with its GarbageItem2 children collected in order by Ԫ and exposed
 * through Ԩ.
 */
package android.support.v4.cleaner;

import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾分组 (缓存垃圾, 广告垃圾, 卸载残留, 安装包, 内存垃圾, 其他垃圾). 列表里是第一级条目 (类型 0),
 * 展开时显示其中各项 GarbageItem2.
 */
public class GarbageCategory implements MultiTypeItem, BaseListAdapter.IExpandable<GarbageItem2> {

    private String title;
    private long totalSize;
    /**
     * Kept apart from totalSize; nothing in this class keeps the two in step.
     */
    private long selectedSize;
    private boolean checked;
    private boolean loading;
    private boolean expanded;
    /**
     * Stays null until the first Ԫ call, so Ԩ returns null, not an empty list, for a group that
     * never got an item.
     */
    private List<GarbageItem2> subItems;

    public GarbageCategory(String title) {
        this.title = title;
    }

    @Override
    public int ԩ() {
        // 0 marks the first level; GarbageItem2 returns 1 and GarbageInfo 2.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(long selectedSize) {
        this.selectedSize = selectedSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 是否正在扫描 (分组行显示转圈).
     */
    public void ؠ(boolean loading) {
        this.loading = loading;
    }

    /**
     * 加入一项.
     */
    public void Ԫ(GarbageItem2 item) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        // No duplicate check, so adding the same item twice lists it twice.
        subItems.add(item);
    }

    @Override
    public List<GarbageItem2> Ԩ() {
        return subItems;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
