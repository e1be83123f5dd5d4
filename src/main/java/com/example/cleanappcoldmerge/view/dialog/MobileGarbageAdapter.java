/*
 * Feeds a ListView with rows built from the activity's list of file maps, read through
 * getFileItems on every call rather than copied. A row's child views are looked up once and cached
 * in a ViewHolder kept in the row's tag. getView then fills them from the map keys image, title,
 * count, time, isDir and size.
 */
package com.example.cleanappcoldmerge.view.dialog;

import android.graphics.Bitmap;
import android.support.v4.cleaner.AppUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qingli.ds.clear.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 垃圾文件详情列表的适配器
 */
public class MobileGarbageAdapter extends BaseAdapter {
    private MobileGarbageDetailCheckActivity activity;
    private LayoutInflater inflater;

    public MobileGarbageAdapter(MobileGarbageDetailCheckActivity activity, MobileGarbageSorter sorter) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    /**
     * 对时间进行格式化
     * @param date 文件的修改时间
     * @return 格式化后的时间字符串
     */
    private String formatTime(Date date) {
        // A new formatter on each call keeps instances unshared, since SimpleDateFormat is not
        // thread-safe; HH gives a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    @Override
    public int getCount() {
        // Reports zero rows when the activity or its list is missing, so the list shows nothing
        // instead of failing.
        return (activity != null && activity.getFileItems() != null) ? activity.getFileItems().size() : 0;
    }

    /**
     * Item
     * @param position 文件索引
     * @return 该位置的文件信息
     */
    @Override
    public Object getItem(int position) {
        // Unlike getCount, this makes no null check, so position must be below getCount.
        return activity.getFileItems().get(position);
    }

    /**
     * ItemId
     * @param position 文件索引
     * @return 文件索引
     */
    @Override
    public long getItemId(int position) {
        // The id is only the row index, so after a re-sort it follows the row's place, not the
        // file.
        return position;
    }

    /**
     * View
     * @param position 文件索引
     * @param convertView view
     * @param parent ViewGroup
     * @return view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a fresh row is inflated and searched; a recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mobile_garbage_detail_check_listview_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.arc);
            holder.title = (TextView) convertView.findViewById(R.id.ard);
            holder.count = (TextView) convertView.findViewById(R.id.are);
            holder.time = (TextView) convertView.findViewById(R.id.arf);
            holder.size = (TextView) convertView.findViewById(R.id.arg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image entry is used as a Bitmap when it is one; any other value is cast to an
        // Integer drawable resource id.
        Object o = activity.getFileItems().get(position).get("image");
        if (o instanceof Bitmap) {
            holder.icon.setImageBitmap((Bitmap) o);
        } else {
            holder.icon.setImageResource((Integer) o);
        }
        holder.title.setText((String) activity.getFileItems().get(position)
                .get("title"));
        holder.count.setText((String) activity.getFileItems().get(position)
                .get("count"));
        holder.time.setText(formatTime((Date) activity.getFileItems().get(position)
                .get("time")));
        // Folders leave the size field empty; files show the text AppUtil.Ԫ returns for the long
        // size and false.
        if ((Boolean) activity.getFileItems().get(position).get("isDir")) {
            holder.size.setText("");
        } else {
            holder.size.setText(AppUtil.Ԫ(
                    ((Long) activity.getFileItems().get(position).get("size")).longValue(), false));
        }

        return convertView;
    }

    /**
     * Holds the five child views of one row so that getView skips repeated findViewById calls.
     */
    static class ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView count;
        private TextView time;
        private TextView size;
    }
}
