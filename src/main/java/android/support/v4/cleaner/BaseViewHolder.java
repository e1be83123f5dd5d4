/*
 * Wraps one list row's view for the BaseListAdapter family. Child views are looked up once by id
 * and then cached. Each setter fetches its view through getView, changes it and returns this, so
 * calls can be chained. addOnClickListener sends child clicks to the adapter's child click
 * listener. The adapter reference set through setAdapter is read only when a click happens, so
 * listeners can be registered before the adapter is attached.
 */
package android.support.v4.cleaner;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表适配器 (BaseListAdapter 一族) 的 ViewHolder: 缓存子 View, 提供常用的设置方法;
 * addOnClickListener 登记的子 View 点击交给适配器的子 View 点击监听 (BaseListAdapter.OnItemChildClickListener).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache from view id to child view, filled by getView the first time each id is asked for.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Stays null until setAdapter is called; while it is null, clicks are ignored.
     */
    private BaseListAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A cache miss goes to findViewById on the row; an id whose earlier lookup stored null
            // is looked up again here.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use INVISIBLE rather than GONE, so they keep their space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        // Views that are not Checkable are left unchanged without error.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    /**
     * 子 View 点击转给适配器的子 View 点击监听, position 为数据位置.
     */
    @SuppressWarnings("unchecked")
    public BaseViewHolder addOnClickListener(int viewId) {
        View view = getView(viewId);
        // An id not found in this row is skipped, so no listener is set for it.
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time rather than at registration, so a listener set on the
                    // adapter later still gets clicks.
                    if (adapter == null || adapter.getOnItemChildClickListener() == null) {
                        return;
                    }
                    int position = getAdapterPosition();
                    // NO_POSITION means the row is not bound to an adapter position, for example
                    // while it is being removed; such clicks are dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Converts the adapter position to a data position: with one header, adapter
                    // position 3 becomes data index 2.
                    adapter.getOnItemChildClickListener().֏(adapter, v, position - adapter.getHeaderLayoutCount());
                }
            });
        }
        return this;
    }
}
