package android.support.v4.cleaner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉筛选列表的适配器: 每行一段文字, 行高固定; 与当前选中文字相同的一行高亮.
 */
public class ua87 extends BaseAdapter {

    private final Context context;
    private final List<String> items;
    private final float rowHeight;
    private String selected;

    public ua87(Context context, List<String> items, String selected, float rowHeight) {
        this.context = context;
        this.items = items;
        this.selected = selected;
        this.rowHeight = rowHeight;
    }

    /**
     * 设置高亮的文字.
     */
    public void Ϳ(String selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) rowHeight));
        textView.setGravity(Gravity.CENTER);
        String text = items.get(position);
        textView.setText(text);
        textView.setTextColor(text != null && text.equals(selected) ? Color.parseColor("#1E6FD9") : Color.parseColor("#333333"));
        return textView;
    }
}
