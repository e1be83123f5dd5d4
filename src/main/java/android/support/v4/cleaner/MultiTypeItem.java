package android.support.v4.cleaner;

/**
 * 多类型列表条目: 列表适配器 (BaseListAdapter) 按 ԩ() 的返回值选择条目的布局类型.
 */
public interface MultiTypeItem {

    /**
     * 条目类型, 即 RecyclerView 的 viewType.
     */
    int ԩ();
}
