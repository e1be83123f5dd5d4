/*
 * Holds one list of scanned PictureItem objects, a view of it filtered by age, a buffer of newly
 * staged items and a queue of removed items, and keeps running selection totals in step with each
 * item's checked flag. Scan threads call addPending, and commitPendingItems moves the staged items
 * into allItems; the UI then filters, toggles, selects and removes through the other methods.
 * Every method that changes state locks on the wrapper instance. The filter, select-all and
 * recount methods overwrite selectedCount and selectedSize, while toggling and committing adjust
 * them. Removed items go to deletedItems for a later drainDeleted call, or back to the caller from
 * removeCheckedByType.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import android.support.v4.cleaner.PictureItem;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片数据包装类，用于管理一级和二级图片数据的独立操作
 */
public class CleanPicCacheDataWrapper {
    /**
     * Items that commitPendingItems has committed; the source for selectAll, the age filters,
     * getCheckedItems and both removal methods.
     */
    private List<PictureItem> allItems;
    /**
     * Holds items from addPending until commitPendingItems moves them into allItems; while they
     * are here they are not counted in any total.
     */
    private List<PictureItem> pendingDelete;
    /**
     * The current view: a copy of allItems or an age-based subset of it. toggleItem indexes into
     * it, and both removal methods strip checked entries from it as well as from allItems.
     */
    private List<PictureItem> filteredItems;
    /**
     * Items taken out by removeCheckedItems and waiting for drainDeleted, which hands them to a
     * listener and empties it; clearLists does not touch this queue.
     */
    private List<PictureItem> deletedItems;
    /**
     * Sum of Ԩ() over the items counted as selected. toggleItem and commitPendingItems adjust it
     * step by step; the select, filter and recount methods overwrite it.
     */
    private long selectedSize;
    private int selectedCount;
    /**
     * Sum of Ԩ() over committed items, lowered by each removal; recountSelection rebuilds it from
     * filteredItems only, so after a filter it covers just that subset.
     */
    private long totalSize;
    /**
     * When true, each committed item is also added to the selected totals. This matches the
     * engine's checkFile, which marks each item checked before calling addPending.
     */
    private boolean countsSelection;
    private boolean debugEnabled;

    /**
     * 构造函数
     * @param c 是否统计选择状态
     * @param debug 是否启用调试模式
     */
    public CleanPicCacheDataWrapper(boolean c, boolean debug) {
        allItems = new ArrayList<>();
        pendingDelete = new ArrayList<>();
        filteredItems = new ArrayList<>();
        deletedItems = new ArrayList<>();
        selectedSize = 0;
        totalSize = 0;
        selectedCount = 0;
        countsSelection = c;
        this.debugEnabled = debug;
    }
    /**
     * 显示调试统计信息
     */
    private void testToast() {
        // Logs the selection and list counts under the "devtester" tag, but only when debug was
        // enabled at construction.
        if (debugEnabled) {
            LogUtils.v("devtester", "CleanPicCacheDataWrapper---testToast ---- 475 -- " + "选中个数：" + selectedCount + "," + "选中大小：" + selectedSize + "," + "所有图片个数：" + allItems.size() + "," + "所有图片大小：" + totalSize + "," + "删除队列个数：" + deletedItems.size());
        }
    }
    /**
     * 提交待处理项到主列表
     * 将临时缓存的项添加到主数据列表，并更新总大小和选中统计信息
     * 使用同步块确保线程安全
     */
    public void commitPendingItems() {
        synchronized (this) {
            // Staged items are appended in staging order. Example: committing two items with Ԩ()
            // 100 and 250 while countsSelection is true raises totalSize and selectedSize by 350
            // and selectedCount by 2.
            for (PictureItem item : pendingDelete) {
                allItems.add(item);
                totalSize += item.Ԩ();
                if (countsSelection) {
                    selectedSize += item.Ԩ();
                    selectedCount++;
                }
            }

            // Emptying the buffer inside the same lock stops a later commit from adding the same
            // items twice; an addPending call that waits on the lock lands in the next batch.
            pendingDelete.clear();
        }
    }

    /**
     * 添加项目到临时列表
     * 临时缓存单个图片项，等待提交到主列表
     * @param item 待添加的图片项
     */
    public void addPending(PictureItem item) {
        synchronized (this) {
            // Only appends; the item shows up in getAllItems and the totals after the next
            // commitPendingItems.
            pendingDelete.add(item);
        }
    }

