/*
 * Lays out adapter positions as data rows followed by one footer row, or as a single empty row
 * while data is empty and an empty view is set. getItemCount and getItemViewType work this layout
 * out from the data size and the two container views. onCreateViewHolder reuses the shared empty
 * or footer container and inflates per-type layouts for data rows, wiring click dispatch.
 * onBindViewHolder passes only data rows to convert. Expand and collapse splice IExpandable
 * children straight into mData after their parent. getHeaderLayoutCount returns 0 here, so adapter
 * and data positions coincide unless a subclass overrides it.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 列表适配器基类: 数据列表, 每种条目类型一个布局 (条目为 MultiTypeItem 时按其 ԩ() 取类型),
 * 空布局, 尾部布局, 条目点击与子 View 点击监听, 可展开分组 (IExpandable) 的展开/收起.
 * 子类实现 convert 绑定一条数据.
 */
public abstract class BaseListAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Reserved types for the fixed rows. A data type from addItemType or MultiTypeItem with one of
     * these values would be treated as fixed and never bound.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * 条目点击监听.
     */
    public interface OnItemClickListener {
        void ށ(BaseListAdapter adapter, View view, int position);
    }

    /**
     * 条目内子 View 点击监听 (子 View 由 BaseViewHolder.addOnClickListener 登记).
     */
    public interface OnItemChildClickListener {
        void ֏(BaseListAdapter adapter, View view, int position);
    }

    /**
     * 可展开的分组条目: 展开时其子条目紧跟在它后面出现在数据列表里.
     */
    public interface IExpandable<S> {
        boolean isExpanded();

        void setExpanded(boolean expanded);

        /**
         * 子条目.
         */
        List<S> Ԩ();
    }

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    /**
     * Held by reference: expand and collapse splice this very list, and changes made to it
     * elsewhere need a notify call.
     */
    protected List<T> mData;

    /**
     * Maps view type to layout resource; types not registered fall back to mLayoutResId.
     */
    private SparseIntArray layouts;
    private FrameLayout mEmptyLayout;
    private LinearLayout mFooterLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseListAdapter(int layoutResId, List<T> data) {
        // A null list becomes a new empty list, so mData is never null; a layoutResId of 0 leaves
        // mLayoutResId at 0.
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseListAdapter(List<T> data) {
        this(0, data);
    }

    /**
     * 绑定一条数据.
     */
    protected abstract void convert(K helper, T item);

    /**
     * 为一种条目类型登记布局.
     */
    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    /**
     * 数据列表 (就是构造时传入的那个列表).
     */
    public List<T> ޏ() {
        return mData;
    }

    /**
     * 换成新的数据列表并刷新.
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public int getHeaderLayoutCount() {
        return 0;
    }

    /**
     * 设置条目点击监听.
     */
    public void ࢥ(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 设置子 View 点击监听.
     */
    public void ࢣ(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /**
     * 设置空布局: 数据为空时整张列表只显示它.
     */
    public void ࢡ(View emptyView) {
        // The container is made once and reused, and later calls only swap its child. Only the
        // first call can insert, and only while data is empty, since that is when the empty row
        // appears at position 0.
        boolean insert = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams params = emptyView.getLayoutParams();
            if (params != null) {
                // When the given view has its own layout params, their width and height replace
                // the match-parent default.
                lp.width = params.width;
                lp.height = params.height;
            }
            mEmptyLayout.setLayoutParams(lp);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        if (insert && getEmptyViewCount() == 1) {
            notifyItemInserted(0);
        }
    }

    private int getEmptyViewCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) {
            return 0;
        }
        // The empty row exists only while a non-empty container is set and there is no data.
        return mData.size() == 0 ? 1 : 0;
    }

    public int getFooterLayoutCount() {
        if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * 在尾部布局末尾加一个 View.
     */
    public int ֏(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // All footers stack in one vertical LinearLayout that forms a single adapter row. Only the
        // first child inserts that row, at position mData.size(), and only while no empty row is
        // showing.
        int index = mFooterLayout.getChildCount();
        mFooterLayout.addView(footer, index);
        if (mFooterLayout.getChildCount() == 1 && getEmptyViewCount() == 0) {
            notifyItemInserted(mData.size());
        }
        // Returns the view's index inside the footer container, not an adapter position.
        return index;
    }

    /**
     * 移除全部尾部 View.
     */
    public void ࢠ() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        // The footer row sits right after the data, at mData.size(); while the empty row shows,
        // there is no footer row to remove.
        if (getEmptyViewCount() == 0) {
            notifyItemRemoved(mData.size());
        }
    }

    @Override
    public int getItemCount() {
        // The empty row replaces everything, footers included. Example: 3 data rows plus a footer
        // give 4; no data with an empty view gives 1.
        if (getEmptyViewCount() == 1) {
            return 1;
        }
        return mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        if (position < mData.size()) {
            return getDefItemViewType(position);
        }
        return FOOTER_VIEW;
    }

    /**
     * 数据条目的类型: MultiTypeItem 条目取 ԩ(), 其余为 0.
     */
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        if (item instanceof MultiTypeItem) {
            return ((MultiTypeItem) item).ԩ();
        }
        return 0;
    }

    private boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == EMPTY_VIEW) {
            // The empty and footer containers are single View instances. They are detached from
            // any earlier parent so a new holder can take them, because a View has only one
            // parent.
            detach(mEmptyLayout);
            holder = createBaseViewHolder(mEmptyLayout);
        } else if (viewType == FOOTER_VIEW) {
            detach(mFooterLayout);
            holder = createBaseViewHolder(mFooterLayout);
        } else {
            // Unregistered types fall back to mLayoutResId; this includes type 0 for rows that are
            // not MultiTypeItem.
            int layoutId = layouts != null ? layouts.get(viewType, mLayoutResId) : mLayoutResId;
            holder = createBaseViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
            bindItemClick(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void bindItemClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener == null) {
                    return;
                }
                // The position is read at click time, not at bind time, so clicks stay correct
                // after inserts and removals. NO_POSITION means the row is being removed or not
                // yet laid out.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClickListener.ށ(BaseListAdapter.this, v, position - getHeaderLayoutCount());
            }
        });
    }

    /**
     * 创建 ViewHolder; 用 BaseViewHolder 子类作 K 的适配器覆写它.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (isFixedViewType(type)) {
            return;
        }
        // Fixed-type rows return above, and data types are only given for positions below
        // mData.size(), so getItem finds a row here.
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    // ---------------- 可展开分组 ----------------

    private boolean isExpandable(T item) {
        return item instanceof IExpandable;
    }

    private boolean hasSubItems(IExpandable item) {
        List list = item == null ? null : item.Ԩ();
        return list != null && list.size() > 0;
    }

    private int getItemPosition(Object item) {
        // indexOf compares with equals, so items equal to each other all resolve to the first such
        // position.
        return item != null && mData != null && !mData.isEmpty() ? mData.indexOf(item) : -1;
    }

    @SuppressWarnings("unchecked")
    private int recursiveExpand(int position, List list) {
        // Walks the newly inserted children from last to first, so inserting a nested group's rows
        // after pos never moves siblings still to be visited. Returns this level's count plus all
        // nested expanded levels. Example: children [A, B] at 5 and 6, with B expanded over two
        // rows; those go in at 7 and 8, giving 2 + 2 = 4.
        int count = list.size();
        int pos = position + list.size() - 1;
        for (int i = list.size() - 1; i >= 0; i--, pos--) {
            Object sub = list.get(i);
            if (sub instanceof IExpandable) {
                IExpandable item = (IExpandable) sub;
                if (item.isExpanded() && hasSubItems(item)) {
                    List subList = item.Ԩ();
                    mData.addAll(pos + 1, subList);
                    count += recursiveExpand(pos + 1, subList);
                }
            }
        }
        return count;
    }

    /**
     * 展开 position 处的分组, 返回新加入列表的子条目数.
     */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate, boolean shouldNotify) {
        position -= getHeaderLayoutCount();
        T item = getItem(position);
        if (!isExpandable(item)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        if (!hasSubItems(expandable)) {
            expandable.setExpanded(true);
            notifyItemChanged(position);
            return 0;
        }
        int subItemCount = 0;
        // An already expanded group inserts nothing and returns 0, so repeated calls do not
        // duplicate its children.
        if (!expandable.isExpanded()) {
            List list = expandable.Ԩ();
            mData.addAll(position + 1, list);
            subItemCount += recursiveExpand(position + 1, list);
            expandable.setExpanded(true);
        }
        // Notifications take adapter positions, so the header offset removed at entry is added
        // back.
        int parentPos = position + getHeaderLayoutCount();
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(parentPos);
                notifyItemRangeInserted(parentPos + 1, subItemCount);
            } else {
                notifyDataSetChanged();
            }
        }
        return subItemCount;
    }

    /**
     * 展开 position 处的分组及其下所有分组.
     */
    public int expandAll(int position, boolean animate, boolean notify) {
        position -= getHeaderLayoutCount();
        T endItem = null;
        // endItem is the row that followed the group before it expanded; the scan below stops
        // there, so only rows inserted for this group are visited.
        if (position + 1 < mData.size()) {
            endItem = getItem(position + 1);
        }
        T item = getItem(position);
        if (!isExpandable(item)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        if (!hasSubItems(expandable)) {
            expandable.setExpanded(true);
            notifyItemChanged(position);
            return 0;
        }
        int count = expand(position + getHeaderLayoutCount(), false, false);
        // mData.size() is read again on each pass because expand grows the list during the loop.
        // Groups that recursiveExpand already opened return 0 here.
        for (int i = position + 1; i < mData.size(); i++) {
            T sub = getItem(i);
            if (sub != null && sub.equals(endItem)) {
                break;
            }
            if (isExpandable(sub)) {
                count += expand(i + getHeaderLayoutCount(), false, false);
            }
        }
        if (notify) {
            if (animate) {
                notifyItemRangeInserted(position + getHeaderLayoutCount() + 1, count);
            } else {
                notifyDataSetChanged();
            }
        }
        return count;
    }

    /**
     * 展开全部分组 (不刷新界面, 调用方随后 notifyDataSetChanged).
     */
    public void ގ() {
        // Runs from the last row backward, so expansion inserts only after the current index and
        // never moves rows still to be visited.
        for (int i = mData.size() - 1 + getHeaderLayoutCount(); i >= getHeaderLayoutCount(); i--) {
            expandAll(i, false, false);
        }
    }

    @SuppressWarnings("unchecked")
    private int recursiveCollapse(int position) {
        // Removes each child of an expanded group from mData, after first removing a nested
        // group's own rows, and returns the total removed. Children are handled last to first and
        // found by equals; any not found are skipped. Nested groups keep their expanded flags, so
        // expanding the parent again restores their rows too.
        T item = getItem(position);
        if (!isExpandable(item)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        int subItemCount = 0;
        if (expandable.isExpanded()) {
            List subItems = expandable.Ԩ();
            if (subItems == null) {
                return 0;
            }
            for (int i = subItems.size() - 1; i >= 0; i--) {
                Object subItem = subItems.get(i);
                int pos = getItemPosition(subItem);
                if (pos < 0) {
                    continue;
                }
                if (subItem instanceof IExpandable) {
                    subItemCount += recursiveCollapse(pos);
                }
                mData.remove(pos);
                subItemCount++;
            }
        }
        return subItemCount;
    }

    /**
     * 收起 position 处的分组: 其子条目移出数据列表. 返回移出的条目数.
     */
    public int ބ(int position, boolean animate, boolean notify) {
        position -= getHeaderLayoutCount();
        T item = getItem(position);
        if (!isExpandable(item)) {
            return 0;
        }
        int subItemCount = recursiveCollapse(position);
        ((IExpandable) item).setExpanded(false);
        int parentPos = position + getHeaderLayoutCount();
        if (notify) {
            if (animate) {
                notifyItemChanged(parentPos);
                // Removed rows start right after the parent, at parentPos + 1, which is where
                // expand inserted them.
                notifyItemRangeRemoved(parentPos + 1, subItemCount);
            } else {
                notifyDataSetChanged();
            }
        }
        return subItemCount;
    }

    /**
     * item 所属分组在数据列表中的位置: 从 item 往前找第一个子条目里含有 item 的分组; 找不到为 -1.
     */
    public int ޠ(T item) {
        int position = getItemPosition(item);
        if (position == -1) {
            return -1;
        }
        for (int i = position - 1; i >= 0; i--) {
            T candidate = mData.get(i);
            if (candidate instanceof IExpandable) {
                List sub = ((IExpandable) candidate).Ԩ();
                if (sub != null && sub.contains(item)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
