/*
 * Removes a row from a multi-type expandable list and keeps the nested data consistent. An
 * expanded row's children leave the flat list first; then the row leaves its parent's child list
 * and the flat list.
 */
package android.support.v4.cleaner;

import java.util.List;

/**
 * 多类型, 可展开的列表适配器 (建在 BaseListAdapter 上): 移除一行时, 连同它展开着的子条目一起移出列表,
 * 并把它从所属分组的子条目里去掉.
 */
public abstract class MultiItemQuickAdapter<T extends MultiTypeItem, K extends BaseViewHolder> extends BaseListAdapter<T, K> {

    public MultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /**
     * 移除 position 处的条目.
     */
    @SuppressWarnings("unchecked")
    public void remove(int position) {
        // A null list or an out-of-range position is ignored rather than throwing.
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        T entity = mData.get(position);
        if (entity instanceof IExpandable && ((IExpandable) entity).isExpanded()) {
            List<Object> subItems = ((IExpandable) entity).Ԩ();
            if (subItems != null) {
                for (Object sub : subItems) {
                    // Children are looked up by equality in the flat list, and a child that is not
                    // currently shown is skipped. Each notification adds the header count to get
                    // the adapter position.
                    int subPosition = mData.indexOf(sub);
                    if (subPosition >= 0) {
                        mData.remove(subPosition);
                        notifyItemRemoved(subPosition + getHeaderLayoutCount());
                    }
                }
            }
        }
        int parentPosition = ޠ(entity);
        if (parentPosition >= 0) {
            List<Object> siblings = ((IExpandable) mData.get(parentPosition)).Ԩ();
            if (siblings != null) {
                siblings.remove(entity);
            }
        }
        mData.remove(entity);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }
}