    /**
     * 全选/取消全选所有项目
     * 根据参数设置所有项目的选中状态，并更新相关统计信息
     * @param select 是否选中，true为全选，false为取消全选
     */
    public void selectAll(boolean select) {
        synchronized (this) {
            // Works on allItems only, so staged items that are not yet committed are neither
            // checked nor counted.
            if (select) {
                long size = 0;
                for (PictureItem a : allItems) {
                    a.setChecked(true);
                    size = size + a.Ԩ();
                }
                // selectedCount becomes the full list size and selectedSize the sum of every Ԩ(),
                // replacing the earlier totals rather than adding to them.
                selectedCount = allItems.size();
                selectedSize = size;
            } else {
                for (PictureItem a : allItems) {
                    // Null entries are skipped when unchecking.
                    if (a != null) {
                        a.setChecked(false);
                    }
                }
                selectedCount = 0;
                selectedSize = 0;
            }
        }
        testToast();
    }

    /**
     * 全选/取消全选过滤后的项目
     * 根据参数设置过滤后列表中所有项目的选中状态，并更新相关统计信息
     * @param select 是否选中，true为全选，false为取消全选
     */
    public void selectAllFiltered(boolean select) {
        synchronized (this) {
            if (select) {
                long size = 0;
                // Only filteredItems is touched. Checked items in allItems that lie outside the
                // filter keep their flag but are left out of the new totals, which are set to the
                // filtered list's count and Ԩ() sum.
                for (PictureItem a : filteredItems) {
                    a.setChecked(true);
                    size = size + a.Ԩ();
                }
                selectedCount = filteredItems.size();
                selectedSize = size;
            } else {
                for (PictureItem a : filteredItems) {
                    if (a != null) {
                        a.setChecked(false);
                    }
                }
                selectedCount = 0;
                selectedSize = 0;
            }
        }
        testToast(); // 输出调试信息
    }

    /**
     * 切换项目的选中状态
     * 根据参数切换过滤后列表中指定位置项目的选中状态，并更新相关统计信息
     * @param position 项目在过滤后列表中的位置
     */
    public void toggleItem(int position) {
        synchronized (this) {
            // A position of -1 is ignored; any other index outside filteredItems makes
            // ArrayList.get throw IndexOutOfBoundsException.
            if (position != -1) {
                PictureItem pictureItem = filteredItems.get(position);
                // The totals are adjusted from the old checked state before the flag flips.
                // Example: an unchecked item with Ԩ() 500, with selectedCount 3 and selectedSize
                // 1000, ends up checked with 4 and 1500.
                if (pictureItem.isChecked()) {
                    selectedCount--;
                    selectedSize = selectedSize - pictureItem.Ԩ();
                } else {
                    selectedCount++;
                    selectedSize = selectedSize + pictureItem.Ԩ();
                }
                pictureItem.setChecked(!pictureItem.isChecked());
            }
        }
        testToast(); // 输出调试信息
    }

    /**
     * 清空所有列表
     * 清除所有图片项目列表、过滤后列表和临时列表，并重置所有统计信息
     */
    public void clearLists() {
        // Resets everything except deletedItems, so removed items waiting for drainDeleted are
        // still handed over after a clear.
        synchronized (this) {
            allItems.clear();
            pendingDelete.clear();
            filteredItems.clear();
            selectedSize = 0;
            totalSize = 0;
            selectedCount = 0;
        }
    }

    /**
     * 定义删除监听器接口
     * 用于处理删除项目的回调
     */
    public interface DeleteListener {
        /**
         * 处理删除项目
         * @param item 要删除的图片项
         */
        void onDeleteItem(PictureItem item);
    }

    /**
     * 删除队列中的项目
     * 遍历已标记为删除的项目并交给监听器处理，随后清空删除队列
     *
     * @param listener 删除监听器，用于处理删除项目的回调
     * 注意：系统图片路径下的项目会被跳过
     */
    public void drainDeleted(DeleteListener listener) {
        synchronized (this) {
            // The listener runs while the wrapper's lock is held. Items whose Ϳ() is a system
            // picture path get no callback, but the queue is emptied of them too.
            for (PictureItem item : deletedItems) {
                //不属于系统图片路径时才交给监听器处理
                if (!FileTypeUtils.isSystemPicturePath(item.Ϳ()) ) {
                    listener.onDeleteItem(item);
                }
            }
            deletedItems.clear();
        }
    }

    /**
     * 重置过滤器为显示所有项目
     * 将过滤后列表重置为包含所有项目，并取消所有项目的选中状态
     * 清空选中项目数量和大小统计
     */
    public void resetFilterToAll() {
        synchronized (this) {
            // The filter becomes a full copy of allItems, and unchecking every item keeps the
            // zeroed totals consistent with the flags.
            filteredItems.clear();
            filteredItems.addAll(allItems);

            //取消所有项目的选中状态
            for (int i = 0; i < allItems.size(); i++) {
                PictureItem item = allItems.get(i);
                if (item.isChecked()) {
                    item.setChecked(false);
                }
            }

            selectedSize = 0;
            selectedCount = 0;
        }
    }

