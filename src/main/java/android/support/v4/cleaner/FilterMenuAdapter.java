/*
 * ListView adapter that builds one centered TextView per string, reuses convertView when it is
 * already a TextView, and colors a row green when its text equals the selected string and dark
 * gray otherwise.
 */
package android.support.v4.cleaner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉筛选菜单的列表适配器: 每项一行文字, 行高 itemHeight 像素; 当前选中的一项高亮.
 */
public class FilterMenuAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<String> items;
    private final float itemHeight;
    private String selected;

    public FilterMenuAdapter(Activity activity, List<String> items, String selected, float itemHeight) {
        this.activity = activity;
        this.items = items;
        this.selected = selected;
        this.itemHeight = itemHeight;
    }

    /** 设置高亮的一项. */
    public void Ϳ(String selected) {
        // Only updates the field; rows already drawn keep their color until getView runs again,
        // for example after notifyDataSetChanged.
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        // Set on every call, reused views included; the float height is truncated, so 48.7 becomes
        // 48 pixels.
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) itemHeight));
        textView.setGravity(Gravity.CENTER);
        String item = items.get(position);
        textView.setText(item);
        // Matching uses equals, so a null selection highlights nothing and duplicate strings are
        // all highlighted.
        textView.setTextColor(item.equals(selected) ? Color.parseColor("#1AAD19") : Color.parseColor("#333333"));
        return textView;
    }
}
