/*
 * An ArrayAdapter of InstalledApp that inflates its own rows from layoutId and binds each app's
 * icon and name.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qingli.ds.clear.R;

import java.util.List;

/**
 * 杀毒结果页的病毒应用列表: 每行显示应用图标和名称.
 * 列表读自保存的 JSON, 图标不随之保存, 按包名从系统取.
 */
public class VirusAppAdapter extends ArrayAdapter<InstalledApp> {

    /**
     * Kept here because getView inflates the rows itself instead of using ArrayAdapter's default
     * binding.
     */
    private final int layoutId;

    public VirusAppAdapter(Context context, int layoutId, List<InstalledApp> apps) {
        super(context, layoutId, apps);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        InstalledApp app = getItem(position);
        // An app with no icon gets one from FileAndAppUtil.ؠ, using its Ԩ().
        Drawable icon = app.ԭ() != null ? app.ԭ() : FileAndAppUtil.ؠ(getContext(), app.Ԩ());
        ((ImageView) view.findViewById(R.id.virus_app_icon)).setImageDrawable(icon);
        ((TextView) view.findViewById(R.id.virus_app_name)).setText(app.Ϳ() != null ? app.Ϳ() : app.Ԩ());
        return view;
    }
}