    /**
     * 筛选过去7天到30天的项目
     * 将修改时间在指定范围内的项目添加到过滤后列表，并取消所有项目的选中状态
     * 清空选中项目数量和大小统计
     */
    public void filterWeekToMonth() {
        synchronized (this) {
            // The current time is read once, so every item is compared with the same instant.
            long currentTime = System.currentTimeMillis();
            filteredItems.clear();

            for (int i = 0; i < allItems.size(); i++) {
                PictureItem item = allItems.get(i);
                // Every item in allItems is unchecked, including those that end up outside the
                // filter, so zeroing the totals at the end matches the flags.
                if (item.isChecked()) {
                    item.setChecked(false);
                }
                // The bounds are 604,800,000 ms and 2,592,000,000 ms. Example: Ԫ() 10 days before
                // now gives 864,000,000 ms, which is kept. Exactly 7 days falls to
                // filterWithinWeek, and exactly 30 days stays here.
                long timeDiff = currentTime - item.Ԫ();
                // 筛选过去7天到30天的项目
                if (timeDiff > 7 * 24 * 60 * 60 * 1000L && timeDiff <= 30 * 24 * 60 * 60 * 1000L) {
                    filteredItems.add(item);
                }
            }

            selectedSize = 0;
            selectedCount = 0;
        }
    }

    /**
     * 筛选超过30天的项目
     * 将修改时间超过30天的项目添加到过滤后列表，并取消所有项目的选中状态
     * 清空选中项目数量和大小统计
     */
    public void filterOlderThanMonth() {
        synchronized (this) {
            long currentTime = System.currentTimeMillis();
            filteredItems.clear();

            for (int i = 0; i < allItems.size(); i++) {
                PictureItem item = allItems.get(i);
                if (item.isChecked()) {
                    item.setChecked(false);
                }
                // Keeps items whose difference is more than 2,592,000,000 ms; exactly that much
                // belongs to filterWeekToMonth.
                long timeDiff = currentTime - item.Ԫ();
                // 筛选超过30天的项目
                if (timeDiff > 30 * 24 * 60 * 60 * 1000L) {
                    filteredItems.add(item);
                }
            }

            selectedSize = 0;
            selectedCount = 0;
        }
    }

    /**
     * 筛选最近7天的项目
     * 将修改时间在最近7天内的项目添加到过滤后列表，并取消所有项目的选中状态
     * 清空选中项目数量和大小统计
     */
    public void filterWithinWeek() {
        synchronized (this) {
            long currentTime = System.currentTimeMillis();

            filteredItems.clear();

            for (int i = 0; i < allItems.size(); i++) {
                PictureItem item = allItems.get(i);
                if (item.isChecked()) {
                    item.setChecked(false);
                }
                // Keeps items whose difference is at most 604,800,000 ms. A Ԫ() later than now
                // gives a negative difference, and that item is kept here too.
                long timeDiff = currentTime - item.Ԫ();
                // 筛选最近7天的项目
                if (timeDiff <= 7 * 24 * 60 * 60 * 1000L) {
                    filteredItems.add(item);
                }
            }

            selectedSize = 0;
            selectedCount = 0;
        }
    }

    /**
     * 获取所有已选中的项目列表
     * 返回包含所有被选中项目的列表
     * @return 已选中的项目列表
     */
    public List<PictureItem> getCheckedItems() {
        synchronized (this) {
            // Builds a new list from allItems, so checked items outside the current filter are
            // included.
            List<PictureItem> checkedItems = new ArrayList<>();
            for (int i = 0; i < allItems.size(); i++) {
                if (allItems.get(i).isChecked()) {
                    checkedItems.add(allItems.get(i));
                }
            }
            return checkedItems;
        }
    }

    /**
     * 获取过滤后的项目列表
     * 根据参数决定是否重置过滤后列表为包含所有项目
     *
     * @param showAll 是否显示所有项目，true为显示所有，false为保持当前过滤状态
     * @return 过滤后的项目列表
     */
    public List<PictureItem> getFilteredItems(boolean showAll) {
        synchronized (this) {
            // With showAll the filter is reset to all items without unchecking them or touching
            // the totals, unlike resetFilterToAll. The list returned is the wrapper's own
            // filteredItems.
            if (showAll) {
                filteredItems.clear();
                filteredItems.addAll(allItems);
            }
            return filteredItems;
        }
    }

    /**
     * 获取所有项目列表
     * 返回包含所有项目的列表
     * @return 所有项目列表
     */
    public List<PictureItem> getAllItems() {
        // Returns the internal list itself without taking the lock, so callers see later commits
        // and removals.
        return allItems;
    }

    /**
     * 获取已选中项目的数量
     * 返回当前被选中的项目数量
     * @return 已选中项目的数量
     */
    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * 获取已选中项目的总大小
     * 返回当前被选中项目的总大小（字节）
     * @return 已选中项目的总大小
     */
    public long getSelectedSize() {
        return selectedSize;
    }

