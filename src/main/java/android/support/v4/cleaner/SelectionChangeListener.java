package android.support.v4.cleaner;

/**
 * 选中状态变化监听: 列表里的勾选变化后通知界面刷新已选数量和大小.
 */
public interface SelectionChangeListener {

    /**
     * 选中项发生变化.
     *
     * @param type 变化来源, -1 表示整体刷新
     */
    void refreshData(int type);
}
