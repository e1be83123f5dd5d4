/*
 * Backs a ListView of InstalledApp rows held in the adapter's own list. The list is filled from
 * the constructor argument and ԩ, emptied by Ԫ and shrunk by ԭ, and each of these mutators calls
 * notifyDataSetChanged. getView reuses recycled rows and binds each app's icon, name, size and
 * check state. A click on the check box reports the app's Ԩ() and the box's new state to
 * OnCheckListener.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件管理的应用列表: 图标, 名称, 大小和勾选框; 勾选变化交给 OnCheckListener.
 */
public class UninstallAppAdapter extends BaseAdapter {

    /** 勾选变化的回调: 包名与新的勾选状态. */
    public interface OnCheckListener {
        void Ϳ(String packageName, boolean checked);
    }

    private final Context context;
    /**
     * The adapter's own list, so later changes to the caller's list do not reach it.
     */
    private final List<InstalledApp> apps = new ArrayList<>();
    private final OnCheckListener listener;

    /** showSystemApp: 调用方标明的页面类别, 列表内容由调用方给出, 此处不再区分. */
    public UninstallAppAdapter(Context context, List<InstalledApp> apps, OnCheckListener listener, boolean showSystemApp) {
        this.context = context;
        // A null list leaves the adapter empty.
        if (apps != null) {
            this.apps.addAll(apps);
        }
        this.listener = listener;
    }

    /** 追加应用并刷新. */
    public void ԩ(List<InstalledApp> list) {
        if (list != null) {
            apps.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 清空列表. */
    public void Ԫ() {
        apps.clear();
        notifyDataSetChanged();
    }

    /** 当前列表. */
    public List<InstalledApp> ԫ() {
        // Returns the live list, not a copy; after changing it directly, call notifyDataSetChanged
        // to redraw.
        return apps;
    }

    /** 移除一项. */
    public void ԭ(InstalledApp app) {
        // Removes the first element equal to app by equals.
        apps.remove(app);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public InstalledApp getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates a new one otherwise.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_uninstall_app, parent, false);
        final InstalledApp app = apps.get(position);
        // An app with no stored icon gets one from FileAndAppUtil.ؠ, using its Ԩ().
        Drawable icon = app.ԭ() != null ? app.ԭ() : FileAndAppUtil.ؠ(context, app.Ԩ());
        ((ImageView) view.findViewById(R.id.uninstall_app_icon)).setImageDrawable(icon);
        ((TextView) view.findViewById(R.id.uninstall_app_name)).setText(app.Ϳ());
        ((TextView) view.findViewById(R.id.uninstall_app_size)).setText(AppUtil.Ԩ(app.ԩ()));
        final CheckBox check = view.findViewById(R.id.uninstall_app_check);
        check.setChecked(app.֏());
        // Set again on every bind because rows are recycled, so the listener always refers to the
        // app now shown at this position.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A CheckBox toggles before its click listener runs, so isChecked() already
                    // returns the new state.
                    listener.Ϳ(app.Ԩ(), check.isChecked());
                }
            }
        });
        return view;
    }
}