    /**
     * 获取所有项目的总大小
     * 返回所有项目的总大小（字节）
     * @return 所有项目的总大小
     */
    public long getTotalSize() {
        return totalSize;
    }

    /**
     * 判断过滤后列表中的所有项目是否都被选中
     * 遍历过滤后列表，检查是否所有项目都处于选中状态
     * @return 如果所有过滤后项目都被选中返回true，否则返回false
     */
    public boolean isAllFilteredChecked() {
        // An empty filtered list reports false rather than true.
        if (filteredItems.size() == 0) {
            return false;
        } else {
            for (int i = 0; i < filteredItems.size(); i++) {
                if (filteredItems.get(i).isChecked() == false) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 重新统计已选中项目的数量和大小
     * 遍历过滤后列表，重新计算已选中项目的数量和总大小，并更新相关统计信息
     * 如果启用了调试模式，会输出调试信息
     */
    public void recountSelection() {
        synchronized (this) {
            // All three totals are rebuilt from filteredItems alone. Example: a filter holding one
            // checked item with Ԩ() 100 and one unchecked item with 300 gives selectedCount 1,
            // selectedSize 100 and totalSize 400, whatever else allItems holds.
            selectedCount = 0;
            selectedSize = 0;
            totalSize = 0;

            if (filteredItems != null) {
                for (int i = 0; i < filteredItems.size(); i++) {
                    PictureItem pictureItem = filteredItems.get(i);
                    if (pictureItem.isChecked()) {
                        selectedCount++;
                        selectedSize = selectedSize + pictureItem.Ԩ();
                    }
                    totalSize = totalSize + pictureItem.Ԩ();
                }
            }

        }
        testToast(); // 输出调试信息
    }

    /**
     * 删除所有已选中的项目
     * 遍历所有项目和过滤后列表，删除已选中的项目并添加到待删除集合中
     * 更新总大小统计信息，清空选中相关统计信息，并将删除的项目添加到待删除队列中
     * 如果启用了调试模式，会输出调试信息
     */
    public void removeCheckedItems() {
        // The removed batch is gathered here and appended to deletedItems only at the end of the
        // locked section.
        List<PictureItem> removedItems = new ArrayList<>();

        synchronized (this) {
            for (int i = 0; i < allItems.size(); i++) {
                PictureItem item = allItems.get(i);
                if (item.isChecked()) {
                    totalSize = totalSize - item.Ԩ(); // 更新总大小
                    removedItems.add(item); // 添加到删除集合
                    // Stepping i back after remove rechecks the element that shifted into slot i.
                    // Example: for [A checked, B checked, C], A is removed at 0, i returns to 0
                    // and B is removed next; without the step back B would be skipped.
                    allItems.remove(i);
                    i--;
                }
            }
            // A second pass strips checked entries from filteredItems, which is always built from
            // allItems, so both lists lose the same items.
            for (int i = 0; i < filteredItems.size(); i++) {
                if (filteredItems.get(i).isChecked()) {
                    filteredItems.remove(i);
                    i--;
                }
            }
            // The totals are zeroed because every checked item in allItems has just been removed.
            selectedCount = 0;
            selectedSize = 0;

            // Appended, so a batch not yet drained is still deleted by the next drain.
            deletedItems.addAll(removedItems);
        }
        testToast(); // 输出调试信息
    }

    /**
     * 按类型移除所有已选中的项目
     * 遍历所有项目，为每个项目设置类型，并将已选中项目从列表中移除，同时返回被移除的项目列表
     * 更新总大小统计信息，清空选中相关统计信息
     * 如果启用了调试模式，会输出调试信息
     * @param type 要设置的项目类型
     * @return 包含所有被移除项目的列表
     */
    public List<PictureItem> removeCheckedByType(int type) {
        List<PictureItem> removedItems = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < allItems.size(); i++) {
                PictureItem item = allItems.get(i);
                // ֏(type) is applied to every item in allItems, checked or not, before the check
                // decides whether to remove it.
                item.֏(type);
                if (item.isChecked()) {
                    totalSize = totalSize - item.Ԩ(); // 更新总大小
                    removedItems.add(item); // 添加到删除集合
                    allItems.remove(i);
                    i--;
                }
            }
            for (int i = 0; i < filteredItems.size(); i++) {
                if (filteredItems.get(i).isChecked()) {
                    filteredItems.remove(i);
                    i--;
                }
            }
            selectedCount = 0;
            selectedSize = 0;
        }
        testToast(); // 输出调试信息
        // The removed items go back to the caller and are not added to deletedItems, so
        // drainDeleted never sees them.
        return removedItems;
    }
}
